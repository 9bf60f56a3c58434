package com.galvovex.home.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.onlineconfig.OnlineConfigAgent;

public class VersionUtils {
    
    public static int getServerVersion(Context context) {
        String value = OnlineConfigAgent.getInstance().getConfigParams(context, "version");
        int version = 0;
        try {
            version = Integer.valueOf(value);
        } catch (NumberFormatException nfe) {
        }
        return version;
    }
    
    public static String getVersionMessage(Context context) {
        String message = OnlineConfigAgent.getInstance().getConfigParams(context, "version_msg");
        return message;
    }

    public static boolean isUpdateAvailable(Context context) {
        int serverVersion = VersionUtils.getServerVersion(context);
        int currentVersion;
        try {
            currentVersion =  context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        boolean isUpdate = false;
        isUpdate = serverVersion > currentVersion ? true : false;
        return isUpdate;
    }

}
