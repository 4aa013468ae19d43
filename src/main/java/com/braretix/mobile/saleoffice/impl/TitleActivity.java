/*
 * Base for screens with a title bar: onCreate sets the title layout, binds the back button and the
 * two right buttons, wires back to finish, and begins a fragment transaction for subclasses.
 * Subclasses must call super.onCreate before showButton, hideButton or addView, since these use
 * views bound there; content added through addView fills the frame below the title.
 */
package com.braretix.mobile.saleoffice.impl;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braretix.mobile.saleoffice.R;

/**
 * 带标题栏的页面：左侧返回、右侧两个按钮，内容加在标题栏下方
 */
public class TitleActivity extends BasicActivity {
	protected Button btnLeft;
	protected Button btnRight1;
	protected Button btnRight2;
	protected FragmentManager fragmentManager;
	protected FragmentTransaction fragmentTransaction;
	private TextView mTitleView;
	private FrameLayout mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_activity);
		btnLeft = (Button) findViewById(R.id.title_btn_left);
		btnRight1 = (Button) findViewById(R.id.title_btn_right1);
		btnRight2 = (Button) findViewById(R.id.title_btn_right2);
		mTitleView = (TextView) findViewById(R.id.title_text);
		mContent = (FrameLayout) findViewById(R.id.title_content);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// The check covers calls made before onCreate has bound the title view; such a title
		// reaches only the activity.
		if (mTitleView != null) mTitleView.setText(title);
	}

	/**
	 * 显示按钮，背景为 drawable，文字为与 drawable 同名的字符串
	 */
	public void showButton(Button button, int drawable) {
		button.setVisibility(View.VISIBLE);
		button.setBackgroundResource(drawable);
		// Looks for a string resource with the drawable's entry name, so drawable btn_back pairs
		// with string btn_back; if there is none, the button text is empty.
		int text = getResources().getIdentifier(getResources().getResourceEntryName(drawable), "string", getPackageName());
		button.setText(text == 0 ? "" : getString(text));
	}

	public void hideButton(Button button) {
		button.setVisibility(View.GONE);
	}

	public void addView(View view) {
		// Each added view fills the whole content frame, so later views stack on top of earlier
		// ones.
		mContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setBackgroudColor(int color) {
		mContent.setBackgroundColor(color);
	}

	public void OnLoadFailed() {
		showToast(getString(R.string.network_fails));
	}
}
