/*
 * Stand-in for the outside common library's DeviceInfo (com.leju.common): the device id is the
 * ANDROID_ID setting.
 */
package com.leju.common.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {
	public static String getIMEI(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
