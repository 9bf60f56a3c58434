/*
 * Eagerly created singleton holding the one Gson used by the response parsers in this package.
 */
package com.galvovex.home.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {

    private Gson gson;
    private static GsonHolder instance = new GsonHolder();

    private GsonHolder(){
        // The quoted Z is matched literally, so SimpleDateFormat reads these times in the device's
        // default zone.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create();
    }

    public static GsonHolder getInstance() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
