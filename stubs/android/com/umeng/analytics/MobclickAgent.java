/*
 * Stand-in for the UMeng analytics SDK (an analytics service): events are written to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, eventId + ":" + label);
	}
}
