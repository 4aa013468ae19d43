/*
 * Holds process-wide state in static fields that onCreate fills at startup: screen height, device
 * IMEI, the API base URL from resources, and the last chosen city and assessment city read back
 * from SharedPrefUtil. Other screens read and overwrite these statics directly; MainActivity reads
 * cityCN, and CitySelectActivity writes the AssessmentActivity fields restored here.
 * creatBasicRequestParams builds the common query parameters that callers extend.
 */
package com.braretix.mobile.saleoffice;

import android.app.Application;

import com.braretix.mobile.saleoffice.assessment.AssessmentActivity;
import com.braretix.mobile.saleoffice.util.SharedPrefUtil;
import com.leju.common.util.DeviceInfo;
import com.loopj.android.http.RequestParams;

/**
 * 应用全局状态：屏幕、接口地址、当前城市与定位信息
 */
public class AppContext extends Application {
	/**
	 * Set in onCreate, so getInstance returns null until the Application has been created.
	 */
	private static AppContext instance;

	public static int screenHeight;
	public static int dbVersion = 6;
	public static String URL = "http://127.0.0.1:8765/";
	public static String APP_VERSION = "1.0";
	public static String IMEI;

	public static String cityCN = "";
	public static String cityEN = "";
	public static String cityX;
	public static String cityY;
	public static boolean isSupportSecondHouse = false;
	public static boolean isSupportLJD = false;

	public static String CURRENT_X;
	public static String CURRENT_Y;
	public static String CURRENT_LOCATION_CITY_CN;
	public static String CURRENT_LOCATION_CITY_EN;
	public static String CURRENT_ESF;
	public static String CURRENT_LJD;
	public static String CURRENT_CITY_CENTER_X;
	public static String CURRENT_CITY_CENTER_Y;
	public static String IS_IN_SITE;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		IMEI = DeviceInfo.getIMEI(this);
		// Replaces the field's initial value once the Application is created; anything that reads
		// URL earlier sees the initializer.
		URL = getString(R.string.api_url);

		// 恢复上次选择的城市
		cityCN = SharedPrefUtil.get("leju_pref_field_city_cn", "");
		cityEN = SharedPrefUtil.get("leju_pref_field_city_en", "");
		// Coordinates default to null rather than an empty string, so a city that was never saved
		// can be told apart from a saved one.
		cityX = SharedPrefUtil.get("leju_pref_field_city_x", null);
		cityY = SharedPrefUtil.get("leju_pref_field_city_y", null);
		isSupportSecondHouse = SharedPrefUtil.get("leju_pref_field_city_esf", false);
		isSupportLJD = SharedPrefUtil.get("leju_pref_field_city_ljd", false);

		// 恢复评估城市
		AssessmentActivity.mCityCN = SharedPrefUtil.get("leju_pref_field_assessment_city_cn", "");
		AssessmentActivity.mCityEN = SharedPrefUtil.get("leju_pref_field_assessment_city_en", "");
		AssessmentActivity.mCityX = SharedPrefUtil.get("leju_pref_field_assessment_city_x", null);
		AssessmentActivity.mCityY = SharedPrefUtil.get("leju_pref_field_assessment_city_y", null);
		AssessmentActivity.isSupportLJD = SharedPrefUtil.get("leju_pref_field_assessment_city_support_ljd", false);
	}

	public static AppContext getInstance() {
		return instance;
	}

	/**
	 * Builds a new RequestParams on each call, so one caller's added fields never reach another's;
	 * v carries APP_VERSION as it is at call time.
	 */
	public static RequestParams creatBasicRequestParams() {
		RequestParams params = new RequestParams();
		params.put("appkey", "YOUR_APP_KEY");
		params.put("os", "android");
		params.put("v", APP_VERSION);
		return params;
	}
}
