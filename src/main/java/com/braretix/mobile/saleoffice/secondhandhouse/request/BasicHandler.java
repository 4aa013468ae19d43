/*
 * Sends a GET request whose query text comes from a RequestParams seeded with app key, platform
 * and app version, and receives the JSON reply on itself as the response handler. Callers adjust
 * parameters with setParam or removeParam and then call sendRequest. Results go out through the
 * single-bean callback via onCallBack. A subclass that fixes the type argument lets
 * getGenericClass name the result type for the log line.
 */
package com.braretix.mobile.saleoffice.secondhandhouse.request;

import android.text.TextUtils;

import com.braretix.mobile.saleoffice.AppContext;
import com.leju.common.util.Logger;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BasicHandler<M> extends JsonHttpResponseHandler{
		
	    String url =null;
		RequestParams mParams = null;
		HandlerSingleBeanCallBack<M> singleBeanCallBack =null;
		HandlerListBeanCallBack<M> listBeanCallBack =null;
		public BasicHandler(String url){
			this.url =url;
			mParams =  creatBasicRequestParams();
		}
		public void sendRequest(){
			// A null or empty url reports failure through this handler's own onFailure and sends
			// nothing.
			if(TextUtils.isEmpty(url)){
			  this.onFailure(new NullPointerException("url is null "), "url is null");
			  return;
			}
			HttpUtils.get( url+mParams.toString(), null, this);
			Logger.d(String.valueOf(getGenericClass())+":"+url + mParams.toString());
		}
		
		public String getUrl() {
			return url;
		}
		/**
		 * Parameters live in one object per handler, so keys set or removed here stay in effect
		 * for every later sendRequest.
		 */
		public void setParam(String key,String value){
			mParams.replaceKey(key, value);
		}
		public void removeParam(String key){
			mParams.remove(key);
		}

		public void setUrl(String url) {
			this.url = url;
		}
		public RequestParams getmParams() {
			return mParams;
		}
		
		public HandlerSingleBeanCallBack<M> getSingleBeanCallBack() {
			return singleBeanCallBack;
		}
		public void setSingleBeanCallBack(
				HandlerSingleBeanCallBack<M> singleBeanCallBack) {
			this.singleBeanCallBack = singleBeanCallBack;
		}
	
		public HandlerListBeanCallBack<M> getListBeanCallBack() {
			return listBeanCallBack;
		}
		public void setListBeanCallBack(HandlerListBeanCallBack<M> listBeanCallBack) {
			this.listBeanCallBack = listBeanCallBack;
		}

		private RequestParams  creatBasicRequestParams(){
			RequestParams mParams = new RequestParams();
			mParams.put("appkey", "YOUR_APP_KEY");
			mParams.put("os", "android");
			mParams.put("v", AppContext.APP_VERSION);
			return mParams;
		}
		

	    public static interface HandlerSingleBeanCallBack<M> {
	       
	    	public void onCallBack(M returnBean);
		}

	    public static interface HandlerListBeanCallBack<M> {
	       
	    	public void onCallBack(M returnBean);
		}
	    
	    /**
	     * Forwards to singleBeanCallBack, which has to be set before a result arrives.
	     */
	    public void onCallBack(M returnBean){
	    	singleBeanCallBack.onCallBack(returnBean);
	    }
	    

		/**
		 * Yields a class only when the runtime class directly extends a parameterized
		 * BasicHandler. For example, an anonymous new BasicHandler<Foo>(url){} gives Foo.class,
		 * while a plain new BasicHandler<Foo>(url) sees the non-generic JsonHttpResponseHandler as
		 * its superclass and returns null.
		 */
		protected Class<?> getGenericClass() {		
			Type type = getClass().getGenericSuperclass();	
			if(type instanceof ParameterizedType){				
				ParameterizedType pType = (ParameterizedType) type;		    
				return (Class<?>) pType.getActualTypeArguments()[0];	
			}
			return null;
		}
}
