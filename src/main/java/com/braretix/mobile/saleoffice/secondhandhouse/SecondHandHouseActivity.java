/*
 * Shows second-hand housing for one city as a list fragment and a map fragment, stacked in a
 * ViewFlipper that the title buttons switch between. The city comes from the intent's "city"
 * extra, or else from the app's current city. onCreate builds both fragments and then loads search
 * conditions from the intent. onNewIntent repeats that loading for later intents. Conditions are
 * either taken straight from the intent or requested through SearchConditionsHandler, whose
 * callback passes them to both fragments.
 */
package com.braretix.mobile.saleoffice.secondhandhouse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.bean.CityBean;
import com.braretix.mobile.saleoffice.bean.SearchConditionBean;
import com.braretix.mobile.saleoffice.impl.TitleActivity;
import com.braretix.mobile.saleoffice.search.SearchActivity;
import com.braretix.mobile.saleoffice.search.handler.SearchConditionsHandler;
import com.braretix.mobile.saleoffice.util.DataCollectionUtil;
import com.leju.common.util.Utils;

import java.util.HashMap;

public class SecondHandHouseActivity extends TitleActivity implements View.OnClickListener
{

	public static String keyWord = null;

	public static Context mContext = null;
	
	public static CityBean cityBean = null;
	
	ViewFlipper mViewFlipper = null;
	
	CommunityFragment listFragment;
	MapFragment mapFragment = null;
	
	int changeCount = 0;
	boolean isfnishLoad = false;
	
	public static String price;
	public static boolean isFormSearch;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// 当前城市不支持二手房或无网络时关闭页面
		if (!enable())
		{
			// finish() does not end this method, so the view setup below still runs; only the
			// condition loading is skipped, and only when the network check fails.
			finish();
		}
		Intent it = getIntent();
		// cityBean must be set before initView, which puts city_cn in the title, and before
		// pullConditons, which sends city_en.
		cityBean = getCityBean(it);
		
	   initView();
	   
