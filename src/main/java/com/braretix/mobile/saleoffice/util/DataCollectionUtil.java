/*
 * Sends analytics two ways: key-value records posted to the app's collect.json endpoint, and event
 * counts through the UMeng MobclickAgent.
 */
package com.braretix.mobile.saleoffice.util;

import android.content.Context;

import com.braretix.mobile.saleoffice.AppContext;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 数据采集：乐居统计与友盟统计
 */
public class DataCollectionUtil {
	public static void sendLejuData(Context context, Map<String, String> data) {
		// A bare RequestParams is used, so only the given pairs are posted, without the basic
		// params other requests start from.
		RequestParams params = new RequestParams();
		for (Map.Entry<String, String> entry : data.entrySet()) {
			params.put(entry.getKey(), entry.getValue());
		}
		// The default response handler does nothing with the reply, so a failed post goes
		// unnoticed.
		HttpUtils.post(AppContext.URL + "collect.json", params, new AsyncHttpResponseHandler());
	}

	public static void sendUMengData(Context context, String event) {
		MobclickAgent.onEvent(context, event);
	}

	public static void sendUMengData(Context context, String event, String label) {
		MobclickAgent.onEvent(context, event, label);
	}
}
