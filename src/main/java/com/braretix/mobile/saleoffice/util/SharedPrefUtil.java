/*
 * Reads and writes string and boolean settings in the application's private leju_pref preferences
 * file.
 */
package com.braretix.mobile.saleoffice.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.braretix.mobile.saleoffice.AppContext;

/**
 * 读写 leju_pref 配置
 */
public class SharedPrefUtil {
	/**
	 * Looked up from the application instance on every call, so callers need no Activity context.
	 */
	private static SharedPreferences prefs() {
		return AppContext.getInstance().getSharedPreferences("leju_pref", Context.MODE_PRIVATE);
	}

	public static void put(String key, String value) {
		// commit writes synchronously, so the value is stored by the time put returns.
		prefs().edit().putString(key, value).commit();
	}

	public static void put(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static String get(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static boolean get(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}
}
