/*
 * A ListView whose loadData sets a fresh RentHoustListAdapter over every stored rent house each
 * time it runs, whatever isRefresh is.
 */
package com.braretix.mobile.saleoffice.personalcenter.view;

import android.content.Context;
import android.widget.ListView;

import com.braretix.mobile.saleoffice.adpter.RentHoustListAdapter;
import com.braretix.mobile.saleoffice.daobean.RentHouseDao;

/**
 * 收藏的租房房源
 */
public class CollectionRentHouseView extends ListView {
	public CollectionRentHouseView(Context context) {
		super(context);
	}

	public void loadData(boolean isRefresh) {
		setAdapter(new RentHoustListAdapter(getContext(), new RentHouseDao(getContext()).queryAll()));
	}
}
