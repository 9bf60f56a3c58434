/*
 * Entry points for Umeng push: initMessageHandler routes custom messages to RateMessageHandler,
 * and enablePush turns push on with PushRegisterCallback. RateMessageTask calls
 * showRateNotification when a rate's origin is the current user.
 */
package com.galvovex.home.plugin.push;

import android.content.Context;

import com.galvovex.home.R;
import com.galvovex.home.model.LabeledValue;
import com.galvovex.home.plugin.download.DownloadNotifier;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

public class PushSetup {

    public static void initMessageHandler(Context context) {
        RateMessageHandler rateMessageHandler = new RateMessageHandler();
        PushAgent.getInstance(context).setMessageHandler(rateMessageHandler);
    }

    public static void enablePush(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.enable(new PushRegisterCallback(context));
    }

    static void showRateNotification(Context context, String originUserId, int progress) {
        String[] strings = context.getResources().getStringArray(R.array.random_names);
        // Math.random is below 1, so with 4 names a draw of 0.6 gives index 2; an empty array
        // would throw.
        int index = (int) (Math.random() * strings.length);
        EventBus.getDefault().post(new LabeledValue(strings[index], originUserId, progress));
        // Id 1000 is shared with RateMessageTask, so each new rate replaces the previous
        // notification.
        new DownloadNotifier().showClickableNotification("有人为你点赞",
                String.format(context.getString(R.string.rate_new_tip), strings[index]), 1000);
    }
}
