/*
 * Stand-in for the Baidu map SDK's MapView (a map renderer): a frame that lists one label per
 * marked point instead of drawing a map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {
	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addMarker(double x, double y, String title) {
		TextView label = new TextView(getContext());
		label.setText(title);
		label.setTag(new double[] { x, y });
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = getChildCount() * (int) (32 * getResources().getDisplayMetrics().density);
		addView(label, params);
	}

	public void clearMarkers() {
		removeAllViews();
	}
}
