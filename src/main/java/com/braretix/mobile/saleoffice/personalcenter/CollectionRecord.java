/*
 * Shows a three-page collection screen whose pages are listing views for new houses, second-hand
 * houses and rentals, kept in `list` and served by position through `pagerAdapter`. Three tab
 * buttons move the pager. The page-change listener resets all three tab backgrounds, highlights
 * the one for the new position and calls `loadData(false)` on that page's view. Both right title
 * buttons are hidden, and the back button, wired in `setListener`, finishes the activity. A
 * context menu offers two delete entries, while item selection is passed to the superclass.
 */
package com.braretix.mobile.saleoffice.personalcenter;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.adpter.RentHoustListAdapter;
import com.braretix.mobile.saleoffice.adpter.SecondHouseAdapter;
import com.braretix.mobile.saleoffice.bean.RentHouseZWSearchBean;
import com.braretix.mobile.saleoffice.impl.TitleActivity;
import com.braretix.mobile.saleoffice.personalcenter.view.CollectionRecordNewHouseView;
import com.braretix.mobile.saleoffice.personalcenter.view.CollectionRentHouseView;
import com.braretix.mobile.saleoffice.personalcenter.view.CollectionSecondHouseView;
import com.leju.common.util.Logger;

import java.util.ArrayList;

public class CollectionRecord extends TitleActivity implements View.OnClickListener {

	public static final String FROM_HOUSE_COLLECTION_INDEX = "fromcollection";
	public static final String FROM_HOUSE_COLLECTION_TYPE = "type";
	private Button btnNewHouse;
	private Button btnSecondHand;
	private Button btnRent;
	private ViewPager viewPager;
	private CollectionRecordNewHouseView newHouseView;
	private CollectionSecondHouseView secondHouseView;
	private CollectionRentHouseView rentHouseView;
	private View mRoot;
	/**
	 * Page views in pager order: 0 new house, 1 second-hand, 2 rental. These indexes must match
	 * the `setCurrentItem` calls in `onClick` and the cases in `onPageSelected`.
	 */
	private ArrayList<View> list;
	private ArrayList<RentHouseZWSearchBean> rentHouseRecordList;
	private RentHoustListAdapter rentHouseRecordAdapter;
	private SecondHouseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的收藏记录");
		hideButton(btnRight1);
		hideButton(btnRight2);
		// Inflated without a parent and added through `addView`, so `initView` searches `mRoot`
		// for its widgets.
		mRoot = View.inflate(this, R.layout.collection_record, null);
		addView(mRoot);
		initView();
	}

	private void initView() {
		btnNewHouse = (Button) mRoot
				.findViewById(R.id.collection_record_newhouse);
		btnSecondHand = (Button) mRoot.findViewById(R.id.collection_record_second);
		btnRent = (Button) mRoot.findViewById(R.id.collection_record_rent);
		viewPager = (ViewPager) mRoot
				.findViewById(R.id.collection_record_viewpager);
		btnNewHouse.setOnClickListener(this);
		btnSecondHand.setOnClickListener(this);
		btnRent.setOnClickListener(this);
		btnNewHouse.setText("楼盘");
		btnSecondHand.setText("二手房房源");
		btnRent.setText("租房房源");
		newHouseView = new CollectionRecordNewHouseView(this);
		secondHouseView = new CollectionSecondHouseView(this);
		rentHouseView = new CollectionRentHouseView(this);
		list = new ArrayList<View>();
		list.add(newHouseView);
		list.add(secondHouseView);
		list.add(rentHouseView);
		// The adapter reads `list`, so all three views are added before it is attached.
		viewPager.setAdapter(pagerAdapter);
		// No page listener exists yet and page 0 is the starting page, so no selection callback
		// fires for it; the first tab is highlighted and its view loaded directly here.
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
		case R.id.collection_record_newhouse:
			showBtnBG();
			btnNewHouse.setBackgroundResource(R.drawable.btn_search_blue_b);
			// Only moves the pager with animation; the page's data is loaded by `onPageSelected`,
			// which does not fire when the tapped tab's page is already showing.
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.collection_record_second:
			showBtnBG();
			btnSecondHand.setBackgroundResource(R.drawable.btn_search_blue_b);
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.collection_record_rent:
			showBtnBG();
			btnRent.setBackgroundResource(R.drawable.btn_search_blue_b);
			viewPager.setCurrentItem(2, true);
			break;

		default:
			break;
		}
	}

	/**
	 * Clears the selected look from all three tabs; callers then set `btn_search_blue_b` on the
	 * one tab that should appear active.
	 */
	private void showBtnBG() {
		btnNewHouse.setBackgroundResource(R.drawable.btn_search_blue_a);
		btnSecondHand.setBackgroundResource(R.drawable.btn_search_blue_a);
		btnRent.setBackgroundResource(R.drawable.btn_search_blue_a);
	}

	/**
	 * Serves the fixed views from `list`; `instantiateItem` returns the view itself, so
	 * `isViewFromObject` is an identity check.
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
			// Removes the view from the pager but keeps it in `list`, so the same instance, with
			// whatever it has loaded, is re-added later.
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
		// For positions 0 to 2, resets the tabs, highlights the tab for that position and asks the
		// page's view to load; any other position changes nothing.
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
				case 2:
					showBtnBG();
					btnRent.setBackgroundResource(R.drawable.btn_search_blue_b);
					rentHouseView.loadData(false);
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
		// The back button's click goes to `onClick`, where `title_btn_left` finishes the activity.
		btnLeft.setOnClickListener(this);
	}

	private void showNewHouseCollection() {
	}

	private void showSecondHouseCollection() {
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}

	/**
	 * Builds two entries with ids 0 and 1 for single and full deletion; selection handling in
	 * `onContextItemSelected` is left to the superclass.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, 0, 0, "删除此条收藏");
		menu.add(0, 1, 1, "删除全部收藏");
	}
}
