/*
 * Opens the page given by the url extra in a WebView added to the title layout, with a back button
 * and the title extra as heading, or 详情 when that extra is empty or absent.
 */
package com.braretix.mobile.saleoffice.preferential;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.impl.TitleActivity;

/**
 * 网页：加载 url，标题取 title
 */
public class WebViewAct extends TitleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		setTitle(TextUtils.isEmpty(title) ? "详情" : title);
		showButton(btnLeft, R.drawable.btn_back);
		hideButton(btnRight1);
		hideButton(btnRight2);
		WebView webView = new WebView(this);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing each
		// link to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		addView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
