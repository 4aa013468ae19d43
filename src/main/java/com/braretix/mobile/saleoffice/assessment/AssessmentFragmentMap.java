/*
 * Shows the assessment city's projects as markers on a map view, one marker per entry in the
 * assess/list.json response. Loading starts in onActivityCreated after putCity, and each
 * successful response clears the old markers before adding the new ones.
 */
package com.braretix.mobile.saleoffice.assessment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;
import com.braretix.mobile.saleoffice.assessment.bean.AssessmentListItemBean;
import com.braretix.mobile.saleoffice.util.HttpRequestUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评估城市的楼盘地图，每个楼盘一个标注
 */
public class AssessmentFragmentMap extends AssessmentBaseFragment {
	private MapView mMapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMapView = new MapView(getActivity());
		return mMapView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		putCity();
		showLoading();
		doAsyncRequestGet(HttpRequestUtil.FromIndex.ASSESSMENT, "assess/list.json");
	}

	@Override
	protected void onRequestSuccess(JSONObject jsonObj) {
		// Cleared before the null check, so a null response leaves the map with no markers.
		mMapView.clearMarkers();
		if (jsonObj == null) {
			return;
		}
		try {
			AssessmentListItemBean[] items = new Gson().fromJson(jsonObj.getJSONArray("entry").toString(),
					AssessmentListItemBean[].class);
			for (AssessmentListItemBean item : items) {
				// x is passed as the first coordinate and y as the second, both parsed from
				// strings.
				mMapView.addMarker(Double.parseDouble(item.x), Double.parseDouble(item.y), item.name);
			}
		} catch (JSONException e) {
			// Markers added before the error stay on the map.
			onRequestFailure(10001, e.getMessage());
		}
	}
}
