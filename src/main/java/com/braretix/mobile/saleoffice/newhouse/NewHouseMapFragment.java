/*
 * Splits the screen between a map view and a house list. Once the activity is created, it requests
 * nearby houses for the city and AppContext's cityX and cityY, sent as x and y. Each success
 * clears both the list and the markers, fills the list from "entry", adds one marker per house,
 * then refreshes the list.
 */
package com.braretix.mobile.saleoffice.newhouse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.newhouse.adapter.NearbyHouseInfoAdapter;
import com.braretix.mobile.saleoffice.newhouse.bean.NearbyHouseInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新房地图：城市中心周边的楼盘，地图标注加列表
 */
public class NewHouseMapFragment extends NewHouseBaseFragment {
	private MapView mMapView;
	/**
	 * Shared with the adapter and refilled in place.
	 */
	private List<NearbyHouseInfo> mDatas = new ArrayList<NearbyHouseInfo>();
	private NearbyHouseInfoAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		mMapView = new MapView(getActivity());
		// The map and the list each get height 0 and weight 1, so each takes half the height.
		root.addView(mMapView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		ListView listView = new ListView(getActivity());
		mAdapter = new NearbyHouseInfoAdapter(getActivity(), mDatas);
		listView.setAdapter(mAdapter);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		putCity();
		put("x", AppContext.cityX);
		put("y", AppContext.cityY);
		showLoading();
		// Requested once per onActivityCreated; resuming the fragment does not reload.
		doAsyncRequestGet("house/nearby.json");
	}

	@Override
	protected void onRequestSuccess(JSONObject jsonObj) {
		mDatas.clear();
		// Markers are cleared with the list, so the map and the list show the same houses.
		mMapView.clearMarkers();
		if (jsonObj != null) {
			try {
				mDatas.addAll(Arrays.asList(new Gson().fromJson(jsonObj.getJSONArray("entry").toString(), NearbyHouseInfo[].class)));
			} catch (JSONException e) {
				onRequestFailure(10001, e.getMessage());
			}
		}
		// After a parse error, mDatas is empty and no markers are added; x and y are parsed to
		// doubles and passed in that order, with the name as the title.
		for (NearbyHouseInfo info : mDatas) {
			mMapView.addMarker(Double.parseDouble(info.x), Double.parseDouble(info.y), info.name);
		}
		mAdapter.notifyDataSetChanged();
	}
}
