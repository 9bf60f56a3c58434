// Stand-in for the Umeng share SDK's entry point, which no registry serves: it says whether a
// platform's client app is installed, asking the PackageManager for the client's package.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    /**
     * True when the platform's client app is installed; SMS and EMAIL, which use the phone's
     * composer, always count as installed.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String clientPackage = platform.getClientPackage();
        if (clientPackage == null) {
            return true;
        }
        try {
            activity.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The stand-in's shares report their result when started, so no client app result is
     * awaited here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
