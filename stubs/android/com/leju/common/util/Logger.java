/*
 * Stand-in for the outside common library's Logger (com.leju.common): writes to android.util.Log.
 */
package com.leju.common.util;

import android.util.Log;

public class Logger {
	private static final String TAG = "leju";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
