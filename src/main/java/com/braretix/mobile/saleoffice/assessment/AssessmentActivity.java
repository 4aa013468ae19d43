/*
 * Hosts the assessment list fragment and uses the right title button to toggle to a map fragment,
 * swapping the button icon to point at the other view. Its static city fields hold the shared
 * selected city: the base classes read mCityEN when they build requests. onDestroy saves the whole
 * set to shared preferences when both city names are present.
 */
package com.braretix.mobile.saleoffice.assessment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.util.SharedPrefUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AssessmentActivity extends AssessmentBaseActivity implements View.OnClickListener {
	/**
	 * Static, so every assessment activity and fragment reads the same selection for as long as
	 * the process lives.
	 */
	public static  City[] mCitys;
	public static String mCityCN   = "";
	public static String mCityEN   = "";
	public static String mCityX;
	public static String mCityY;
	public static boolean isSupportLJD = false;
	
	private Fragment mFragmentList;
	private Fragment mFragmentMap;
	/**
	 * Static cache of list options keyed by string, so its entries outlive any one activity
	 * instance.
	 */
	static Map<String, AssessmentFragmentList.Option> mOptionCache = new HashMap<String, AssessmentFragmentList.Option>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addDataLayout(R.layout.assessment_activity_main, true);
		
		showButton(btnLeft, R.drawable.btn_back);
		btnLeft.setOnClickListener(this);
		
		showButton(btnRight1, R.drawable.rent_house_map);
		btnRight1.setOnClickListener(this);
		
		mFragmentList = fragmentManager.findFragmentById(R.id.assessment_list);
		setTitle("克而瑞房价");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_btn_left:
				finish();
				break;
			case R.id.title_btn_right1:
				int resId;
				// A hidden list means the map is showing, so this branch hides the map, shows the
				// list and restores the map icon.
				if(mFragmentList.isHidden()) {
					resId = R.drawable.rent_house_map;
					FragmentTransaction tran = fragmentManager.beginTransaction();
					if(mFragmentMap != null)
						tran.hide(mFragmentMap);
					tran.show(mFragmentList).commit();
				} else {
					resId = R.drawable.btn_category;
					FragmentTransaction tran = fragmentManager.beginTransaction();
					// The map fragment is created and added to the container only on the first
					// switch; later switches just hide and show it.
					if(mFragmentMap == null) {
						mFragmentMap = new AssessmentFragmentMap();
						tran.add(R.id.assessment_container, mFragmentMap);
					}
					tran.hide(mFragmentList).show(mFragmentMap).commit();
				}
				showButton(btnRight1, resId);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Saved only when both city names are non-empty; the coordinates are written alongside
		// even when they are null.
		if(!TextUtils.isEmpty(mCityEN) && !TextUtils.isEmpty(mCityCN)) {
			SharedPrefUtil.put("leju_pref_field_assessment_city_cn", mCityCN);
			SharedPrefUtil.put("leju_pref_field_assessment_city_en", mCityEN);
			SharedPrefUtil.put("leju_pref_field_assessment_city_x", mCityX);
			SharedPrefUtil.put("leju_pref_field_assessment_city_y", mCityY);
			SharedPrefUtil.put("leju_pref_field_assessment_city_support_ljd", isSupportLJD);
		}
		super.onDestroy();
	}
	
	public static class City implements Serializable {
		private static final long serialVersionUID = 3540109443594900153L;
		public String city_code;
		public String city_name;
		public String lejudai;
		public String x;
		public String y;
		
		/**
		 * Static, so it reports the activity's shared isSupportLJD flag, not this city's lejudai
		 * field.
		 */
		public  static boolean isSupportLjd(){
			return isSupportLJD;
		}
	}
}
