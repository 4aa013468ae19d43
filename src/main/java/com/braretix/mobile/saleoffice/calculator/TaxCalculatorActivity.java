/*
 * Titled tax-calculator screen that sets its title and hides both right-hand title buttons, adding
 * no content of its own.
 */
package com.braretix.mobile.saleoffice.calculator;

import android.os.Bundle;

import com.braretix.mobile.saleoffice.impl.TitleActivity;

/**
 * 税费计算
 */
public class TaxCalculatorActivity extends TitleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("税费计算");
		hideButton(btnRight1);
		hideButton(btnRight2);
	}
}
