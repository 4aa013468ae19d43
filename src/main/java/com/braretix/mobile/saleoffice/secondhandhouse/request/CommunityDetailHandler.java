/*
 * Fetches the detail of one community: requestData puts its city and id into the request and sends
 * a GET with this object as the JSON handler. A successful reply is handed, with the stored
 * community, to CommunityDetailBeanParse, whose result reaches the caller's CallBack through
 * parseCallBack. A failed request delivers null.
 */
package com.braretix.mobile.saleoffice.secondhandhouse.request;

import android.content.Context;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.Community;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.CommunityDetailBean;
import com.braretix.mobile.saleoffice.secondhandhouse.parseing.CommunityDetailBeanParse;
import com.leju.common.util.Logger;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class CommunityDetailHandler extends JsonHttpResponseHandler {
	Community community;
	
	private String url = null;
	
	/**
	 * Reads mCallBack when the parser answers, not when this field is created, so the
	 * constructor's assignment is already in place by then.
	 */
	CommunityDetailBeanParse.ParseCallBack parseCallBack = new CommunityDetailBeanParse.ParseCallBack() {
		
		@Override
		public void onRespond(CommunityDetailBean communityDetailBean) {
			mCallBack.onResponse(communityDetailBean);			
		}
	};
	CallBack mCallBack;
	RequestParams mParams = AppContext.creatBasicRequestParams();
	

	
	public CommunityDetailHandler(Context context,CallBack callBack){
		mCallBack = callBack;
		// url is always null at this point because its initializer runs first, so every instance
		// builds it from the base address and the detail path resource.
		if(null == url){
			url = AppContext.URL + context.getString(R.string.community_detail_url);
		}
	}
	
	/**
	 * The same params object is reused, so a second call overwrites city and unitid; the community
	 * is kept so onSuccess can pass it to the parser.
	 */
	public void requestData(Community community){
		mParams.replaceKey("city", community.city_en);
		mParams.replaceKey("unitid", String.valueOf(community.id));
		this.community = community;
		HttpUtils.get(url+mParams.toString(), null, this);
		Logger.e("小区详情" +url + mParams.toString());
	}

	@Override
	public void onSuccess(JSONObject response) {	
		super.onSuccess(response);		
		new CommunityDetailBeanParse(community, parseCallBack).execute(response);
	}
	

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		mCallBack.onResponse(null);
	}
	
	public interface CallBack {
		public void onResponse(CommunityDetailBean communityDetailBean);
	}

}
