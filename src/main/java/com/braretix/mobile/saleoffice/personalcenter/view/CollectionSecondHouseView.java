/*
 * A ListView that keeps one SecondHouseAdapter, created in the constructor. loadData clears that
 * adapter, then updates it with a new ArrayList of every stored second-hand house.
 */
package com.braretix.mobile.saleoffice.personalcenter.view;

import android.content.Context;
import android.widget.ListView;

import com.braretix.mobile.saleoffice.adpter.SecondHouseAdapter;
import com.braretix.mobile.saleoffice.daobean.SecondHouseDao;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.SecondHouse;

import java.util.ArrayList;

/**
 * 收藏的二手房房源
 */
public class CollectionSecondHouseView extends ListView {
	private SecondHouseAdapter mAdapter;

	public CollectionSecondHouseView(Context context) {
		super(context);
		mAdapter = new SecondHouseAdapter(context, true);
		setAdapter(mAdapter);
	}

	public void loadData(boolean isRefresh) {
		mAdapter.clear();
		mAdapter.update(new ArrayList<SecondHouse>(new SecondHouseDao(getContext()).queryAll()));
	}
}
