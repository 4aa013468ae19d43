/*
 * A ListView that builds a new adapter from every stored new-house assessment on each loadData
 * call. Each row shows name and price separated by four spaces, with time on a second line.
 * isRefresh does not change the result.
 */
package com.braretix.mobile.saleoffice.personalcenter.view;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.braretix.mobile.saleoffice.daobean.AssessmentNewHouseDao;
import com.braretix.mobile.saleoffice.preferential.bean.AssessmentRecordNewHouseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 新房评估记录
 */
public class AssessmentRecordNewHouseView extends ListView {
	public AssessmentRecordNewHouseView(Context context) {
		super(context);
	}

	public void loadData(boolean isRefresh) {
		List<String> rows = new ArrayList<String>();
		for (AssessmentRecordNewHouseBean bean : new AssessmentNewHouseDao(getContext()).queryAll()) {
			rows.add(bean.name + "    " + bean.price + "\n" + bean.time);
		}
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows));
	}
}
