/*
 * Wraps one SharedPreferences file behind static typed getters and putters, each of which first
 * calls getInstance, so the cached instance is built on first use. Each put commits synchronously
 * and turns any exception into a false return. Each get declares throws Exception and catches
 * nothing.
 */
package com.galvovex.home.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.home.MusicApplication;

/**
 * One instance per process, wrapping the COM_GALVOVEX_SHARE private preferences file.
 */
public class SharedPManager {

	// sharedPrefences 存储文件
	private SharedPreferences shp;
	/**
	 * Gives direct access to the file, e.g. for getAll or batched edits.
	 */
	public SharedPreferences getShp() {
		return shp;
	}
	/**
	 * File name passed to getSharedPreferences; changing it points every accessor at a different,
	 * possibly empty, file.
	 */
	public final static String SHARE_XML_NAME = "COM_GALVOVEX_SHARE";
	public final static String RC_TOKEN = "RC_TOKEN";


	/**
	 * Public and mutable: setting it to null makes the next getInstance build a new instance.
	 */
	public static SharedPManager sharedp;
	
	private SharedPManager(Context app) {
		// MODE_PRIVATE limits the file to this app.
		shp = app.getSharedPreferences(SHARE_XML_NAME, Context.MODE_PRIVATE);
	}
	public static final MusicApplication getApplication(Context context) {
		// Throws ClassCastException unless the application class is MusicApplication.
		return (MusicApplication) context.getApplicationContext();
	}
	/**
	 * Built from the application context, so the cached instance keeps no activity alive.
	 */
	public static SharedPManager getInstance(Context context){
		if(sharedp == null){
			sharedp = new SharedPManager(getApplication(context));
		}
		return sharedp;
	}
	
	// ///////////////////////sharedPrefences//////////////////////////

	public static float getFloat(Context context, String key, float defaultValue) throws Exception {
		// SharedPreferences throws ClassCastException if the key holds a value of another type.
		return getInstance(context).getShp().getFloat(key, defaultValue);
	}

	/**
	 * The flag starts as true and ends as commit's result, or as false if getInstance, edit or the
	 * put threw.
	 */
	public static boolean putFloat(Context context, String key, float value) {
		boolean flag = true;
		try {
			SharedPreferences.Editor editor = getInstance(context).getShp().edit();
			editor.putFloat(key, value);
			// commit() writes synchronously and returns false if the write failed.
			flag = editor.commit();
		} catch (Exception e) {
			// The exception is only printed, so the caller sees nothing but the false return.
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * An absent key yields defaultValue, e.g. getInt(ctx, "k", 0) on a fresh file returns 0.
	 */
	public static int getInt(Context context, String key, int defaultValue) throws Exception {
		return getInstance(context).getShp().getInt(key, defaultValue);
	}

	/**
	 * Putting an int under a key replaces any earlier value stored there, whatever its type.
	 */
	public static boolean putInt(Context context, String key, int value) {
		boolean flag = true;
		try {
			SharedPreferences.Editor editor = getInstance(context).getShp().edit();
			editor.putInt(key, value);
			flag = editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * A key written with putInt cannot be read here: the stored Integer fails getLong's cast to
	 * Long.
	 */
	public static long getLong(Context context, String key, long defaultValue) throws Exception  {
		return getInstance(context).getShp().getLong(key, defaultValue);
	}

	public static boolean putLong(Context context, String key, long value) {
		boolean flag = true;
		try {
			SharedPreferences.Editor editor = getInstance(context).getShp().edit();
			editor.putLong(key, value);
			flag = editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) throws Exception  {
		return getInstance(context).getShp().getBoolean(key, defaultValue);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		boolean flag = true;
		try {
			SharedPreferences.Editor editor = getInstance(context).getShp().edit();
			editor.putBoolean(key, value);
			flag = editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * With a null defaultValue an absent key returns null, so callers must check the result before
	 * using it.
	 */
	public static String getString(Context context, String key, String defaultValue) throws Exception  {
		return getInstance(context).getShp().getString(key, defaultValue);
	}

	/**
	 * As SharedPreferences defines it, putting a null value removes the key, the same as remove
	 * below.
	 */
	public static boolean putString(Context context, String key, String value){
		boolean flag = true;
		try {
			SharedPreferences.Editor editor = getInstance(context).getShp().edit();
			editor.putString(key, value);
			flag = editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Removing a key that does not exist still commits and normally returns true.
	 */
	public static boolean remove(Context context, String key){
		boolean flag = true;
		try {
			SharedPreferences.Editor editor = getInstance(context).getShp().edit();
			editor.remove(key);
			// Runs on the caller's thread, so a call from the UI thread waits for the disk write.
			flag = editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
}
