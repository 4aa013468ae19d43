/*
 * Lists the current city's lines by title. mLines keeps the parsed array in list order, so a click
 * position indexes it. A response without an "entry" array goes to the JSON failure handler, which
 * shows the server's "error" text or network_fails; a string failure calls OnLoadFailed. A click
 * marks the line's from_where and opens ImmediatelySignUpActivity with the line as "info".
 */
package com.braretix.mobile.saleoffice.newlookhouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.impl.TitleActivity;
import com.braretix.mobile.saleoffice.info.NewLookHouseInfo;
import com.google.gson.Gson;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 看房团：城市的看房线路，点击线路报名
 */
public class NewLookHouseActivity extends TitleActivity implements AdapterView.OnItemClickListener {
	/**
	 * Null until a response parses; rows exist only after that.
	 */
	private NewLookHouseInfo.NewLookHouseParentItemInfo[] mLines;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("看房团");
		hideButton(btnRight1);
		hideButton(btnRight2);
		final ListView listView = new ListView(this);
		listView.setOnItemClickListener(this);
		addView(listView);

		RequestParams params = AppContext.creatBasicRequestParams();
		// Uses AppContext.cityEN, which SwitchCityAct sets when a city is picked.
		params.put("city", AppContext.cityEN);
		HttpUtils.get(AppContext.URL + "lookhouse/list.json", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				// Null when "entry" is absent or not an array.
				JSONArray entry = response.optJSONArray("entry");
				if (entry == null) {
					// Passes the response on, so its "error" text can be shown.
					onFailure(null, response);
					return;
				}
				mLines = new Gson().fromJson(entry.toString(), NewLookHouseInfo.NewLookHouseParentItemInfo[].class);
				// Titles follow mLines order, so a list position equals the array index.
				String[] titles = new String[mLines.length];
				for (int i = 0; i < mLines.length; i++) {
					titles[i] = mLines[i].title;
				}
				listView.setAdapter(new ArrayAdapter<String>(NewLookHouseActivity.this, android.R.layout.simple_list_item_1, titles));
			}

			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				showToast(errorResponse.optString("error", getString(R.string.network_fails)));
			}

			@Override
			public void onFailure(Throwable error, String content) {
				OnLoadFailed();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Set on the instance before it is put into the intent extra.
		mLines[position].from_where = "NewLookHouseActivity";
		startActivity(new Intent(this, ImmediatelySignUpActivity.class).putExtra("info", mLines[position]));
	}
}
