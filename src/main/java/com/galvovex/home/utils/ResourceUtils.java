package com.galvovex.home.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ResourceUtils {
    public static final Resources getResources2(Context context) {
        return context.getApplicationContext().getResources();
    }

    public static final String getString2(Context context, int id) {
        return getResources2(context).getString(id);
    }

    public static final Drawable getDrawable2(Context context, int id) {
        return getResources2(context).getDrawable(id);
    }

    public static final String[] getStringArray2(Context context, int id) {
        return getResources2(context).getStringArray(id);
    }
    
    public static final int[] getIntArray2(Context context, int id) {
        return getResources2(context).getIntArray(id);
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        return getResources2(context).getDisplayMetrics();
    }

    public static int getColor2(Context context, int colorId) {
        return getResources2(context).getColor(colorId);
    }

    public static ColorStateList getColorStateList2(Context context, int colorId) {
        return getResources2(context).getColorStateList(colorId);
    }

    public static final int dpToPx(Context context, int dip) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getDisplayMetrics2(context));
    }

    public static final Configuration getConfiguration2(Context context) {
        return getResources2(context).getConfiguration();
    }
}
