// Stand-in for the Umeng share SDK's share action, which no registry serves: share() hands the
// text and link to the platform's client app with an ACTION_SEND intent, or to the phone's SMS or
// email composer with an ACTION_SENDTO intent. It fetches nothing from the network.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private String title;
    private String targetUrl;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Starts the intent and tells the callback onResult, or onError with the reason when no app
     * can take the intent. The result is told at once: no client app reports back.
     */
    public void share() {
        String body = TextUtils.isEmpty(targetUrl) ? text : text + " " + targetUrl;
        Intent intent;
        if (platform == SHARE_MEDIA.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:"));
            intent.putExtra("sms_body", body);
        } else if (platform == SHARE_MEDIA.EMAIL) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, body);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(platform.getClientPackage());
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The app shows the message after its own failure text, so it gives the reason in
            // words; the exception itself is kept as the cause.
            Throwable reason = new ActivityNotFoundException("：没有可接收分享的应用");
            reason.initCause(e);
            callback.onError(platform, reason);
            return;
        }
        callback.onResult(platform);
    }
}
