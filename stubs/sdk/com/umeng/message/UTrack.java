// Stand-in for the Umeng push SDK's click tracker, which no registry serves: it sends nothing and
// only records the messages reported as clicked.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class UTrack {

    private static UTrack instance;

    private final Context context;
    private final List<UMessage> clickedMessages = new ArrayList<UMessage>();

    private UTrack(Context context) {
        this.context = context;
    }

    /**
     * One tracker per application, so a new application (as each Robolectric test has) starts
     * with none recorded.
     */
    public static synchronized UTrack getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new UTrack(app);
        }
        return instance;
    }

    public synchronized void trackMsgClick(UMessage message) {
        clickedMessages.add(message);
    }

    /**
     * The messages reported by trackMsgClick, oldest first.
     */
    public synchronized List<UMessage> getClickedMessages() {
        return new ArrayList<UMessage>(clickedMessages);
    }
}
