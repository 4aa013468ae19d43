/*
 * Lets the user pick the assessment city from assess/city.json. The parsed array goes into
 * AssessmentActivity.mCitys and its names fill the list in the same order, so a list position is
 * also an array index. A tap copies the chosen city into the AssessmentActivity statics, opens
 * AssessmentActivity only when the launch intent carries index mainActivity, and then finishes in
 * every case.
 */
package com.braretix.mobile.saleoffice.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.braretix.mobile.saleoffice.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评估城市选择
 */
public class CitySelectActivity extends AssessmentBaseActivity implements AdapterView.OnItemClickListener {
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择评估城市");
		showButton(btnLeft, R.drawable.btn_back);
		mListView = new ListView(this);
		mListView.setOnItemClickListener(this);
		addView(mListView);
		doAsyncRequestGet("assess/city.json");
	}

	@Override
	protected void onRequestSuccess(JSONObject obj) {
		try {
			// Kept in a static field so that onItemClick can index it by list position.
			AssessmentActivity.mCitys = new Gson().fromJson(obj.getJSONArray("entry").toString(),
					AssessmentActivity.City[].class);
		} catch (JSONException e) {
			onRequestFailure(10001, e.getMessage());
			// Returning here leaves the list without an adapter, so nothing can be tapped.
			return;
		}
		List<String> names = new ArrayList<String>();
		for (AssessmentActivity.City city : AssessmentActivity.mCitys) {
			names.add(city.city_name);
		}
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AssessmentActivity.City city = AssessmentActivity.mCitys[position];
		AssessmentActivity.mCityCN = city.city_name;
		AssessmentActivity.mCityEN = city.city_code;
		AssessmentActivity.mCityX = city.x;
		AssessmentActivity.mCityY = city.y;
		// Only the exact string 1 turns the flag on; any other value, null included, turns it off.
		AssessmentActivity.isSupportLJD = "1".equals(city.lejudai);
		// Other launchers simply regain control when this screen finishes below.
		if ("mainActivity".equals(getIntent().getStringExtra("index"))) {
			startActivity(new Intent(this, AssessmentActivity.class));
		}
		finish();
	}
}
