/*
 * Shows second-hand communities as markers on a map view. The map and a CommunityHandler in map
 * mode are made only by init, which then loads; before that, reFresh does nothing, while
 * initConditons may store the condition map at any time for the next load. Each load resets the
 * handler's params, sets the city and the stored conditions, and pulls; onCallBack redraws all
 * markers.
 */
package com.braretix.mobile.saleoffice.secondhandhouse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.MapView;
import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.bean.SearchConditionBean;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.Community;
import com.braretix.mobile.saleoffice.secondhandhouse.request.CommunityHandler;
import com.leju.common.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 二手房小区地图，第一次切换到地图时 init
 */
public class MapFragment extends Fragment implements CommunityHandler.CommunityCallBack {
	private FrameLayout mRoot;
	private MapView mMapView;
	private CommunityHandler mHandler;
	private HashMap<String, SearchConditionBean> mConditions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = new FrameLayout(getActivity());
		return mRoot;
	}

	public void initConditons(HashMap<String, SearchConditionBean> map) {
		mConditions = map;
	}

	/**
	 * Must run after onCreateView, since the map is added to mRoot.
	 */
	public void init() {
		mMapView = new MapView(getActivity());
		mRoot.addView(mMapView);
		mHandler = new CommunityHandler(getActivity(), CommunityHandler.MODE_MAP, this);
		reFresh();
	}

	/**
	 * 初始化之后按当前条件重新加载
	 */
	public void reFresh() {
		if (mHandler == null) {
			return;
		}
		mHandler.reSetParams();
		mHandler.setConditons("city", SecondHandHouseActivity.cityBean.getCity_en());
		// mConditions is whatever initConditons last stored, null included.
		mHandler.setConditons(mConditions);
		mHandler.pullData();
	}

	@Override
	public void onCallBack(ArrayList<Community> communitys, int totalPage) {
		if (communitys == null) {
			// The fragment may be detached by the time the reply arrives; then the message is
			// skipped.
			if (getActivity() != null) {
				Utils.showMsg(getActivity(), getString(R.string.network_fails));
			}
			return;
		}
		// Old markers are cleared so each load shows only the latest result.
		mMapView.clearMarkers();
		for (Community community : communitys) {
			// x and y arrive as strings and are parsed to doubles, x first then y; a non-numeric
			// value throws NumberFormatException.
			mMapView.addMarker(Double.parseDouble(community.x), Double.parseDouble(community.y), community.name);
		}
	}
}
