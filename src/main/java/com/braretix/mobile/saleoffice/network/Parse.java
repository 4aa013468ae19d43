/*
 * Turns a JSON string into a BaseBean of Agent, reading the "entry" array through Gson.
 */
package com.braretix.mobile.saleoffice.network;

import com.braretix.mobile.saleoffice.bean.BaseBean;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.Agent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口数据解析
 */
public class Parse {
	/**
	 * 经纪人列表，来自 entry；没有 entry 时列表为 null
	 */
	public BaseBean<Agent> parseRealtors(String json) throws JSONException {
		BaseBean<Agent> bean = new BaseBean<Agent>();
		// Invalid JSON, or an "entry" that is not an array, throws JSONException to the caller.
		JSONObject obj = new JSONObject(json);
		if (obj.has("entry")) {
			Agent[] agents = new Gson().fromJson(obj.getJSONArray("entry").toString(), Agent[].class);
			// Copied into a new ArrayList because Arrays.asList is fixed-size, so callers can add
			// or remove items.
			bean.setEntry(new ArrayList<Agent>(Arrays.asList(agents)));
		}
		return bean;
	}
}
