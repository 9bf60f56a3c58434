/*
 * Sets up custom-message handling that runs RateMessageTask on the main thread, posting it through
 * a Handler on the context's main looper instead of running it inside this callback.
 */
package com.galvovex.home.plugin.push;

import android.content.Context;
import android.os.Handler;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

final class RateMessageHandler extends UmengMessageHandler {

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage message) {
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new RateMessageTask(this, message, context));
    }
}
