package com.galvovex.home.utils;

import android.util.Log;

public class LogUtil2 {

    private static final String TAG = "LogUtil2";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    private LogUtil2() {
    }
}
