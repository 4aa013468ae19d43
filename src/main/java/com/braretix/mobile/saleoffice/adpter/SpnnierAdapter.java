/*
 * Array adapter for spinners; the two-argument constructor uses the platform's simple spinner item
 * layout for the closed view and its dropdown item layout for the open list.
 */
package com.braretix.mobile.saleoffice.adpter;

import android.content.Context;
import android.widget.ArrayAdapter;

/** 
 * @Description:下拉显示
 */
public class SpnnierAdapter<T> extends ArrayAdapter<T> {
	public SpnnierAdapter(Context context, int textViewResourceId, T[] objects) {
		super(context, textViewResourceId, objects);
	}
	public SpnnierAdapter(Context context, T[] objs) {
		super(context, android.R.layout.simple_spinner_item, objs);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
	@Override
	public void setDropDownViewResource(int resource) {
		super.setDropDownViewResource(resource);
	}
}
