/*
 * Writes info lines under one tag; String.valueOf turns a null message into the text "null".
 */
package com.nj.imeetu.common;

import android.util.Log;

/**
 * 日志
 */
public class MyLog {
	private static final String TAG = "IMeetU";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
