/*
 * Titled property-news screen that sets its title and hides both right-hand title buttons, adding
 * no content of its own.
 */
package com.braretix.mobile.saleoffice.dymanicnews;

import android.os.Bundle;

import com.braretix.mobile.saleoffice.impl.TitleActivity;

/**
 * 房产资讯
 */
public class DymanicNewsActivity extends TitleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("房产资讯");
		hideButton(btnRight1);
		hideButton(btnRight2);
	}
}
