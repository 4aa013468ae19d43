/*
 * Titled real-scene viewing screen that sets its title and hides both right-hand title buttons,
 * adding no content.
 */
package com.braretix.mobile.saleoffice.augmentedreality;

import android.os.Bundle;

import com.braretix.mobile.saleoffice.impl.TitleActivity;

/**
 * 实景看房
 */
public class AugmentedReality extends TitleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("实景看房");
		hideButton(btnRight1);
		hideButton(btnRight2);
	}
}
