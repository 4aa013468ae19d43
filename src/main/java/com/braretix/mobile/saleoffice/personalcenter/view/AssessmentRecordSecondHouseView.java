/*
 * A ListView that builds a new adapter from every stored second-hand assessment on each loadData
 * call. Each row shows name and price separated by four spaces, with time below. isRefresh does
 * not change the result.
 */
package com.braretix.mobile.saleoffice.personalcenter.view;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.braretix.mobile.saleoffice.daobean.AssessmentSecondHandHouseDao;
import com.braretix.mobile.saleoffice.preferential.bean.AssessmentRecordSecondHandHouseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手房评估记录
 */
public class AssessmentRecordSecondHouseView extends ListView {
	public AssessmentRecordSecondHouseView(Context context) {
		super(context);
	}

	public void loadData(boolean isRefresh) {
		List<String> rows = new ArrayList<String>();
		for (AssessmentRecordSecondHandHouseBean bean : new AssessmentSecondHandHouseDao(getContext()).queryAll()) {
			rows.add(bean.name + "    " + bean.price + "\n" + bean.time);
		}
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows));
	}
}
