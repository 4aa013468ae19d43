/*
 * Fragment counterpart of the assessment base activity. It tracks one GET request at a time
 * through a lazily created HttpRequestUtil, keeps its own lazily built progress dialog, and routes
 * replies by their entry, error_code and error keys. Cancelling the dialog cancels the request and
 * sets isRequestCancel. Replies are also dropped while the fragment is hidden, and an entry set to
 * JSON null reaches onRequestSuccess as null.
 */
package com.braretix.mobile.saleoffice.assessment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.util.HttpRequestUtil;
import com.leju.common.util.Utils;

import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentBaseFragment extends Fragment implements DialogInterface.OnCancelListener, HttpRequestUtil.RequestCallBack {
	private HttpRequestUtil mRequest;
	private Future mCurFuture;
	ProgressDialog progressDialog = null;
	private boolean isRequestCancel = false;
	
	protected void put(String key, String value) {
		if(mRequest == null)
			createRequestParam();
		mRequest.put(key, value);
	}
	
	protected void putCity() {
		// Unlike the activity version, no intent extra can override the shared city.
		put("city", AssessmentActivity.mCityEN);
	}
	
	protected void remove(String key) {
		if(mRequest != null)
			mRequest.remove(key);
	}
	
	private void createRequestParam() {
		mRequest = new HttpRequestUtil(getActivity());
		mRequest.setRequestCallBack(this);
	}
	
	public void resetRequestParam(){
    	if(mRequest != null){
    		mRequest.resetRequestParam();
    	}
    }
	
	@Deprecated
    protected Future<?> doAsyncRequestGet(String cmd){
		return this.doAsyncRequestGet(HttpRequestUtil.FromIndex.ASSESSMENT, cmd);
	}
    
    /**
     * A detached fragment (null activity) takes the offline branch, without a message.
     */
    protected Future<?> doAsyncRequestGet(HttpRequestUtil.FromIndex index, String cmd) {
    	if(mRequest == null) createRequestParam();
    	cancelCurRequest();
    	isRequestCancel = false;
    	// Offline, the method returns null if a running request was just cancelled, and otherwise
    	// the earlier future or null.
    	if (getActivity() != null && Utils.ConnectNetwork.checkNetwork(getActivity())) {
    		mCurFuture = mRequest.doAsyncRequestGet(index, cmd);
        }
        else {
        	hideLoading();
        	if (getActivity() != null) {
        		Utils.showMsg(getActivity(), getString(R.string.network_fails));
        	}
        }
    	return mCurFuture;
    }
    
    private void cancelCurRequest() {
    	if(mCurFuture != null && !mCurFuture.isCancelled() && !mCurFuture.isDone()) {
    		mCurFuture.cancel(true);
    		// The future is cleared only when a running request was cancelled; a finished one
    		// stays referenced.
    		mCurFuture = null;
    	}
    }
    
    public void showLoading(String msg) {
    	// The dialog is built once against the current activity and then reused; its message is
    	// updated even while it is showing.
    	if(progressDialog==null){
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCanceledOnTouchOutside(false);
		}
    	String s = TextUtils.isEmpty(msg)?"加载中，请稍候...":msg;
		progressDialog.setMessage(s);
		if(!progressDialog.isShowing()) {
			progressDialog.setOnCancelListener(this);
			progressDialog.show();
		}
    }
    
    protected void showLoading() {
    	showLoading(null);
    }
    
    protected void hideLoading(){
    	// While the fragment is hidden, its dialog is left showing.
    	if (!isHidden() && progressDialog!=null && progressDialog.isShowing()) {
    		progressDialog.dismiss();
		}
    }
    
    protected void onRequestSuccess(JSONObject jsonObj) {}
    
    protected void onRequestFailure(int type, String msg) {
    	Utils.log("请求失败：" + msg);
    }
    
	@Override
	public void onCancel(DialogInterface dialog) {
		isRequestCancel = true;
		cancelCurRequest();
	}

	@Override
	public void indexCallBack(int index) {
		switch (index) {
			// Index 0 keeps the loading dialog up; any other index dismisses it.
			case 0:
				break;
			default:
				hideLoading();
				break;
		}
	}

	@Override
	public void requestSuccess(JSONObject obj) {
		hideLoading();
		if (!isRequestCancel && !isHidden()) {
			try {
				if (obj.has("entry")) {
					if (!obj.isNull("entry")) {
						onRequestSuccess(obj);
					} else {
						// Subclasses must accept null here, because an entry key mapped to JSON
						// null arrives as a null object.
						onRequestSuccess(null);
					}
				} else {
					int code = 0;
					if (obj.has("error_code")) {
						code = obj.getInt("error_code");
					}
					if (!obj.isNull("error")) {
						onRequestFailure(code, obj.getString("error"));
					} else {
						// A missing or null error falls back to the network failure string.
						onRequestFailure(code, getString(R.string.network_fails));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				onRequestFailure(10001, e.getMessage());
			}
		}
	}

	@Override
	public void requestFailure(int type, String msg) {
		if (!isRequestCancel && !isHidden()) {
			onRequestFailure(10002, getString(R.string.network_fails));
		}
	}
}
