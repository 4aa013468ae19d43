/*
 * Stand-in for the Baidu location SDK's LocationClient (a device and a vendor service): answers a
 * request with the platform LocationManager's last known fix.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context mContext;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mStarted;

	public LocationClient(Context context) {
		mContext = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void start() {
		mStarted = true;
	}

	public void stop() {
		mStarted = false;
	}

	public void requestLocation() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Here requestLocation is void, and a call made while stopped just drops the
				// request, whereas the SDK's version returns a status code saying the service is
				// not started.
				if (!mStarted) return;
				BDLocation location = locate();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private BDLocation locate() {
		BDLocation location = new BDLocation();
		location.setLocType(BDLocation.TypeCriteriaException);
		try {
			LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			int type = BDLocation.TypeGpsLocation;
			if (fix == null) {
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				type = BDLocation.TypeNetWorkLocation;
			}
			if (fix != null) {
				location.setLocType(type);
				location.setLatitude(fix.getLatitude());
				location.setLongitude(fix.getLongitude());
				if (Geocoder.isPresent()) {
					List<Address> list = new Geocoder(mContext).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
					if (list != null && !list.isEmpty()) location.setAddrStr(list.get(0).getAddressLine(0));
				}
			}
		} catch (Exception e) {
		}
		return location;
	}
}
