/*
 * Takes a search keyword and hands it, together with the search conditions loaded for the chosen
 * house type, to the new-house or second-hand listing screen. The type comes from the entrance
 * extra or, when that extra is absent, from a radio group. Each change of type reloads the
 * conditions through SearchConditionsHandler, whose callback stores the result in mConditions. On
 * submit the listing screen is brought back to the top of the stack and this screen finishes.
 */
package com.braretix.mobile.saleoffice.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.bean.SearchConditionBean;
import com.braretix.mobile.saleoffice.impl.TitleActivity;
import com.braretix.mobile.saleoffice.newhouse.NewHouseActivity;
import com.braretix.mobile.saleoffice.search.handler.SearchConditionsHandler;
import com.braretix.mobile.saleoffice.secondhandhouse.SecondHandHouseActivity;
import com.leju.common.util.Utils;

import java.util.HashMap;

/**
 * 搜索：输入关键字后回到入口页面（新房或二手房），从首页进入时到所选的一种
 */
public class SearchActivity extends TitleActivity implements View.OnClickListener {
	private EditText mKeyword;
	/**
	 * True for a second-hand search; it decides both the condition type requested and which
	 * listing screen opens.
	 */
	private boolean mSecondHand;
	/**
	 * Conditions from the latest reply; null until one arrives, and null again after a failed one.
	 */
	private HashMap<String, SearchConditionBean> mConditions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("搜索");
		hideButton(btnRight1);
		hideButton(btnRight2);
		addView(getLayoutInflater().inflate(R.layout.search_activity, null));
		mKeyword = (EditText) findViewById(R.id.search_keyword);
		findViewById(R.id.search_btn).setOnClickListener(this);
		// Any other entrance value, or no entrance at all, starts as a new-house search.
		mSecondHand = "second_hand_house".equals(getIntent().getStringExtra("entrance"));
		// 从首页进入（没有入口）时可选新房或二手房，城市不支持二手房时只有新房
		RadioGroup type = (RadioGroup) findViewById(R.id.search_type);
		if (getIntent().hasExtra("entrance")) {
			type.setVisibility(View.GONE);
		} else if (!AppContext.isSupportSecondHouse) {
			findViewById(R.id.search_type_second).setVisibility(View.GONE);
		}
		// The listener is set after the layout is inflated, so a radio checked by default there
		// does not fire it; the call below covers the starting type.
		type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mSecondHand = checkedId == R.id.search_type_second;
				requestConditions();
			}
		});
		requestConditions();
	}

	private void requestConditions() {
		// Type 1 asks for second-hand conditions and 0 for new-house ones; each call builds its
		// own handler, and whichever reply arrives last sets mConditions.
		new SearchConditionsHandler(getApplicationContext(), AppContext.cityEN, mSecondHand ? 1 : 0, mCallBack).requestConditions();
	}

	private SearchConditionsHandler.SearchCallBack mCallBack = new SearchConditionsHandler.SearchCallBack() {
		@Override
		public void onStart() {
			showLoadDialog();
		}

		@Override
		public void onRequest(HashMap<String, SearchConditionBean> map, int type) {
			closeLoadDialog();
			// map is null when the request failed or the reply could not be parsed, so a search
			// can pass null conditions on.
			mConditions = map;
		}
	};

	@Override
	public void onClick(View v) {
		String keyword = mKeyword.getText().toString().trim();
		// The keyword is trimmed first, so blank or whitespace-only input only shows a tip and
		// starts nothing.
		if (!Utils.StringUitls.isNotBlank(keyword)) {
			showToast("请输入搜索关键字");
			return;
		}
		Intent intent = new Intent(this, mSecondHand ? SecondHandHouseActivity.class : NewHouseActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses a listing screen already in the back stack and drops
		// the screens above it, so that instance gets the keyword through onNewIntent instead of a
		// new instance being made.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("keyword", keyword);
		// HashMap is Serializable, so the conditions travel as a serializable extra; they are null
		// if no reply has come in yet.
		intent.putExtra("map", mConditions);
		startActivity(intent);
		finish();
	}
}
