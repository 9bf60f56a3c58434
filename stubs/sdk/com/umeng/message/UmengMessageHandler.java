// Stand-in for the Umeng push SDK's message handler, which no registry serves: the app extends it
// and is handed each custom message that arrives (see PushAgent.getMessageHandler).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /**
     * Called with a custom (pass-through) message. Does nothing unless overridden.
     */
    public void dealWithCustomMessage(Context context, UMessage message) {
    }
}
