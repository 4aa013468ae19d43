/*
 * Lists the second-hand houses of the agent passed in the agent extra, with the agent's name as
 * title. onCreate builds an empty list, then opens a loading dialog and starts a
 * HouseListResponseHandler request carrying the agent id. onResult closes the dialog and either
 * fills the adapter or reports the failure.
 */
package com.braretix.mobile.saleoffice.secondhandhouse;

import android.os.Bundle;
import android.widget.ListView;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.adpter.SecondHouseAdapter;
import com.braretix.mobile.saleoffice.impl.TitleActivity;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.Agent;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.SecondHouse;
import com.braretix.mobile.saleoffice.secondhandhouse.request.HouseListResponseHandler;

import java.util.ArrayList;

/**
 * 经纪人的房源列表
 */
public class AgentHousesListActivity extends TitleActivity implements HouseListResponseHandler.HousesCallBack {
	private SecondHouseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen expects a serialized Agent under the agent key; the title and the request
		// both read from it.
		Agent agent = (Agent) getIntent().getSerializableExtra("agent");
		setTitle(agent.getName());
		showButton(btnLeft, R.drawable.btn_back);
		hideButton(btnRight1);
		hideButton(btnRight2);
		ListView listView = new ListView(this);
		mAdapter = new SecondHouseAdapter(this, true);
		listView.setAdapter(mAdapter);
		addView(listView);

		HouseListResponseHandler handler = new HouseListResponseHandler(AppContext.URL + "v2/esf/agent_house.json?", agent, this);
		// agent_id is added to the handler's own request params before pullData sends them.
		handler.getRequest().put("agent_id", agent.id);
		showLoadDialog();
		handler.pullData();
	}

	@Override
	public void onResult(ArrayList<SecondHouse> houses, int page) {
		closeLoadDialog();
		// A null list means the request failed; an empty list still goes to the adapter and clears
		// it.
		if (houses == null) {
			OnLoadFailed();
		} else {
			mAdapter.update(houses);
		}
	}
}
