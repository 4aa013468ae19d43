/*
 * Builds a condition bar above a house list. On first start, it requests the three dictionaries
 * one after another through NewHouseActivity; each reply adds a Spinner whose selection changes
 * update a request parameter and reload the list. onResume loads on the first visit or whenever
 * the activity intent's keyword differs from the one last loaded. Results from "entry" fill
 * mDatas, which the adapter shares.
 */
package com.braretix.mobile.saleoffice.newhouse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.braretix.mobile.saleoffice.adpter.SpnnierAdapter;
import com.braretix.mobile.saleoffice.bean.SearchConditionBean;
import com.braretix.mobile.saleoffice.newhouse.adapter.HouseInfoAdapter;
import com.braretix.mobile.saleoffice.newhouse.bean.HouseInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新房列表：当前城市的楼盘，搜索返回时按关键字重新加载；列表上方的区域、价格、户型条件选择后重新加载
 */
public class NewHouseListFragment extends NewHouseBaseFragment implements NewHouseActivity.OnDiceRequestComplateListener {
	/**
	 * Request order of the dictionaries; mDictCount indexes the next one.
	 */
	private static final String[] DICT_TYPES = { "district", "pricerange", "room" };
	/**
	 * Shared with the adapter by reference and refilled in place, so notifyDataSetChanged sees the
	 * new rows.
	 */
	private List<HouseInfo> mDatas = new ArrayList<HouseInfo>();
	private HouseInfoAdapter mAdapter;
	private String mKeyword;
	/**
	 * Needed because a null keyword equals a null mKeyword under TextUtils.equals, which alone
	 * would skip the first load.
	 */
	private boolean mLoaded;
	private LinearLayout mConditionBar;
	/**
	 * Dictionaries requested so far, from 0 to 3. It is incremented on each request, so a later
	 * onStart does not restart the chain.
	 */
	private int mDictCount;
	/** 每种条件当前选中的键 */
	private HashMap<String, String> mConditions = new HashMap<String, String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		mConditionBar = new LinearLayout(getActivity());
		root.addView(mConditionBar);
		ListView listView = new ListView(getActivity());
		mAdapter = new HouseInfoAdapter(getActivity(), mDatas);
		listView.setAdapter(mAdapter);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only the first start begins the chain; later onStart calls find a nonzero count.
		if (mDictCount == 0) {
			requestNextDict();
		}
	}

	/**
	 * 条件逐个请求：NewHouseActivity 一次只保留一个监听
	 */
	private void requestNextDict() {
		if (mDictCount < DICT_TYPES.length) {
			((NewHouseActivity) getActivity()).requestDict(this, DICT_TYPES[mDictCount++]);
		}
	}

	@Override
	public void onRequestComplate(final SearchConditionBean scb, final String dictType) {
		// A reply after the fragment is detached is dropped, and the chain stops there.
		if (!isAdded()) {
			return;
		}
		if (scb != null) {
			// Records the first key as the default without adding it to the request. When the
			// spinner first reports position 0, the put returns that same key and no reload
			// happens.
			mConditions.put(dictType, scb.keys.get(0));
			Spinner spinner = new Spinner(getActivity());
			spinner.setAdapter(new SpnnierAdapter<String>(getActivity(), scb.values.toArray(new String[0])));
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					String key = scb.keys.get(position);
					// put returns the previous key, and only a change reloads. Picking position 2
					// first replaces keys[0] with keys[2], sets the parameter and reloads.
					if (!key.equals(mConditions.put(dictType, key))) {
						put(dictType, key);
						loadData();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			mConditionBar.addView(spinner, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		// Called even when scb is null, so a missing dictionary does not stop the ones after it.
		requestNextDict();
	}

	@Override
	public void onResume() {
		super.onResume();
		String keyword = getActivity().getIntent().getStringExtra("keyword");
		// After loading keyword "A", a new search "B" in the intent reloads; resuming with "A"
		// again does nothing.
		if (!mLoaded || !TextUtils.equals(keyword, mKeyword)) {
			mLoaded = true;
			mKeyword = keyword;
			loadData();
		}
	}

	@SuppressWarnings("deprecation")
	private void loadData() {
		putCity();
		// Removing an empty keyword stops an earlier search term from staying in the parameters.
		if (TextUtils.isEmpty(mKeyword)) {
			remove("keyword");
		} else {
			put("keyword", mKeyword);
		}
		showLoading();
		doAsyncRequestGet("house/list.json");
	}

	@Override
	protected void onRequestSuccess(JSONObject jsonObj) {
		// Cleared before parsing, so a null response or parse error leaves an empty list.
		mDatas.clear();
		if (jsonObj != null) {
			try {
				mDatas.addAll(Arrays.asList(new Gson().fromJson(jsonObj.getJSONArray("entry").toString(), HouseInfo[].class)));
			} catch (JSONException e) {
				// A parse error goes to onRequestFailure with code 10001, and the list stays
				// empty.
				onRequestFailure(10001, e.getMessage());
			}
		}
		mAdapter.notifyDataSetChanged();
	}
}
