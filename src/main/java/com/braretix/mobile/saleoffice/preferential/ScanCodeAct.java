/*
 * Sets up the scan screen by titling it and hiding both right-side title-bar buttons; nothing else
 * is added here.
 */
package com.braretix.mobile.saleoffice.preferential;

import android.os.Bundle;

import com.braretix.mobile.saleoffice.impl.TitleActivity;

/**
 * 扫码
 */
public class ScanCodeAct extends TitleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("扫码");
		hideButton(btnRight1);
		hideButton(btnRight2);
	}
}
