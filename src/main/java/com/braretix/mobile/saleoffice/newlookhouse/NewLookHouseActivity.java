package com.braretix.mobile.saleoffice.newlookhouse;

import android.os.Bundle;

import com.braretix.mobile.saleoffice.impl.TitleActivity;

/**
 * 看房团
 */
public class NewLookHouseActivity extends TitleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("看房团");
		hideButton(btnRight1);
		hideButton(btnRight2);
	}
}
