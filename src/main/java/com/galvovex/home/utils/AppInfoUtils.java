package com.galvovex.home.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;

import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppInfoUtils {

    public static void initScreenSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Constant.SCREEN_HEIGHT = display.getHeight();
        Constant.SCREEN_WIDTH = display.getWidth();
    }

    /**
     * 判断是否为手机号码
     */
    public static boolean isPhoneNumber(String s) {
        if (s == null || "".equals(s)) {
            return false;
        }
        Pattern p = Pattern.compile("\\d{11,13}");
        Matcher m = p.matcher(s);
        return m.matches();
    }
    
    /**
     * 判断是否为邮箱
     */
    public static boolean isEmail(String email) {
        if (email == null || "".equals(email)) {
            return false;
        }
        String check = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(email);
        return matcher.matches();
    }
    
    public static String getMetaData(Context context, String key) {
        String retValue = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            retValue = ai.metaData.getString(key);
            if (retValue == null) {
                retValue = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return retValue;
    }

    public static String nullToEmpty(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s;
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32)
                | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();

        return "" + Math.abs(deviceId.hashCode());
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceUuid(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32)
                | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();

        return "" + deviceId;
    }

    public static String getDeviceUuidHash(Context context) {
        String deviceUuid = getDeviceUuid(context);
        String deviceUuidHash = "" + AppInfoUtils.decodeXor(deviceUuid).hashCode();
        return deviceUuidHash;
    }
    
    /**
     * 对字符串进行异或运算
     */
    public static String encodeXor(String string) {
        int len = string.length();
        char[] src = new char[len + 2];
        char[] dest = new char[2];
        Random rand = new Random();
        dest[0] = (char) rand.nextInt();
        dest[1] = (char) rand.nextInt();
        for (int i = 0; i < len; i = i + 2) {
            src[i] = (char) (dest[0] ^ string.charAt(i));
            src[i + 1] = (char) (dest[1] ^ string.charAt(i));
        }
        String retStr = new String(src) + dest;
        return retStr;
    }

    public static String decodeXor(String encodedString) {
        int len = encodedString.length();
        if (len <= 2) {
            return "";
        }
        char[] src = new char[len - 2];
        char[] key = new char[2];
        key[0] = encodedString.charAt(len - 2);
        key[1] = encodedString.charAt(len - 1);
        for (int i = 0; i < len - 2; i = i + 2) {
            src[i] = (char) (key[0] ^ encodedString.charAt(i));
            src[i + 1] = (char) (key[1] ^ encodedString.charAt(i));
        }
        String retStr = String.copyValueOf(src);
        return retStr;
    }
    
    /**
     * 获取当前渠道
     * @return 当前渠道
     */
    public static String getChannel(Context context) {
        String channel = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
            channel = null != channel ? channel.toLowerCase() : "";
        } catch (PackageManager.NameNotFoundException e) {
        }
        return channel;
    }
    
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }
}
