/*
 * Builds a CommunityDetailBean from a detail response off the main thread and hands it to the
 * callback on the main thread. The bean reuses the Community given at construction and copies
 * three strings from the entry object.
 */
package com.braretix.mobile.saleoffice.secondhandhouse.parseing;

import android.os.AsyncTask;

import com.braretix.mobile.saleoffice.secondhandhouse.bean.Community;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.CommunityDetailBean;

import org.json.JSONObject;

/**
 * 在后台解析小区详情，结果交给 ParseCallBack；没有 entry 时回调 null
 */
public class CommunityDetailBeanParse extends AsyncTask<JSONObject, Void, CommunityDetailBean> {
	private Community mCommunity;
	private ParseCallBack mCallBack;

	public interface ParseCallBack {
		public void onRespond(CommunityDetailBean communityDetailBean);
	}

	public CommunityDetailBeanParse(Community community, ParseCallBack callBack) {
		mCommunity = community;
		mCallBack = callBack;
	}

	@Override
	protected CommunityDetailBean doInBackground(JSONObject... params) {
		// Only the first JSONObject passed to execute is read.
		JSONObject entry = params[0].optJSONObject("entry");
		if (entry == null) {
			return null;
		}
		CommunityDetailBean bean = new CommunityDetailBean();
		bean.community = mCommunity;
		// optString gives an empty string for a missing key, so absent fields do not fail the
		// parse.
		bean.address = entry.optString("address");
		bean.price = entry.optString("price");
		bean.description = entry.optString("description");
		return bean;
	}

	@Override
	protected void onPostExecute(CommunityDetailBean result) {
		// Runs on the main thread, so the callback may touch views; a null result is passed on as
		// it is.
		mCallBack.onRespond(result);
	}
}
