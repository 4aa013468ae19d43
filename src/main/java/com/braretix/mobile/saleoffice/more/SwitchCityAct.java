/*
 * Shows a city list fetched when the activity is created. When the "entry" array parses, the
 * stored cities in CityDao are replaced and the new list is shown; on a JSON error or request
 * failure, the stored cities are shown instead. Picking a city copies its fields into AppContext's
 * static fields and SharedPrefUtil, sets RESULT_OK and finishes. mCitys and the adapter rows stay
 * in the same order, so a click position indexes the bean directly.
 */
package com.braretix.mobile.saleoffice.more;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.bean.CityBean;
import com.braretix.mobile.saleoffice.daobean.CityDao;
import com.braretix.mobile.saleoffice.impl.TitleActivity;
import com.braretix.mobile.saleoffice.util.SharedPrefUtil;
import com.google.gson.Gson;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换城市：城市列表来自 city/list.json 并存入 CityDao，请求失败时显示已存的城市
 */
public class SwitchCityAct extends TitleActivity implements AdapterView.OnItemClickListener {
	private ListView mListView;
	/**
	 * Same order as the adapter's names, so onItemClick can index it by position; empty until
	 * showCitys runs.
	 */
	private List<CityBean> mCitys = new ArrayList<CityBean>();
	private CityDao mCityDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("切换城市");
		hideButton(btnRight1);
		hideButton(btnRight2);
		mListView = new ListView(this);
		mListView.setOnItemClickListener(this);
		addView(mListView);
		mCityDao = new CityDao(this);
		// Closed only in showCitys, which every response path calls.
		showLoadDialog();
		HttpUtils.get(AppContext.URL + "city/list.json", AppContext.creatBasicRequestParams(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					// Parsing comes before deleteAll: if "entry" is missing, the JSONException is
					// thrown first, so the stored cities survive and are shown.
					CityBean[] citys = new Gson().fromJson(response.getJSONArray("entry").toString(), CityBean[].class);
					// Replaces the stored cities wholesale, so cities no longer in the response
					// are dropped.
					mCityDao.deleteAll();
					for (CityBean city : citys) {
						mCityDao.insert(city);
					}
					showCitys(Arrays.asList(citys));
				} catch (JSONException e) {
					showCitys(mCityDao.queryAll());
				}
			}

			@Override
			protected void handleFailureMessage(Throwable e, String responseBody) {
				showCitys(mCityDao.queryAll());
			}
		});
	}

	private void showCitys(List<CityBean> citys) {
		closeLoadDialog();
		mCitys = citys;
		List<String> names = new ArrayList<String>();
		for (CityBean city : citys) {
			names.add(city.city_cn);
		}
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityBean city = mCitys.get(position);
		AppContext.cityCN = city.city_cn;
		AppContext.cityEN = city.getCity_en();
		AppContext.cityX = city.x;
		AppContext.cityY = city.y;
		// True only when the field is exactly "1"; null or any other value gives false.
		AppContext.isSupportSecondHouse = "1".equals(city.esf);
		AppContext.isSupportLJD = "1".equals(city.ljd);
		// The same values are stored through SharedPrefUtil under fixed keys.
		SharedPrefUtil.put("leju_pref_field_city_cn", AppContext.cityCN);
		SharedPrefUtil.put("leju_pref_field_city_en", AppContext.cityEN);
		SharedPrefUtil.put("leju_pref_field_city_x", AppContext.cityX);
		SharedPrefUtil.put("leju_pref_field_city_y", AppContext.cityY);
		SharedPrefUtil.put("leju_pref_field_city_esf", AppContext.isSupportSecondHouse);
		SharedPrefUtil.put("leju_pref_field_city_ljd", AppContext.isSupportLJD);
		// The caller sees RESULT_OK only after a pick; leaving with back keeps the activity's
		// default result.
		setResult(RESULT_OK);
		finish();
	}
}
