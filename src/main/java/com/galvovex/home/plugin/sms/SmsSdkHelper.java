/*
 * Wraps SMSSDK setup: the constructor initializes it with the MOB_KEY and MOB_SECRET values that
 * AppInfoUtils.getMetaData returns. The helper remembers the last handler registered so that it
 * can unregister that one.
 */
package com.galvovex.home.plugin.sms;

import android.content.Context;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.galvovex.home.utils.AppInfoUtils;

public class SmsSdkHelper {
    private EventHandler eventHandler;

    public SmsSdkHelper(Context context) {
        SMSSDK.initSDK(context, AppInfoUtils.getMetaData(context, "MOB_KEY"), AppInfoUtils.getMetaData(context, "MOB_SECRET"));
    }

    public void registerEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
        SMSSDK.registerEventHandler(eventHandler);
    }

    public void unregisterEventHandler() {
        if (eventHandler != null) {
            SMSSDK.unregisterEventHandler(eventHandler);
        }
    }

    /**
     * Static and global, so it also removes handlers registered through other helpers.
     */
    public static void unregisterAllEventHandlers() {
        SMSSDK.unregisterAllEventHandler();
    }

}
