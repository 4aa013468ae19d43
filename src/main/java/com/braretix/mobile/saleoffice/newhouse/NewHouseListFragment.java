package com.braretix.mobile.saleoffice.newhouse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.braretix.mobile.saleoffice.newhouse.adapter.HouseInfoAdapter;
import com.braretix.mobile.saleoffice.newhouse.bean.HouseInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新房列表：当前城市的楼盘，搜索返回时按关键字重新加载
 */
public class NewHouseListFragment extends NewHouseBaseFragment {
	private List<HouseInfo> mDatas = new ArrayList<HouseInfo>();
	private HouseInfoAdapter mAdapter;
	private String mKeyword;
	private boolean mLoaded;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		mAdapter = new HouseInfoAdapter(getActivity(), mDatas);
		listView.setAdapter(mAdapter);
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		String keyword = getActivity().getIntent().getStringExtra("keyword");
		if (!mLoaded || !TextUtils.equals(keyword, mKeyword)) {
			mLoaded = true;
			mKeyword = keyword;
			loadData();
		}
	}

	@SuppressWarnings("deprecation")
	private void loadData() {
		putCity();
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
		mDatas.clear();
		if (jsonObj != null) {
			try {
				mDatas.addAll(Arrays.asList(new Gson().fromJson(jsonObj.getJSONArray("entry").toString(), HouseInfo[].class)));
			} catch (JSONException e) {
				onRequestFailure(10001, e.getMessage());
			}
		}
		mAdapter.notifyDataSetChanged();
	}
}
