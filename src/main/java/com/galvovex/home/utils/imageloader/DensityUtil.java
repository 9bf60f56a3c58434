/*
 * Converts density-independent pixels to screen pixels for the current display.
 */
package com.galvovex.home.utils.imageloader;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which the cast makes 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Alias of dip2px.
     */
    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    private DensityUtil() {
    }
}
