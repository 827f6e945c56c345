package com.nj.imeetu.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

/**
 * 内存工具
 */
public class MemoryUtil {

	/**
	 * Ends the background processes that are not visible to the user (needs the
	 * KILL_BACKGROUND_PROCESSES permission).
	 */
	public static void releaseMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return;
		}
		for (RunningAppProcessInfo info : processes) {
			if (info.importance > RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
				for (String pkg : info.pkgList) {
					am.killBackgroundProcesses(pkg);
				}
			}
		}
	}
}
