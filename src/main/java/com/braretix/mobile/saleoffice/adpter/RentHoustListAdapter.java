/*
 * Adapts a list of rental listings to the platform's two-line list rows, with the title on top and
 * address plus price below. The list is held by reference, so the caller's later changes show
 * after notifyDataSetChanged.
 */
package com.braretix.mobile.saleoffice.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braretix.mobile.saleoffice.bean.RentHouseZWSearchBean;

import java.util.List;

/**
 * 租房房源列表
 */
public class RentHoustListAdapter extends BaseAdapter {
	private Context mContext;
	private List<RentHouseZWSearchBean> mList;

	public RentHoustListAdapter(Context context, List<RentHouseZWSearchBean> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public RentHouseZWSearchBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; both text views are reset below, so no stale text
		// survives.
		if (convertView == null) {
			convertView = View.inflate(mContext, android.R.layout.simple_list_item_2, null);
		}
		RentHouseZWSearchBean bean = mList.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.title);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.address + "    " + bean.price);
		return convertView;
	}
}