	   if (Utils.ConnectNetwork.checkNetwork(getApplicationContext()))
	   {
		   mContext = getApplicationContext();
		   
		   initConditons(it);
	   }
		
	}

	private CityBean getCityBean(Intent it)
	{
		// Reads getIntent() rather than the parameter; in onCreate both are the same intent.
		// Without a "city" extra, the bean is filled from AppContext's current city name and
		// coordinates.
		CityBean bean = null;
		
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null)
		{
			bean = (CityBean) mBundle.getSerializable("city");
		}
		
		if (bean == null)
		{
			CityBean currentBean = new CityBean();
			currentBean.city_cn = AppContext.cityCN;
			currentBean.setCity_en(AppContext.cityEN);
			currentBean.x = String.valueOf(AppContext.cityX);
			currentBean.y = String.valueOf(AppContext.cityY);
			bean = currentBean;
		}
		
		return bean;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	private void initView()
	{
		setTitle(cityBean.city_cn+"-"+"二手房");
		btnLeft.setOnClickListener(this);
		
		View view = getLayoutInflater().inflate(R.layout.activity_secondhandhouse, null);
		addView(view);
		
		btnRight1.setBackgroundResource(R.drawable.rent_house_search);
		btnRight2.setBackgroundResource(R.drawable.rent_house_map);
		
		btnRight2.setOnClickListener(this);
		btnRight1.setOnClickListener(this);
		
		
		mViewFlipper = (ViewFlipper)findViewById(R.id.secondhandhouse_viewflipper);
		mapFragment = new MapFragment();
		listFragment = new CommunityFragment();
		
		// The list is added first, so it is child 0 and the map is child 1; onClick relies on this
		// order.
		fragmentTransaction.add(R.id.secondhandhouse_viewflipper,listFragment);
		fragmentTransaction.add(R.id.secondhandhouse_viewflipper,mapFragment);
		fragmentTransaction.commit();
		
		if (mapFragment!=null)
		{
			mapFragment.reFresh();
		}
		
	}

	private boolean enable()
	{
		boolean flag = false;
		if (!AppContext.isSupportSecondHouse)
		{
			showToast("抱歉，当前城市没有二手房数据。");
		}
		else if(!Utils.ConnectNetwork.checkNetwork(getApplicationContext()))	//网络监测
		{
			showToast("没有可用的连接，请检查网络！");
		}
		else
		{
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		initConditons(intent);
		// Copies the new extras onto the activity's own intent, so later getIntent() calls see the
		// latest values.
		getIntent().putExtras(intent);
		super.onNewIntent(intent);
	}

	private void initConditons(Intent it){
		
		// With a "map" extra, both fragments get it, and the list also gets the keyword.
		// Otherwise, a "price" extra makes the list load with that price at once, while the
		// conditions fetched afterwards are only set. With neither extra, the list waits for the
		// fetched conditions.
		HashMap<String, SearchConditionBean> map = (HashMap<String, SearchConditionBean>) it.getSerializableExtra("map");
		String keyword = it.getStringExtra("keyword");
		
		if (map != null)
		{
			listFragment.initConditonsAndPullData(getApplicationContext(), map, keyword);
			mapFragment.initConditons(map);
		}
		else
		{
			price = it.getStringExtra("price");
			if (TextUtils.isEmpty(price))
			{
				pullConditons(callBack);
			}
			else
			{
				listFragment.initConditonsAndPullData(getApplicationContext(), price);
				pullConditons(onlySetcallBack);
			}
		}
	}
		
	/**
	 * Used when the list has not loaded yet: it both sets the conditions and pulls the list data.
	 */
	SearchConditionsHandler.SearchCallBack callBack = new SearchConditionsHandler.SearchCallBack()
	{

		@Override
		public void onStart()
		{
		}
		
		@Override
		public void onRequest(HashMap<String, SearchConditionBean> map, int filterType)
		{
			listFragment.initConditonsAndPullData(getApplicationContext(), map);
			mapFragment.initConditons(map);
		}
	};
	
	/**
	 * Used after the list was already loaded by price, so here it only sets conditions and does
	 * not pull again.
	 */
	SearchConditionsHandler.SearchCallBack onlySetcallBack = new SearchConditionsHandler.SearchCallBack()
	{

		@Override
		public void onStart()
		{
		}
		
		@Override
		public void onRequest(HashMap<String, SearchConditionBean> map, int filterType)
		{
			listFragment.initConditons(map);
			mapFragment.initConditons(map);
		}
	};
	
	private void pullConditons(SearchConditionsHandler.SearchCallBack mCallBack)
	{
		new SearchConditionsHandler(getApplicationContext(), cityBean.getCity_en(), 1, mCallBack).requestConditions();
	}
	
	HashMap<String, SearchConditionBean> map = null;

	@Override
	public void OnLoadFailed()
	{
		super.OnLoadFailed();
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.title_btn_left:
			this.finish();
			break;
		case R.id.title_btn_right1:
			if (mViewFlipper.getDisplayedChild()==0)
			{
				DataCollectionUtil.sendUMengData(getApplicationContext(), "esf_list_search", "二手房列表页搜索点击");
			}
			else 
			{
				DataCollectionUtil.sendUMengData(getApplicationContext(), "esf_map_search", "二手房地图页搜索点击");
			}
		
			Intent it = new Intent(getApplicationContext(), SearchActivity.class);
			it.putExtra("entrance", "second_hand_house");
			startActivity(it);
			break;
		case R.id.title_btn_right2:
			DataCollectionUtil.sendUMengData(getApplicationContext(), "");
			// 首次切换到地图时初始化地图
			if(changeCount==0){
				changeCount++;
				mapFragment.init();
			}
			changeCount++;
			mViewFlipper.showNext();
			// Child 1 is the map, so the button shows the category icon that leads back to the
			// list.
			if(mViewFlipper.getDisplayedChild()==1){
				showButton(btnRight2,R.drawable.btn_category);
			}else{
				showButton(btnRight2,R.drawable.rent_house_map);
			}
			
			if (changeCount%2 == 0) 
			{
				DataCollectionUtil.sendUMengData(getApplicationContext(), "esf_mode_change", "二手房列表页切换地图");
			}
			else
			{
				DataCollectionUtil.sendUMengData(getApplicationContext(), "esf_mode_change", "二手房地图页切换列表");
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		
		// The back key closes the page directly and consumes the event; every other key goes to
		// the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.finish();
			return true;
		}else    
		{
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}
}
