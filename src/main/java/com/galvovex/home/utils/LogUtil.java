/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.galvovex.home.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    private LogUtil() {
    }
}
