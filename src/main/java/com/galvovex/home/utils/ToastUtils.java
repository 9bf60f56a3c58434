package com.galvovex.home.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast = null;

    public static void showToast(Context context, String content, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, content, duration);
        } else {
            toast.setText(content);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static void showShortToast(Context context, String content) {
        if (toast == null) {
            toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showShortToastRes(Context context, int stringId) {
        if (toast == null) {
            toast = Toast.makeText(context, stringId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(stringId);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
    
}
