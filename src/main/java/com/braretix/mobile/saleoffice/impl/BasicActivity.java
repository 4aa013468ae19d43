/*
 * Base activity giving each screen one lazily created loading dialog and a short toast helper.
 * showLoadDialog reuses that dialog, updates its message on each call, and shows it only when it
 * is not already showing and the activity is not finishing; closeLoadDialog dismisses it only when
 * it is showing.
 */
package com.braretix.mobile.saleoffice.impl;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.braretix.mobile.saleoffice.R;

/**
 * 所有页面的基类：加载框与提示
 */
public class BasicActivity extends FragmentActivity implements DialogInterface.OnCancelListener {
	private ProgressDialog mLoadDialog;

	public void showLoadDialog() {
		showLoadDialog(null);
	}

	public void showLoadDialog(String msg) {
		if (mLoadDialog == null) {
			mLoadDialog = new ProgressDialog(this);
			mLoadDialog.setCanceledOnTouchOutside(false);
			mLoadDialog.setOnCancelListener(this);
		}
		// A null or empty message falls back to the str_loading string.
		mLoadDialog.setMessage(TextUtils.isEmpty(msg) ? getString(R.string.str_loading) : msg);
		if (!mLoadDialog.isShowing() && !isFinishing()) {
			mLoadDialog.show();
		}
	}

	public void closeLoadDialog() {
		if (mLoadDialog != null && mLoadDialog.isShowing()) {
			mLoadDialog.dismiss();
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
