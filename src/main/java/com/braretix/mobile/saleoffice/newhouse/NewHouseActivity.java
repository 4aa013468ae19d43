/*
 * Runs the new-house screen, which shows a list fragment taken from the layout and a map fragment
 * that is created the first time the user switches to the map. On every onStart and onNewIntent,
 * getCityInfo() picks the city from the "citybean" extra, or from the global AppContext values if
 * there is none, and the title is rebuilt from it. requestDict fetches the search conditions for
 * that city. The shared searchCallBack then gives the stored listener only the entry for the
 * requested dictionary type. The title buttons close the screen, open SearchActivity, or switch
 * between list and map, and the search button logs an analytics event that depends on which mode
 * is showing.
 */
package com.braretix.mobile.saleoffice.newhouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.bean.CityBean;
import com.braretix.mobile.saleoffice.bean.SearchConditionBean;
import com.braretix.mobile.saleoffice.search.SearchActivity;
import com.braretix.mobile.saleoffice.search.handler.SearchConditionsHandler;
import com.braretix.mobile.saleoffice.util.DataCollectionUtil;

import java.util.HashMap;

public class NewHouseActivity extends NewHouseBaseActivity implements View.OnClickListener{
    private Fragment mFragmentList;
    /**
     * Stays null until the first switch to the map, then is kept and only hidden or shown.
     */
    private Fragment mFragmentMap;
    /**
     * Set by getCityInfo() during onStart, so requestDict, which reads its English city name,
     * depends on onStart having run.
     */
    private CityBean mCityBean;
    private SearchConditionsHandler mSearchCondHandler;
    /**
     * Together with mDictType, this holds the caller and key of the latest requestDict, which
     * searchCallBack reads when the conditions arrive.
     */
    private OnDiceRequestComplateListener mDictRequestListener;
    private String mDictType;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	private void initViews() {
		addView(getLayoutInflater().inflate(R.layout.newhouse_activity_main, null));
		showButton(btnLeft, R.drawable.btn_back);
		showButton(btnRight2, R.drawable.rent_house_map);
		showButton(btnRight1, R.drawable.rent_house_search);
		btnLeft.setOnClickListener(this);
		btnRight2.setOnClickListener(this);
		btnRight1.setOnClickListener(this);
		// The list is declared in the layout, so it exists and is visible from the start, which is
		// why the map icon is shown first.
		mFragmentList = fragmentManager.findFragmentById(R.id.newhouse_list);
	}
	
	private void getCityInfo() {
		Intent it  = getIntent();
		if(it.hasExtra("citybean")) {
			mCityBean = (CityBean)it.getSerializableExtra("citybean");
		}
		// 没有城市信息时使用全局城市变量
		if(mCityBean == null || TextUtils.isEmpty(mCityBean.getCity_en())) {
			mCityBean = new CityBean();
			mCityBean.city_cn = AppContext.cityCN;
			mCityBean.setCity_en(AppContext.cityEN);
			mCityBean.x = String.valueOf(AppContext.cityX);
			mCityBean.y = String.valueOf(AppContext.cityY);
			mCityBean.esf = String.valueOf(AppContext.isSupportSecondHouse);
		}
	}

	@Override
	protected void onStart() {
		// The city must be resolved before the title is built, because mCityBean is null on the
		// first start.
		getCityInfo();
		setTitle(mCityBean.city_cn + "-新房");
		super.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
	    // Merge the new extras into the stored intent first, so getIntent() reads, such as
	    // getCityInfo(), see them.
	    getIntent().putExtras(intent);
	    getCityInfo();
	    setTitle(mCityBean.city_cn + "-新房");
		// 带有map或price参数时，需要显示房源列表
	    if(intent.hasExtra("map") || intent.hasExtra("price")) {
    	    if(mFragmentList.isHidden()) 
    	    {
    	    	showButton(btnRight2, R.drawable.rent_house_map);
    	    	// commitAllowingStateLoss lets the switch go through even if the activity state
    	    	// was already saved, as it can be when a new intent arrives.
    	    	fragmentManager.beginTransaction().hide(mFragmentMap).show(mFragmentList).commitAllowingStateLoss();
    	    } 
	    }
	    super.onNewIntent(intent);
	}

	public interface OnDiceRequestComplateListener {
        public void onRequestComplate(SearchConditionBean scb, String dictType);
    }

    public void requestDict(OnDiceRequestComplateListener listener, String dictType ){
        mDictRequestListener = listener;
        mDictType = dictType;
        // The reply comes to searchCallBack, which shows and closes the loading dialog and selects
        // the entry for mDictType.
        new SearchConditionsHandler(getApplicationContext(), mCityBean.getCity_en(), 0, searchCallBack).requestConditions();
    }

    private SearchConditionsHandler.SearchCallBack searchCallBack = new SearchConditionsHandler.SearchCallBack() {
        @Override
        public void onRequest(HashMap<String, SearchConditionBean> dictMap, int type) {
            closeLoadDialog();
            SearchConditionBean cb = null;
            // With a null map, the listener is still called, but with a null bean.
            if(dictMap != null) {
                cb = dictMap.get(mDictType);
            }
            mDictRequestListener.onRequestComplate(cb, mDictType);
        }

        @Override
        public void onStart() {
            showLoadDialog();
        }
        
    };
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
    		case R.id.title_btn_left:
    			this.finish();
    			break;
    		case R.id.title_btn_right1:
    			// 按当前显示的是地图还是列表统计搜索入口
    			if(mFragmentList.isHidden()) {
    				DataCollectionUtil.sendUMengData(getApplicationContext(), "loupan_map_search","楼盘地图页搜索");
    			} else {
    				DataCollectionUtil.sendUMengData(getApplicationContext(), "loupan_list_search","楼盘列表页搜索");
    			}
    			// 搜索页
    			Intent intent = new Intent(this, SearchActivity.class); 
    			intent.putExtra("entrance", "new_house");  
    			startActivity(intent);
    			break;
    		case R.id.title_btn_right2:
    			int res = -1;
    			 // 切换显示房地图或列表
                if (mFragmentList.isHidden()) // map to list 切房源列表
                {
                    res = R.drawable.rent_house_map;
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    if(mFragmentMap != null) {
                        ft.hide(mFragmentMap);
                    }
                    ft.show(mFragmentList).commit();
                    //友盟自定义事件，地图切换列表
                    DataCollectionUtil.sendUMengData(getApplicationContext(), "house_mode_change","新房地图切换列表");
                } else {
                    res = R.drawable.btn_category;
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    // The map is added to the container once; later toggles only hide and show it,
                    // so its state is kept.
                    if(mFragmentMap == null) {
                    	mFragmentMap = new NewHouseMapFragment();
                    	ft.add(R.id.newhouse_container, mFragmentMap);
                    }
                    ft.hide(mFragmentList).show(mFragmentMap).commit();
                    //友盟自定义事件，列表切换地图
                    DataCollectionUtil.sendUMengData(getApplicationContext(), "house_mode_change","新房列表切换地图");
                }
                showButton(btnRight2, res);
    			break;
		}
	}
}
