/*
 * Finds the current process name by matching its pid against ActivityManager's running process
 * list.
 */
package com.galvovex.home.utils;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtil {
	public static String getProcessName(Context context) {
	    int pid = android.os.Process.myPid();
	    String processName = null;
	    for (ActivityManager.RunningAppProcessInfo running : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
	        if (running.pid == pid) {
	            processName = running.processName;
	            break;
	        }
	    }
	    // Stays null when no listed process has this pid.
	    return processName;
	}
}
