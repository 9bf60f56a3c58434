/*
 * Holds the application context and content resolver in static fields, so code without a Context
 * of its own can reach them; both stay null until onCreate has run. onCreate then starts, in turn,
 * xUtils, the Universal Image Loader with its default configuration, the IM client and its event
 * manager, and push message handling.
 */
package com.galvovex.home;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;

import com.galvovex.home.im.RongEventManager;
import com.galvovex.home.plugin.push.PushSetup;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.rong.imkit.RongIM;

import org.xutils.x;

/**
 * Sets up the libraries and services the screens use before any of them runs.
 */
public class MusicApplication extends Application {

    public static Context mContext;
    public static ContentResolver contentResolver;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        contentResolver = getContentResolver();
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        RongIM.init(this);
        RongEventManager.init(this);
        PushSetup.initMessageHandler(this);
    }
}
