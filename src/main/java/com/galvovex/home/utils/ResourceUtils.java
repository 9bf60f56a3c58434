package com.galvovex.home.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ResourceUtils {
    public static final Resources getResources(Context context) {
        return context.getApplicationContext().getResources();
    }

    public static final String getString(Context context, int id) {
        return getResources(context).getString(id);
    }

    public static final Drawable getDrawable(Context context, int id) {
        return getResources(context).getDrawable(id);
    }

    public static final String[] getStringArray(Context context, int id) {
        return getResources(context).getStringArray(id);
    }
    
    public static final int[] getIntArray(Context context, int id) {
        return getResources(context).getIntArray(id);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return getResources(context).getDisplayMetrics();
    }

    public static int getColor(Context context, int colorId) {
        return getResources(context).getColor(colorId);
    }

    public static ColorStateList getColorStateList(Context context, int colorId) {
        return getResources(context).getColorStateList(colorId);
    }

    public static final int dpToPx(Context context, int dip) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getDisplayMetrics(context));
    }

    public static final Configuration getConfiguration(Context context) {
        return getResources(context).getConfiguration();
    }
}
