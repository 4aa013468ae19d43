/*
 * Loads the search options of a city (room types, price ranges and sort orders) and caches them in
 * a map shared by all instances, so a city whose options parsed once is answered without another
 * request. On a cache miss, RequestConditions stores the callback and city, then sends the GET.
 * onSuccess turns each of the three arrays into parallel key and value lists and caches the result
 * under that stored city. A request or parse failure reaches the callback as null.
 */
package com.braretix.mobile.saleoffice.secondhandhouse.request;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.HouseConditons;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseConditionResponseHandler extends JsonHttpResponseHandler {


	/**
	 * Only successful parses are stored, so a failure leaves the city uncached and the next call
	 * asks the server again.
	 */
	static HashMap<String , HouseConditons> map = new HashMap<String, HouseConditons>();
	ConditionsCallBack callBack = null;
	RequestParams mRequest = null;
	String url = null;
	private String city = null;
	public HouseConditionResponseHandler(){
		 mRequest = AppContext.creatBasicRequestParams();
		 url = AppContext.URL+"v2/esf/house_option_buy.json?";
	}
	
	/**
	 * A cache hit answers at once, within this call, and leaves callBack and city untouched. A
	 * miss overwrites them, so one instance serves one outstanding request at a time.
	 */
	public void RequestConditions(String city,ConditionsCallBack callBack){
		HouseConditons mHouseConditons = map.get(city);
		if(mHouseConditons == null){
			this.callBack = callBack;
			this.city = city;
			mRequest.replaceKey("city", city);
			HttpUtils.get(url+mRequest.toString(), null, this);
		}else{
			callBack.onResult(mHouseConditons);
		}

		
	}
	
	/**
	 * If "entry" is missing, or any of the three arrays fails to parse, the callback receives null
	 * and nothing is cached.
	 */
	public void onSuccess(JSONObject jsonObject){
		super.onSuccess(jsonObject);
		JSONObject jsonObjectEntry = null;
		try {
			jsonObjectEntry = jsonObject.getJSONObject("entry");
		} catch (JSONException e2) {
			e2.printStackTrace();
			callBack.onResult(null);
			return;
		}
		try {
			HouseConditons mConditons = new HouseConditons();
			JSONArray jsonArray = jsonObjectEntry.getJSONArray("room");
			int length = jsonArray.length();
			String key = null;
			String value = null;
 
			mConditons.houseStyleKey = new ArrayList<String>();
			mConditons.houseStyleValue = new ArrayList<String>();
			// Each element is read as a one-pair object: the key returned first by keys() goes
			// into the key list and its value into the value list at the same index. For example,
			// {"a":"b"} adds a and b, and any further pairs in that object are ignored.
			for(int i=0;i<length;i++){
				JSONObject object = jsonArray.getJSONObject(i);
				Iterator<String> iterator =  object.keys();
				key = iterator.next();
				value = object.getString(key);
				mConditons.houseStyleKey.add(key);
				mConditons.houseStyleValue.add(value);
			}
			jsonArray = jsonObjectEntry.getJSONArray("pricerange");
			length = jsonArray.length();
			key = null;
			value = null;
			mConditons.priceKey= new ArrayList<String>();
			mConditons.priceVale= new ArrayList<String>();
			for(int i=0;i<length;i++){
				JSONObject object = jsonArray.getJSONObject(i);
				Iterator<String> iterator =  object.keys();
				key = iterator.next();
				value = object.getString(key);
				mConditons.priceKey.add(key);
				mConditons.priceVale.add(value);
			}
			
			jsonArray = jsonObjectEntry.getJSONArray("order");
			length = jsonArray.length();
			key = null;
			value = null;
			mConditons.orderKey= new ArrayList<String>();
			mConditons.orderValue= new ArrayList<String>();
			for(int i=0;i<length;i++){
				JSONObject object = jsonArray.getJSONObject(i);
				Iterator<String> iterator =  object.keys();
				key = iterator.next();
				value = object.getString(key);
				mConditons.orderKey.add(key);
				mConditons.orderValue.add(value);
			}
			// The callback gets the options before they are cached under city, the value saved by
			// RequestConditions.
			callBack.onResult(mConditons);
			map.put(city, mConditons);
		} catch (JSONException e) {
			e.printStackTrace();
			callBack.onResult(null);
		}
		
	}
	
	public void onFailure(Throwable error, String content){
		super.onFailure(error, content);
		callBack.onResult(null);
	}
	
	
	public static interface ConditionsCallBack{
		public void onResult(HouseConditons mHouseConditons);
	}
}
