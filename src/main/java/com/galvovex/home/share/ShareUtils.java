/*
 * Helpers that decide whether a share target can be used and which string resource to show when it
 * cannot.
 */
package com.galvovex.home.share;

import android.app.Activity;

import com.galvovex.home.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareUtils {
    /**
     * Get platform installation prompt.
     */
    public static int getNoClientTip(SHARE_MEDIA shareMedia) {
        int tip = R.string.no_qq;
        // WEIXIN and WEIXIN_CIRCLE map to no_wechat, QQ and QZONE to no_qq, and every other
        // platform to no_client.
        if (shareMedia.equals(SHARE_MEDIA.WEIXIN) || shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
            tip = R.string.no_wechat;
        } else if (shareMedia.equals(SHARE_MEDIA.QQ) || shareMedia.equals(SHARE_MEDIA.QZONE)) {
            tip = R.string.no_qq;
        } else {
            tip = R.string.no_client;
        }
        return tip;
    }

    /**
     * Check if a platform is installed.
     */
    public static boolean isPlatformInstalled(SHARE_MEDIA shareMedia, UMShareAPI shareApi,Activity activity) {
        SHARE_MEDIA tempMedia = shareMedia;
        // QZONE is looked up as QQ for the install check.
        if (shareMedia == SHARE_MEDIA.QZONE) {
            tempMedia = SHARE_MEDIA.QQ;
        }
        // SINA, SMS and EMAIL count as installed without asking the SDK, while every other
        // platform goes to UMShareAPI.isInstall.
        if (tempMedia.compareTo(SHARE_MEDIA.SINA)==0|| tempMedia.compareTo(SHARE_MEDIA.SMS)==0||tempMedia.compareTo(SHARE_MEDIA.EMAIL)==0){
            return true;
        }
        return shareApi.isInstall(activity, tempMedia);
    }
}
