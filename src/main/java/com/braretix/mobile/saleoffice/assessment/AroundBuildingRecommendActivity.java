/*
 * Shows a recommendation list under a title bar with only the back button visible, built on the
 * assessment base activity. The list is filled from a fixed array of ten identical names and ends
 * in a footer row with a "see more" label. Pressing back finishes the activity.
 */
package com.braretix.mobile.saleoffice.assessment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braretix.mobile.saleoffice.R;

import java.util.Arrays;

public class AroundBuildingRecommendActivity extends AssessmentBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	private void initViews() {
		addView(getLayoutInflater().inflate(R.layout.assessment_activity_around_building_recommend, null));
		setTitle("周边楼盘推荐");
		showButton(btnLeft, R.drawable.btn_back);
		btnLeft.setOnClickListener(this);
		hideButton(btnRight2);
		hideButton(btnRight1);
		
		mListView = (ListView) findViewById(R.id.listView1);
		mListView.setOnItemClickListener(this);
		
		View footer = getLayoutInflater().inflate(R.layout.assessment_list_footer, null);
		((TextView)footer.findViewById(R.id.label)).setText("查看更多楼盘");
		// The footer is added before setAdapter, which older platform versions require, and it
		// takes the list position after the ten items.
		mListView.addFooterView(footer);
		
		mListView.setAdapter(new ArrayAdapter<String>(this, R.layout.assessment_activity_list_item, R.id.name, Arrays.asList("紫金新干线","紫金新干线","紫金新干线","紫金新干线","紫金新干线","紫金新干线","紫金新干线","紫金新干线","紫金新干线","紫金新干线")));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_btn_left:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
}
