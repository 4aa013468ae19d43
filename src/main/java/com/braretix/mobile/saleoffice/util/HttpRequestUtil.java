/*
 * Wraps GET and POST calls to the app API around one reusable parameter set that starts from the
 * basic params. Callers adjust the params with put or remove, set a RequestCallBack, then call
 * doAsyncRequestGet or doAsyncRequestPost with a command path. The shared handler reports start as
 * indexCallBack(0), then the JSON result or the failure, then finish as indexCallBack(1).
 */
package com.braretix.mobile.saleoffice.util;

import android.content.Context;

import com.braretix.mobile.saleoffice.AppContext;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * 接口请求：基本参数加调用方参数，结果通过 RequestCallBack 返回
 */
public class HttpRequestUtil {
	public enum FromIndex {
		ASSESSMENT, NEW_HOUSE, LOOK_HOUSE_INDEX, PUSH_SERVICE
	}

	public interface RequestCallBack {
		public void indexCallBack(int index);

		public void requestSuccess(JSONObject obj);

		public void requestFailure(int type, String msg);
	}

	/**
	 * Kept across requests until resetRequestParam runs, so values put for one call are sent with
	 * the next one too.
	 */
	private RequestParams mParams;
	private RequestCallBack mCallBack;

	public HttpRequestUtil(Context context) {
		resetRequestParam();
	}

	public void put(String key, String value) {
		mParams.replaceKey(key, value);
	}

	public void remove(String key) {
		mParams.remove(key);
	}

	public void resetRequestParam() {
		mParams = AppContext.creatBasicRequestParams();
	}

	/**
	 * With no callback set, requests still run, but every handler step is dropped.
	 */
	public void setRequestCallBack(RequestCallBack callBack) {
		mCallBack = callBack;
	}

	/**
	 * Every index gives the same base URL; the index does not change the target.
	 */
	public static String getBaseUrl(FromIndex index) {
		return AppContext.URL;
	}

	public Future<?> doAsyncRequestGet(FromIndex index, String cmd) {
		// The returned Future lets a caller cancel or wait on the request.
		return HttpUtils.get(getBaseUrl(index) + cmd, mParams, mHandler);
	}

	public Future<?> doAsyncRequestPost(FromIndex index, String cmd) {
		return HttpUtils.post(getBaseUrl(index) + cmd, mParams, mHandler);
	}

	private JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			if (mCallBack != null) mCallBack.indexCallBack(0);
		}

		@Override
		public void onSuccess(JSONObject response) {
			if (mCallBack != null) mCallBack.requestSuccess(response);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			if (mCallBack != null) mCallBack.requestFailure(0, error.getMessage());
		}

		@Override
		public void onFailure(Throwable error, JSONObject errorResponse) {
			// A JSON error body goes to the text overload, which passes on only the throwable's
			// message with type 0; the body itself is not forwarded.
			onFailure(error, errorResponse.toString());
		}

		@Override
		public void onFinish() {
			if (mCallBack != null) mCallBack.indexCallBack(1);
		}
	};
}
