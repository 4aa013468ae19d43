/*
 * Shows a two-page screen that swipes between a new-house list and a second-hand list, each a
 * custom view kept in `list` and served by position through `pagerAdapter`. Tab clicks only move
 * the pager. `onPageSelected` then resets both tab backgrounds, highlights the active tab and
 * calls `loadData(false)` on that page's view. The right title button sends a tracking event and
 * opens `AssessmentActivity`, and the left one closes the screen. `onCreate` must add `mRoot`
 * before `initView`, because `initView` looks up its widgets inside that root.
 */
package com.braretix.mobile.saleoffice.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.assessment.AssessmentActivity;
import com.braretix.mobile.saleoffice.impl.TitleActivity;
import com.braretix.mobile.saleoffice.personalcenter.view.AssessmentRecordNewHouseView;
import com.braretix.mobile.saleoffice.personalcenter.view.AssessmentRecordSecondHouseView;
import com.braretix.mobile.saleoffice.util.DataCollectionUtil;
import com.leju.common.util.Logger;

import java.util.ArrayList;

public class AssessmentRecordAct extends TitleActivity implements
		View.OnClickListener {
	private Button btnNewHouse;
	private Button btnSecondHand;
	private ViewPager viewPager;
	private AssessmentRecordNewHouseView newHouseView;
	private AssessmentRecordSecondHouseView secondHouseView;
	private View mRoot;
	/**
	 * Page views in pager order: index 0 is the new-house view and index 1 the second-hand view,
	 * matching the positions used by the tab clicks and by `onPageSelected`.
	 */
	private ArrayList<View> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的评估");
		hideButton(btnRight2);
		showButton(btnRight1, R.drawable.assessment_more_btn_selector);
		btnLeft.setOnClickListener(this);
		btnRight1.setOnClickListener(this);
		// Inflated without a parent and then handed to `addView`, so `initView` finds its widgets
		// through `mRoot.findViewById`.
		mRoot = View.inflate(this, R.layout.assessment_record, null);
		addView(mRoot);
		initView();
	}

	private void initView() {
		btnNewHouse = (Button) mRoot.findViewById(R.id.collection_record_newhouse);
		btnSecondHand = (Button) mRoot.findViewById(R.id.collection_record_second);
		viewPager = (ViewPager) mRoot.findViewById(R.id.collection_record_viewpager);
		btnNewHouse.setOnClickListener(this);
		btnSecondHand.setOnClickListener(this);
		btnNewHouse.setText("新房房源");
		btnSecondHand.setText("二手房源");
		newHouseView = new AssessmentRecordNewHouseView(this);
		secondHouseView = new AssessmentRecordSecondHouseView(this);
		list = new ArrayList<View>();
		list.add(newHouseView);
		list.add(secondHouseView);
		// The adapter reads `list` for its count and items, so `list` is filled before the adapter
		// is attached.
		viewPager.setAdapter(pagerAdapter);
		// The pager opens on page 0 before any page listener exists, so no `onPageSelected` fires
		// for it; the first tab is highlighted and its data loaded here by hand.
		btnNewHouse.setBackgroundResource(R.drawable.btn_search_blue_b);
		newHouseView.loadData(false);
		setListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;
		case R.id.title_btn_right1:
			DataCollectionUtil.sendUMengData(
					getApplicationContext(),
					"evaluate_more_click",
					"更多评估点击量");
			Intent intent = new Intent(this,AssessmentActivity.class);
			startActivity(intent);
			break;
		case R.id.collection_record_newhouse:
			showBtnBG();
			btnNewHouse.setBackgroundResource(R.drawable.btn_search_blue_b);
			// Only moves the pager; the data load happens in `onPageSelected`, which fires only
			// when the page actually changes.
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.collection_record_second:
			showBtnBG();
			btnSecondHand.setBackgroundResource(R.drawable.btn_search_blue_b);
			viewPager.setCurrentItem(1, true);
			break;
		default:
			break;
		}
	}

	/**
	 * Puts both tabs back to the unselected background; every caller then sets the selected
	 * background on one tab.
	 */
	private void showBtnBG() {
		btnNewHouse.setBackgroundResource(R.drawable.btn_search_blue_a);
		btnSecondHand.setBackgroundResource(R.drawable.btn_search_blue_a);
	}

	/**
	 * Serves the prebuilt views in `list` instead of creating new ones; the object returned for a
	 * position is the view itself, which is why `isViewFromObject` compares by identity.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view, which stays in `list`, so `instantiateItem` can add the same
			// instance again when the page comes back.
			container.removeView(list.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(list.get(position), 0);
			return list.get(position);
		}

	};

	private void setListener() {
		// Handles swipes and tab-driven page changes alike: for position 0 or 1 it highlights the
		// matching tab and asks that page's view to load; other positions do nothing.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				Logger.d("onPageSelected");
				switch (position) {
				case 0:
					showBtnBG();
					btnNewHouse
							.setBackgroundResource(R.drawable.btn_search_blue_b);
					newHouseView.loadData(false);
					break;
				case 1:
					showBtnBG();
					btnSecondHand
							.setBackgroundResource(R.drawable.btn_search_blue_b);
					secondHouseView.loadData(false);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Logger.d("onPageScrolled");
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				Logger.d("onPageScrollStateChanged");
			}
		});
	}
}
