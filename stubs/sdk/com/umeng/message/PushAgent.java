// Stand-in for the Umeng push SDK's agent, which no registry serves: there is no push service, so
// enable registers the device locally with a token it makes, aliases are kept per type, and an
// arriving custom message is handed to the handler from getMessageHandler().
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private final Map<String, String> aliases = new HashMap<String, String>();
    private UmengMessageHandler messageHandler;
    private String registrationId;

    private PushAgent(Context context) {
        this.context = context;
    }

    /**
     * One agent per application, so a new application (as each Robolectric test has) starts
     * unregistered, with no alias and no handler.
     */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    /**
     * Registers the device, making its token the first time, and tells the callback the token.
     */
    public void enable(IUmengRegisterCallback callback) {
        synchronized (this) {
            if (registrationId == null) {
                registrationId = UUID.randomUUID().toString().replace("-", "");
            }
        }
        callback.onRegistered(registrationId);
    }

    /**
     * The device token made by enable, or null before it.
     */
    public synchronized String getRegistrationId() {
        return registrationId;
    }

    /**
     * Sets the alias of the given type, replacing the one before.
     */
    public synchronized boolean setAlias(String alias, String type) {
        aliases.put(type, alias);
        return true;
    }

    /**
     * Removes the alias of the given type if it is the one given.
     */
    public synchronized boolean deleteAlias(String alias, String type) {
        if (alias.equals(aliases.get(type))) {
            aliases.remove(type);
            return true;
        }
        return false;
    }

    /**
     * The alias of the given type, or null when none is set.
     */
    public synchronized String getAlias(String type) {
        return aliases.get(type);
    }

    public synchronized void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    /**
     * The handler an arriving message goes to: a message arrives by calling its
     * dealWithCustomMessage(context, new UMessage(json)).
     */
    public synchronized UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }
}
