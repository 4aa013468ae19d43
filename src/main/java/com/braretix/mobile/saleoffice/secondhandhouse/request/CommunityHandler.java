/*
 * Searches second-hand communities in one of two modes, where the mode picks the map or list
 * endpoint once at construction. Search choices, given as SearchConditionBean selections, are
 * written into one shared params object, and pullData sends the GET with this object as handler. A
 * reply's "entry" array is parsed into communities for the current city of SecondHandHouseActivity
 * and passed on with "total". A JSON error or a failed request yields (null, 0).
 */
package com.braretix.mobile.saleoffice.secondhandhouse.request;

import android.content.Context;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.bean.SearchConditionBean;
import com.braretix.mobile.saleoffice.secondhandhouse.SecondHandHouseActivity;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.Community;
import com.braretix.mobile.saleoffice.secondhandhouse.parseing.JsonParse;
import com.leju.common.util.Logger;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityHandler extends JsonHttpResponseHandler {

	public static final byte MODE_MAP = 1;
	public static final byte MODE_LIST = 2;
	/**
	 * Held as an int although the constants are bytes; any value other than MODE_LIST selects the
	 * map endpoint.
	 */
	private int mode = MODE_MAP;
	RequestParams params;
	String url = null;
	CommunityCallBack callBack = null;

	public CommunityHandler(Context mContext,int mode,CommunityCallBack callBack) {
		this.mode = mode;
		this.callBack = callBack;
		params = AppContext.creatBasicRequestParams();
		initUrl(mContext);

	}

	public RequestParams getRequestParams() {
		if (params == null) {
			params = AppContext.creatBasicRequestParams();
		}
		return params;
	}

	/**
	 * Drops every condition and starts again from the basic params; a reference obtained earlier
	 * from getRequestParams still points at the old object.
	 */
	public void reSetParams() {
		params = null;
		params = AppContext.creatBasicRequestParams();
	}

	public void setConditons(HashMap<String, SearchConditionBean> map) {
		if (map == null || map.size() == 0)
			return;
		Iterator<String> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			SearchConditionBean bean = map.get(key);
			appendConditions(key, bean);
			// In list mode a district also carries a sub-area: the child bean selected in mapArea
			// is written under the same district key after the parent's value.
			if (key.equals("district") && mode == MODE_LIST) {
				HashMap<String, SearchConditionBean> childMap = bean.mapArea;
				String childKey = bean.keys.get(bean.index);
				SearchConditionBean childBean = childMap.get(childKey);
				appendConditions("district", childBean);
			}
		}
	}

	public void setConditons(String key, String value) {
		params.replaceKey(key, value);
	}

	public void remove(String key) {
		params.remove(key);
	}

	public void pullData() {
		HttpUtils.get(url + params.toString(), null,
				CommunityHandler.this);
		Logger.e("二手房列表通过价钱搜索" +url + params.toString());
	}

	private void initUrl(Context context) {
		if (mode == MODE_LIST) {
			url = AppContext.URL + context.getString(R.string.second_list_search);
		} else {
			url = AppContext.URL + context.getString(R.string.second_map_search);
		}
	}

	private void appendConditions(String key, SearchConditionBean bean) {
		if (key == null || bean == null) {
			return;
		}
		// The option list names this condition pricerange, while the request key is price.
		if (key.equals("pricerange")) {
			key = "price";
		}
		// Writes the selected key only when index lies inside the list; for example, three keys
		// accept index 2 but skip index 3.
		if (bean.keys.size() >= bean.index +1) {
			params.replaceKey(key, bean.keys.get(bean.index));
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		try {
			JSONArray array = response.getJSONArray("entry");	
			// Relies on SecondHandHouseActivity.cityBean being set before the reply arrives.
			ArrayList<Community> communities = JsonParse.getSecondHandCommunityListByCity(array,
					SecondHandHouseActivity.cityBean.id,SecondHandHouseActivity.cityBean.city_cn);
			int totlePage = response.getInt("total");
			callBack.onCallBack(communities, totlePage);
		} catch (JSONException e) {
			callBack.onCallBack(null, 0);
			e.printStackTrace();
		}
		super.onSuccess(response);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		callBack.onCallBack(null, 0);
	}

	public interface CommunityCallBack {

		public void onCallBack(ArrayList<Community> communitys, int totalPage);
	}

}
