package com.galvovex.home.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class SDUtils {

    /**
     * The lower-cased text after the last dot of the file name, or "" when the name has no dot.
     */
    public static String getFileType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.ENGLISH);
    }

    /**
     * True when the external storage is NOT mounted.
     */
    public static boolean isSDCardMissing() {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The file name in the folder dir; the folder is made when missing.
     */
    public static File getSDFile(String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, name);
    }

    /**
     * Path of filename in the app's external files directory.
     */
    public static String getDefaultFilePath(Context context, String filename) {
        return new File(context.getExternalFilesDir(null), filename).getAbsolutePath();
    }

    private SDUtils() {
    }
}
