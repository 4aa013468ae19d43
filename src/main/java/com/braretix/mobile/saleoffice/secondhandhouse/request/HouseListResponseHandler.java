/*
 * Fetches one page of second-hand listings for the city named by a BeanMark. The caller may add
 * query parameters through getRequest, then calls pullData. A reply's "entry" array is parsed by
 * JsonParse.parseHouses with the same BeanMark and delivered with "total", and a failed request
 * yields (null, 0).
 */
package com.braretix.mobile.saleoffice.secondhandhouse.request;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.SecondHouse;
import com.braretix.mobile.saleoffice.secondhandhouse.impl.BeanMark;
import com.braretix.mobile.saleoffice.secondhandhouse.parseing.JsonParse;
import com.leju.common.util.Logger;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseListResponseHandler extends JsonHttpResponseHandler{

	HousesCallBack callBack = null;
	BeanMark mBeanMark = null;
	String url = null;
	/**
	 * Created before the constructor body runs, so the city key can be set on it there.
	 */
	RequestParams mRequest = AppContext.creatBasicRequestParams();;
	
	
	public HouseListResponseHandler(String url,BeanMark mBeanMark,HousesCallBack callBack){
		mRequest.replaceKey("city", mBeanMark.getCityEn());
		this.url =url;
		this.callBack = callBack;
		this.mBeanMark = mBeanMark;
	}
	
	/**
	 * Returns the live object that pullData sends, so changes made through it go into the next
	 * request.
	 */
	public RequestParams getRequest() {
		return mRequest;
	}
	public void pullData(){
		HttpUtils.get(url+mRequest.toString(), null, this);
		Logger.e("房源列表="+url + mRequest.toString());
	}
	@Override
	public void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);	
		JSONArray ObjectArray;
		int totlepage ;
		// A missing entry or total is logged and delivered as a failure, (null, 0).
		try {
			ObjectArray = jsonObject.getJSONArray("entry");			
			totlepage = jsonObject.getInt("total");
			ArrayList<SecondHouse> houses = JsonParse.parseHouses(ObjectArray,mBeanMark);	
			callBack.onResult(houses , totlepage);
			
		} catch (JSONException e) {
			e.printStackTrace();
			callBack.onResult(null, 0);
		}
		
		
		
	}
	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		callBack.onResult(null,0);
	}
	
	/**
	 * Replaces the receiver for responses that arrive after this call.
	 */
	public void setHousesCallBack(HousesCallBack callBack){
		this.callBack = callBack;
	}
	
	public  interface HousesCallBack{
		
		public void onResult(ArrayList<SecondHouse> mArrayList ,int page);
	}
	
}
