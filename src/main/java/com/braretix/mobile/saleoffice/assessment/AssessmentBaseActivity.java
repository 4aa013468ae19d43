/*
 * Base for assessment screens that send one GET request at a time through a lazily created
 * HttpRequestUtil and route its JSON reply. Subclasses add parameters with put and putCity, start
 * a request with doAsyncRequestGet, and override onRequestSuccess or onRequestFailure.
 * requestSuccess sorts each reply by its entry, error_code and error keys. A new request, a
 * cancelled loading dialog or onDestroy cancels the pending request, and isRequestCancel makes any
 * late reply be ignored after a cancel.
 */
package com.braretix.mobile.saleoffice.assessment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.impl.TitleActivity;
import com.braretix.mobile.saleoffice.util.HttpRequestUtil;
import com.leju.common.util.Utils;

import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentBaseActivity extends TitleActivity implements HttpRequestUtil.RequestCallBack {
	private HttpRequestUtil mRequest;
	/**
	 * Only the latest request is tracked, and starting another one cancels it if it is still
	 * running.
	 */
	private Future mCurFuture;
	protected View mDataViewLayout;
	/**
	 * Set by a dialog cancel or by onDestroy and cleared by each new request; while it is set,
	 * replies are dropped.
	 */
	private boolean isRequestCancel = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setBackgroudColor(Color.parseColor("#F3F3F3"));
		hideButton(btnLeft);
		hideButton(btnRight1);
		hideButton(btnRight2);
	}
	
	/**
	 * With isShow false the layout stays invisible until requestSuccess gets a non-null entry and
	 * calls showDataLayout.
	 */
	protected void addDataLayout(int layoutId, boolean isShow) {
		mDataViewLayout = getLayoutInflater().inflate(layoutId, null);
		if(!isShow) hideDataLayout();
		addView(mDataViewLayout);
	}
	
	protected void addDataLayout(int layoutId) {
		addDataLayout(layoutId, false);
	}
	
	protected void hideDataLayout() {
		if(mDataViewLayout != null) mDataViewLayout.setVisibility(View.INVISIBLE);
	}
	
	protected void showDataLayout() {
		if(mDataViewLayout != null) mDataViewLayout.setVisibility(View.VISIBLE);
	}
	
	protected void put(String key, String value) {
		if(mRequest == null)
			createRequestParam();
		mRequest.put(key, value);
	}
	
	
	protected void putCity(){
		String city = AssessmentActivity.mCityEN;
		// A non-empty city extra in the launching intent overrides the shared selected city; an
		// empty one is ignored.
		if(getIntent() != null && getIntent().hasExtra("city")) {
			String tmp = getIntent().getStringExtra("city");
			if(!TextUtils.isEmpty(tmp))
				city = tmp;
		}
		put("city", city);
	}
	
	protected void remove(String key) {
		if(mRequest != null)
			mRequest.remove(key);
	}
	
	private void createRequestParam() {
		mRequest = new HttpRequestUtil(getApplicationContext());
		mRequest.setRequestCallBack(this);
	}
	
	public void resetRequestParam(){
    	if(mRequest != null){
    		mRequest.resetRequestParam();
    	}
    }
	
    protected Future<?> doAsyncRequestGet(String cmd){
    	return doAsyncRequestGet(cmd, true, null);
    }
    
    protected Future<?> doAsyncRequestGet(String cmd, boolean showLoading) {
    	return doAsyncRequestGet(cmd, showLoading, null);
    }
    
    protected Future<?> doAsyncRequestGet(String cmd, String loadingMsg) {
    	return doAsyncRequestGet(cmd, true, loadingMsg);
    }
    
    @Deprecated
    protected Future<?> doAsyncRequestGet(String cmd, boolean showLoading, String loadingMsg) {
    	return this.doAsyncRequestGet(HttpRequestUtil.FromIndex.ASSESSMENT, cmd, showLoading, loadingMsg);
    }
    
    protected Future<?> doAsyncRequestGet(HttpRequestUtil.FromIndex fromIndex, String cmd, boolean showLoading, String loadingMsg){
    	if(mRequest==null){
    		createRequestParam();
    	}
    	isRequestCancel = false;
    	cancelCurRequest();
    	if(showLoading) showLoadDialog(loadingMsg);
    	// Offline, no request is sent and the method returns whatever mCurFuture already held,
    	// which the step above has cancelled if it was still running.
    	if (Utils.ConnectNetwork.checkNetwork(this)) {
    		mCurFuture = mRequest.doAsyncRequestGet(fromIndex, cmd);
        }
        else {
        	closeLoadDialog();
            Utils.showMsg(this, getString(R.string.network_fails));
        }
    	return mCurFuture;
    }
    
    protected void onRequestSuccess(JSONObject obj) {}

    protected void onRequestFailure(int type,String msg){
    	showToast(msg);
    	Utils.log(msg);
    }
    
	@Override
	public void onCancel(DialogInterface dialog) {
		cancelCurRequest();
		isRequestCancel = true;
	}
	
	private void cancelCurRequest() {
		if(mCurFuture != null && !mCurFuture.isCancelled() && !mCurFuture.isDone()) {
    		mCurFuture.cancel(true);
    	}
	}
	
	@Override
	protected void onDestroy() {
		cancelCurRequest();
		isRequestCancel = true;
		super.onDestroy();
	}
	
	protected void bindTextView(int tvid, CharSequence text) {
		if(!TextUtils.isEmpty(text))
			((TextView)findViewById(tvid)).setText(text);
	}

	@Override
	public void indexCallBack(int n) {
	}

	@Override
	public void requestSuccess(JSONObject obj) {
		try {
			if (!isRequestCancel) {
				if(obj.has("entry")) {
					// An entry key that is present but set to JSON null counts as a failed load
					// and only shows a toast.
					if (!obj.isNull("entry")) {
							showDataLayout();
							onRequestSuccess(obj);
					} else {
						showToast("加载数据失败，请检查您的网络!");
					}
				} else {
					// Without an entry the reply is an error: a missing error_code gives 0, and a
					// missing or null error gives the message "{}".
					int code = 0;
					if(obj.has("error_code")) {
						code = obj.getInt("error_code");
					}
					if (!obj.isNull("error")) {
						onRequestFailure(code, obj.getString("error"));
					} else {
						onRequestFailure(code, "{}");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// 10001 marks a reply that could not be read, while requestFailure uses 10002 for
			// transport failures.
			onRequestFailure(10001, e.getMessage());
		}
		// The dialog is closed even when a reply is dropped after a cancel.
		closeLoadDialog();
	}

	@Override
	public void requestFailure(int type, String msg) {
		if (!isRequestCancel) {
			onRequestFailure(10002, getString(R.string.network_fails));
			closeLoadDialog();
		}
	}
}
