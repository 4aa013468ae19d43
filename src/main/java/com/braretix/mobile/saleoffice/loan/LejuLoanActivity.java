/*
 * Titled loan-product screen that sets its title and hides both right-hand title buttons, adding
 * no content of its own.
 */
package com.braretix.mobile.saleoffice.loan;

import android.os.Bundle;

import com.braretix.mobile.saleoffice.impl.TitleActivity;

/**
 * 乐居贷
 */
public class LejuLoanActivity extends TitleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("乐居贷");
		hideButton(btnRight1);
		hideButton(btnRight2);
	}
}
