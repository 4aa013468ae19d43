package com.braretix.mobile.saleoffice.calculator;

import android.os.Bundle;

import com.braretix.mobile.saleoffice.impl.TitleActivity;

/**
 * 还款提醒
 */
public class RepayRemindActivity extends TitleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("还款提醒");
		hideButton(btnRight1);
		hideButton(btnRight2);
	}
}
