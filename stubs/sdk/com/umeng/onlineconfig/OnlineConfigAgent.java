// Stand-in for the Umeng online config SDK, which no registry serves: updateOnlineConfig fetches
// the parameters from the app's own server (GET <SERVER_URL meta-data>config, a flat JSON object
// of strings) on a background thread and keeps them in SharedPreferences, where getConfigParams
// reads them.
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

public class OnlineConfigAgent {

    private static final String TAG = "OnlineConfigAgent";
    private static final String PREFS_NAME = "online_config";

    private static final OnlineConfigAgent instance = new OnlineConfigAgent();

    private OnlineConfigAgent() {
    }

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    /**
     * Fetches the parameters in the background. They replace the kept ones once fetched; on
     * failure the kept ones stay.
     */
    public void updateOnlineConfig(Context context) {
        new Thread(new FetchTask(context.getApplicationContext()), TAG).start();
    }

    /**
     * The kept value of the parameter, or "" when there is none.
     */
    public String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    private static final class FetchTask implements Runnable {
        private final Context context;

        FetchTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                URL url = new URL(ai.metaData.getString("SERVER_URL") + "config");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                JSONObject json;
                try {
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    json = new JSONObject(out.toString("UTF-8"));
                } finally {
                    connection.disconnect();
                }
                SharedPreferences.Editor editor = context
                        .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear();
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    editor.putString(key, json.getString(key));
                }
                editor.commit();
            } catch (Exception e) {
                Log.w(TAG, "could not fetch the online config", e);
            }
        }
    }
}
