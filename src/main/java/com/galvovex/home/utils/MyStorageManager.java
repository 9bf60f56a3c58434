package com.galvovex.home.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage folders to scan for music. Nothing fills it, so it stays empty and a scan falls back to
 * the external storage root.
 */
public class MyStorageManager {

    public static List<String> paths = new ArrayList<String>();

    private MyStorageManager() {
    }
}
