/*
 * Process-wide location source: the single instance starts a location client on the application
 * context and forwards each received location to every registered callback. Adding a callback also
 * requests a new fix, so a new listener does not wait for the next periodic update.
 */
package com.braretix.mobile.saleoffice.loaction;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位：每个定位结果分发给所有回调
 */
public class LejuLocationClient implements BDLocationListener {
	private static LejuLocationClient instance;
	private LocationClient mLocationClient;
	private List<AllLocationDataCallBack> mCallBacks = new ArrayList<AllLocationDataCallBack>();

	public interface AllLocationDataCallBack {
		public void allLocationDataCallBack(BDLocation location);
	}

	private LejuLocationClient(Context context) {
		// Uses the application context so the long-lived instance does not hold an activity.
		mLocationClient = new LocationClient(context.getApplicationContext());
		mLocationClient.registerLocationListener(this);
		mLocationClient.start();
	}

	public static synchronized LejuLocationClient getInstance(Context context) {
		if (instance == null) {
			instance = new LejuLocationClient(context);
		}
		return instance;
	}

	public void addListenner(AllLocationDataCallBack callBack) {
		mCallBacks.add(callBack);
		mLocationClient.requestLocation();
	}

	public void removeListenner(AllLocationDataCallBack callBack) {
		mCallBacks.remove(callBack);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Iterates over a copy, so a callback may remove itself while it is being notified.
		for (AllLocationDataCallBack callBack : new ArrayList<AllLocationDataCallBack>(mCallBacks)) {
			callBack.allLocationDataCallBack(location);
		}
	}
}
