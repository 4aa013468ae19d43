/*
 * Fetches the search filter lists for one city and house type and turns them into a map from
 * condition name to SearchConditionBean. requestConditions first announces the start through the
 * callback, then sends the GET with this object as its own response handler. onRequest then
 * receives the parsed map, or null when the request fails or the reply can't be parsed. Sub-area
 * lists under the area key are attached to the district condition instead of being stored as a
 * condition of their own.
 */
package com.braretix.mobile.saleoffice.search.handler;

import android.content.Context;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.bean.SearchConditionBean;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询条件：search/conditions.json，type 0 新房，1 二手房
 */
public class SearchConditionsHandler extends JsonHttpResponseHandler {
	private String mCityEn;
	/**
	 * 0 for new houses, 1 for second-hand; handed back unchanged in onRequest so the receiver
	 * knows which type replied.
	 */
	private int mType;
	private SearchCallBack mCallBack;

	public interface SearchCallBack {
		public void onStart();

		public void onRequest(HashMap<String, SearchConditionBean> map, int type);
	}

	public SearchConditionsHandler(Context context, String cityEn, int type, SearchCallBack callBack) {
		mCityEn = cityEn;
		mType = type;
		mCallBack = callBack;
	}

	public void requestConditions() {
		// onStart is called before the request is sent, so a loading dialog opens before any reply
		// can close it.
		mCallBack.onStart();
		RequestParams params = AppContext.creatBasicRequestParams();
		params.put("city", mCityEn);
		params.put("type", String.valueOf(mType));
		HttpUtils.get(AppContext.URL + "search/conditions.json", params, this);
	}

	@Override
	public void onSuccess(JSONObject response) {
		HashMap<String, SearchConditionBean> map = new HashMap<String, SearchConditionBean>();
		try {
			JSONObject entry = response.getJSONObject("entry");
			Iterator<String> keys = entry.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// area holds an object of per-district arrays rather than an array, so it is
				// skipped here and parsed below.
				if (!"area".equals(key)) {
					map.put(key, parseCondition(entry.getJSONArray(key)));
				}
			}
			// 区域下的板块
			JSONObject area = entry.optJSONObject("area");
			SearchConditionBean district = map.get("district");
			// Sub-areas are kept only when both area and a district list exist; each key of area
			// becomes a key of district.mapArea, mapped to its parsed list.
			if (area != null && district != null) {
				Iterator<String> districtKeys = area.keys();
				while (districtKeys.hasNext()) {
					String key = districtKeys.next();
					district.mapArea.put(key, parseCondition(area.getJSONArray(key)));
				}
			}
		} catch (JSONException e) {
			// One malformed part discards the whole result, so the callback gets null rather than
			// a partial map.
			map = null;
		}
		mCallBack.onRequest(map, mType);
	}

	/**
	 * 每个元素是只有一个键的对象：键为提交值，值为显示文字
	 */
	private SearchConditionBean parseCondition(JSONArray array) throws JSONException {
		SearchConditionBean bean = new SearchConditionBean();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			// Only the first key of each object is read; for example {"3":"三室"} appends 3 to keys
			// and 三室 to values at the same index, which keeps the two lists parallel.
			String key = object.keys().next();
			bean.keys.add(key);
			bean.values.add(object.getString(key));
		}
		return bean;
	}

	@Override
	protected void handleFailureMessage(Throwable e, String responseBody) {
		// A failed request also reports null with the same type, so the receiver closes its
		// loading state just as it does after a reply.
		mCallBack.onRequest(null, mType);
	}
}
