package com.galvovex.home.utils;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtil {
	public static String getProcessName(Context context) {
	    int pid = android.os.Process.myPid();
	    String processName = null;
	    // "activity" is the ACTIVITY_SERVICE name.
	    for (ActivityManager.RunningAppProcessInfo running : ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses()) {
	        if (running.pid == pid) {
	            processName = running.processName;
	            break;
	        }
	    }
	    // Null when no running process has this pid.
	    return processName;
	}
}
