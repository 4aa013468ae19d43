/*
 * Has no layout of its own; it shows ApplyLookHouseDialog for the line passed as the "info" extra.
 * dismissListener closes the dialog, and also the activity when status is true. requestForLineInfo
 * fetches the line, stores it in NewLookHouseLineDao, then moves on to doSuccessAction whether or
 * not the fetch worked. doSuccessAction stores the sign info, shows a toast and finishes.
 */
package com.braretix.mobile.saleoffice.newlookhouse;

import android.os.Bundle;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.daobean.NewLookHouseLineDao;
import com.braretix.mobile.saleoffice.daobean.NewLookHouseSignInfoDao;
import com.braretix.mobile.saleoffice.dialog.ApplyLookHouseDialog;
import com.braretix.mobile.saleoffice.impl.BasicActivity;
import com.braretix.mobile.saleoffice.info.NewLookHouseInfo;
import com.braretix.mobile.saleoffice.info.NewLookHouseParentSignInfo;
import com.google.gson.Gson;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 看房团立即报名：为 info 中的线路打开报名对话框
 */
public class ImmediatelySignUpActivity extends BasicActivity {
	private ApplyLookHouseDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NewLookHouseInfo.NewLookHouseParentItemInfo info = (NewLookHouseInfo.NewLookHouseParentItemInfo) getIntent()
				.getSerializableExtra("info");
		mDialog = new ApplyLookHouseDialog(this, info);
		mDialog.disDialog();
		mDialog.applyLookHouse(info);
		mDialog.show();
	}

	/**
	 * 关闭对话框；status 为 true 表示用户取消，同时关闭页面
	 */
	public void dismissListener(boolean status) {
		// The dialog is dismissed in both cases; a false status leaves the activity open.
		mDialog.dismiss();
		if (status) {
			finish();
		}
	}

	public void doSuccessAction(NewLookHouseParentSignInfo.NewLookHouseSignInfo signInfo) {
		// The sign info is stored locally before the activity finishes.
		new NewLookHouseSignInfoDao(this).insert(signInfo);
		showToast("报名成功");
		finish();
	}

	/**
	 * 先取线路信息存入 NewLookHouseLineDao，再完成报名
	 */
	public void requestForLineInfo(final NewLookHouseParentSignInfo.NewLookHouseSignInfo signInfo) {
		RequestParams params = AppContext.creatBasicRequestParams();
		params.put("line_id", signInfo.line_id);
		HttpUtils.get(AppContext.URL + "lookhouse/line.json", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				// optJSONObject gives null when "entry" is absent or not an object; then nothing
				// is stored.
				JSONObject entry = response.optJSONObject("entry");
				if (entry != null) {
					new NewLookHouseLineDao(ImmediatelySignUpActivity.this).insert(
							new Gson().fromJson(entry.toString(), NewLookHouseInfo.NewLookHouseParentItemInfo.class));
				}
			}

			@Override
			public void onFinish() {
				doSuccessAction(signInfo);
			}
		});
	}

	public void finishSignUpActivity() {
		finish();
	}
}
