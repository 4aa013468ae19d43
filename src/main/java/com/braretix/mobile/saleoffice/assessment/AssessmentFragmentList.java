/*
 * Shows the assessment city's projects in a list with a pinned header holding the city name.
 * onCreateView builds the list, the header and the adapter over mDatas; onActivityCreated then
 * sets the header text, calls putCity, shows loading and requests assess/list.json.
 * onRequestSuccess replaces mDatas with the parsed entry array and refreshes the adapter; parse
 * errors go to onRequestFailure, which also shows the message.
 */
package com.braretix.mobile.saleoffice.assessment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braretix.mobile.saleoffice.assessment.adapter.AssessmentListAdapter;
import com.braretix.mobile.saleoffice.assessment.bean.AssessmentListItemBean;
import com.braretix.mobile.saleoffice.assessment.view.PinnedHeaderListView;
import com.braretix.mobile.saleoffice.util.HttpRequestUtil;
import com.google.gson.Gson;
import com.leju.common.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评估城市的楼盘列表
 */
public class AssessmentFragmentList extends AssessmentBaseFragment {
	/**
	 * Shared with the adapter by reference, so it is cleared and refilled in place and never
	 * reassigned.
	 */
	private List<AssessmentListItemBean> mDatas = new ArrayList<AssessmentListItemBean>();
	private AssessmentListAdapter mAdapter;
	private TextView mHeader;

	/**
	 * 列表筛选项
	 */
	public static class Option {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PinnedHeaderListView listView = new PinnedHeaderListView(getActivity());
		mHeader = new TextView(getActivity());
		mHeader.setBackgroundColor(0xFFE3F2FD);
		mHeader.setPadding(16, 8, 16, 8);
		listView.setPinnedHeaderView(mHeader);
		mAdapter = new AssessmentListAdapter(getActivity(), mDatas);
		// 第一条滚出后显示悬浮的城市名
		mAdapter.setFlowPosition(1);
		listView.setAdapter(mAdapter);
		return listView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mHeader exists only after onCreateView, which runs before onActivityCreated.
		mHeader.setText(AssessmentActivity.mCityCN);
		putCity();
		showLoading();
		doAsyncRequestGet(HttpRequestUtil.FromIndex.ASSESSMENT, "assess/list.json");
	}

	@Override
	protected void onRequestSuccess(JSONObject jsonObj) {
		// Clearing first means a null response or a parse error leaves the list empty rather than
		// showing old rows.
		mDatas.clear();
		if (jsonObj != null) {
			try {
				mDatas.addAll(Arrays.asList(new Gson().fromJson(jsonObj.getJSONArray("entry").toString(),
						AssessmentListItemBean[].class)));
			} catch (JSONException e) {
				// The same failure type the map fragment and the city screen pass on a parse
				// error.
				onRequestFailure(10001, e.getMessage());
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onRequestFailure(int type, String msg) {
		super.onRequestFailure(type, msg);
		Utils.showMsg(getActivity(), msg);
	}
}
