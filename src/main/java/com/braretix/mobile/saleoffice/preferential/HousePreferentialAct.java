/*
 * Sets up the purchase-offer screen by titling it and hiding both right-side title-bar buttons; no
 * content view is added here.
 */
package com.braretix.mobile.saleoffice.preferential;

import android.os.Bundle;

import com.braretix.mobile.saleoffice.impl.TitleActivity;

/**
 * 购房优惠
 */
public class HousePreferentialAct extends TitleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("购房优惠");
		hideButton(btnRight1);
		hideButton(btnRight2);
	}
}
