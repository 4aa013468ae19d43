/*
 * A ListView that builds a new adapter from every stored favourite new house on each loadData
 * call. Each row shows name and price separated by four spaces, with the address on a second line.
 */
package com.braretix.mobile.saleoffice.personalcenter.view;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.braretix.mobile.saleoffice.daobean.NewHouseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的楼盘
 */
public class CollectionRecordNewHouseView extends ListView {
	public CollectionRecordNewHouseView(Context context) {
		super(context);
	}

	public void loadData(boolean isRefresh) {
		List<String> rows = new ArrayList<String>();
		for (NewHouseBean bean : new NewHouseDao(getContext()).queryAll()) {
			rows.add(bean.name + "    " + bean.price + "\n" + bean.address);
		}
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows));
	}
}
