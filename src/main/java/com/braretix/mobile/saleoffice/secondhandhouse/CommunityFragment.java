/*
 * Shows second-hand communities as text rows of name and price, loaded through one
 * CommunityHandler in list mode. Each load entry resets the handler's params, sets the city from
 * SecondHandHouseActivity.cityBean, then adds either a condition map with an optional keyword or a
 * single price, and pulls. onCallBack rebuilds the rows. The row list is shared with the adapter,
 * so refilling it and notifying is how the view updates.
 */
package com.braretix.mobile.saleoffice.secondhandhouse;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.bean.SearchConditionBean;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.Community;
import com.braretix.mobile.saleoffice.secondhandhouse.request.CommunityHandler;
import com.leju.common.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 二手房小区列表
 */
public class CommunityFragment extends Fragment implements CommunityHandler.CommunityCallBack {
	private CommunityHandler mHandler;
	private HashMap<String, SearchConditionBean> mConditions;
	/**
	 * The adapter is built on this same list, so rows added before the view exists show once
	 * onCreateView runs.
	 */
	private List<String> mRows = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mRows);
		listView.setAdapter(mAdapter);
		return listView;
	}

	/**
	 * 只记下查询条件，不加载
	 */
	public void initConditons(HashMap<String, SearchConditionBean> map) {
		mConditions = map;
	}

	public void initConditonsAndPullData(Context context, HashMap<String, SearchConditionBean> map) {
		initConditonsAndPullData(context, map, null);
	}

	/**
	 * The map is stored and sent; a blank or null keyword is left out of the request.
	 */
	public void initConditonsAndPullData(Context context, HashMap<String, SearchConditionBean> map, String keyword) {
		initConditons(map);
		resetHandler(context);
		mHandler.setConditons(map);
		if (Utils.StringUitls.isNotBlank(keyword)) {
			mHandler.setConditons("keyword", keyword);
		}
		mHandler.pullData();
	}

	/**
	 * A price-only reload: the stored condition map is not reapplied, so the request carries just
	 * the city and the price.
	 */
	public void initConditonsAndPullData(Context context, String price) {
		resetHandler(context);
		mHandler.setConditons("price", price);
		mHandler.pullData();
	}

	private void resetHandler(Context context) {
		mContext = context;
		// The handler is made once and kept, so later calls reuse the context and callback of the
		// first call.
		if (mHandler == null) {
			mHandler = new CommunityHandler(context, CommunityHandler.MODE_LIST, this);
		}
		// Clearing params first keeps conditions from an earlier search out of this one.
		mHandler.reSetParams();
		// The city is set after every reset; SecondHandHouseActivity.cityBean must be set before
		// any load.
		mHandler.setConditons("city", SecondHandHouseActivity.cityBean.getCity_en());
	}

	@Override
	public void onCallBack(ArrayList<Community> communitys, int totalPage) {
		if (communitys == null) {
			// mContext is the context from the last load call, so the message does not depend on
			// getActivity.
			Utils.showMsg(mContext, mContext.getString(R.string.network_fails));
			return;
		}
		mRows.clear();
		for (Community community : communitys) {
			// For a community named A priced 30000 the row reads A, four spaces, then 30000.
			mRows.add(community.name + "    " + community.price);
		}
		// The adapter is null until onCreateView runs; rows still land in mRows and show once it
		// does.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
}
