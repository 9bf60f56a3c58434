/*
 * Handles one custom push message on the main thread. It parses the message body as JSON and acts
 * only on action "rate": it posts an event carrying a display name, origin id and rate to EventBus
 * and shows a clickable notification. The message is then reported to UTrack as clicked, whether
 * or not parsing succeeded.
 */
package com.galvovex.home.plugin.push;

import android.content.Context;

import com.galvovex.home.R;
import com.galvovex.home.model.LabeledValue;
import com.galvovex.home.plugin.download.DownloadNotifier;
import com.galvovex.home.presenter.UserSession;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

class RateMessageTask implements Runnable {

    final RateMessageHandler handler;
    final UMessage message;
    final Context context;

    RateMessageTask(RateMessageHandler handler, UMessage message, Context context) {
        this.handler = handler;
        this.message = message;
        this.context = context;
    }

    @Override
    public void run() {
        String custom = message.custom;
        try {
            JSONObject json = new JSONObject(custom);
            // optString returns an empty string for a missing key, so an absent action fails the
            // equals test instead of throwing.
            String action = json.optString("action");
            if (action.equals("rate")) {
                // When origin is the logged-in user, PushSetup substitutes a random name;
                // otherwise the sender's "content" field is shown as the name.
                if (json.optString("origin").equals(UserSession.getInstance().getUserId())) {
                    PushSetup.showRateNotification(context, json.optString("origin"), json.optInt("rate"));
                } else {
                    EventBus.getDefault().post(new LabeledValue(json.optString("content"),
                            json.optString("origin"), json.optInt("rate")));
                    new DownloadNotifier().showClickableNotification("有人为你点赞",
                            String.format(context.getString(R.string.rate_new_tip),
                                    json.optString("content")), 1000);
                }
            }
        } catch (JSONException e) {
            // If the body is not valid JSON, the error is printed and the message is skipped.
            e.printStackTrace();
        }
        UTrack.getInstance(context.getApplicationContext()).trackMsgClick(message);
    }
}
