/*
 * App-wide constants: mutable screen-size statics, a preferences name and key, and a file URI
 * prefix.
 */
package com.galvovex.home.utils;

public class Constant {
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;


    public static final String SP_DEFAULT = "default";
    public static final String KEY_VIBRATE = "rate_vibrate";

    public static final String FILE_PREFIX = "file://";
}
