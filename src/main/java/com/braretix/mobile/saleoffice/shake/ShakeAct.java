/*
 * Shake screen that fetches nearby agents. While the first-visit tip is hidden, accelerometer
 * samples above 14 on any axis vibrate the phone and send SENSOR_SHAKE to the handler. The handler
 * starts one request unless one is already running. Replies are parsed, appended to bean's entry
 * list and shown in the sliding drawer's list, and the drawer opens. The sensor listener is
 * registered in onResume and removed in onPause. isPulling, set by the handler and cleared in the
 * response handler's onFinish, keeps requests one at a time.
 */
package com.braretix.mobile.saleoffice.shake;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.bean.BaseBean;
import com.braretix.mobile.saleoffice.impl.BasicActivity;
import com.braretix.mobile.saleoffice.network.LejuLib;
import com.braretix.mobile.saleoffice.network.Parse;
import com.braretix.mobile.saleoffice.secondhandhouse.AgentHousesListActivity;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.Agent;
import com.braretix.mobile.saleoffice.util.SharedPrefUtil;
import com.leju.common.util.Logger;
import com.leju.common.util.Utils;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 摇一摇，获取附近经纪人列表
 */
public class ShakeAct extends BasicActivity implements View.OnClickListener,
		SlidingDrawer.OnDrawerOpenListener, AdapterView.OnItemClickListener, SlidingDrawer.OnDrawerScrollListener {
	/** 震动 **/
	private static final int SENSOR_SHAKE = 10;

	/** 传感器 **/
	private SensorManager mSensorManager = null;

	/** 震动 **/
	private Vibrator mVibrator = null;
	/** Animation动画效果 **/
	private Animation animation;
	/** 提示 **/
	private LinearLayout lvTiShi;
	/** 我知道了 **/
	private Button imIKnow;
	/** 抽屉效果 **/
	private RelativeLayout rvTop;
	/**
	 * Shown while the drawer is open; it trades visibility with rvTop in the drawer callbacks.
	 */
	private ImageView ivTop;
	/** 抽屉ListView **/
	private ListView list;
	/** 标题返回按钮 **/
	private Button title_btn_left;
	/** 抽屉 **/
	private SlidingDrawer sliding;
	protected LejuLib lib;
	/** 解析类 **/
	private Parse parse;

	/**
	 * Accumulates agents across shakes; its entry list is the one the adapter shows, so list
	 * positions in onItemClick index it directly.
	 */
	private BaseBean<Agent> bean;
	private RealtorsAdapter realtorsAdapter;
	/** Set while a shake's request runs, so the samples of one shake start one request. */
	private boolean isPulling;

	/**
	 * init must run first, because setAdapter and isShow use the views it looks up.
	 */
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shake);

		init();
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// 渐序动画
		animation = new TranslateAnimation(0.0f, 0.0f, -100.0f, 0.0f);
		// Slides a view from 100 px above into place over 300 ms; rvTop and ivTop share it.
		animation.setDuration(300);

		realtorsAdapter = new RealtorsAdapter(getApplicationContext());
		list.setAdapter(realtorsAdapter);
		bean = new BaseBean<Agent>();
		// Decides whether the first-visit tip is shown, which also decides whether shakes are
		// detected.
		isShow();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Paired with the unregister in onPause, so no samples arrive while the screen is in the
		// background.
		if (mSensorManager != null) {
			mSensorManager.registerListener(sensorEventListener,
					mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	/**
	 * On the first visit the prefs key is empty, so the tip is shown and "true" is stored; every
	 * later visit hides the tip at once.
	 */
	private void isShow() {
		String tag = SharedPrefUtil.get("leju_pref_field_shake", "");
		if (Utils.StringUitls.isNotBlank(tag)) {
			lvTiShi.setVisibility(View.GONE);
		} else {
			lvTiShi.setVisibility(View.VISIBLE);
			SharedPrefUtil.put("leju_pref_field_shake", "true");
		}
	}
	

	@Override
	protected void onPause() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(sensorEventListener);
		}
		super.onPause();
	}

	@Override
	public void onScrollEnded() {

	}

	@Override
	public void onScrollStarted() {
		// Only when an open drawer begins to close does rvTop slide back in and ivTop hide;
		// onDrawerOpened reverses this.
		if (sliding.isOpened()) {
			rvTop.setVisibility(View.VISIBLE);
			rvTop.startAnimation(animation);
			ivTop.setVisibility(View.GONE);
		}

	}

	@Override
	public void onDrawerOpened() {
		ivTop.setVisibility(View.VISIBLE);
		rvTop.setVisibility(View.INVISIBLE);
		ivTop.startAnimation(animation);

	}

	private void init() {
		rvTop = (RelativeLayout) findViewById(R.id.rvTop);
		imIKnow = (Button) findViewById(R.id.imIKnow);
		lvTiShi = (LinearLayout) findViewById(R.id.lvTiShi);

		sliding = (SlidingDrawer) findViewById(R.id.sliding);
		title_btn_left = (Button) findViewById(R.id.title_btn_left);
		list = (ListView) findViewById(R.id.list);

		ivTop = (ImageView) findViewById(R.id.ivTop);

		imIKnow.setOnClickListener(this);
		list.setOnItemClickListener(this);
		sliding.setOnDrawerOpenListener(this);
		sliding.setOnDrawerScrollListener(this);

		title_btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;
		// Hiding lvTiShi is what lets the sensor listener start reacting to shakes.
		case R.id.imIKnow:
			imIKnow.setVisibility(View.GONE);
			lvTiShi.setVisibility(View.GONE);
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		switch (arg0.getId()) {
		case R.id.list:
			Intent i1 = new Intent(this, AgentHousesListActivity.class);
			// The row position indexes bean's entry list, the same list the adapter displays.
			Agent agent = bean.getEntry().get(position);
			// The city fields are written onto the agent in bean itself, so they stay set in the
			// list.
			agent.cityCn = AppContext.cityCN;
			agent.cityEn = AppContext.cityEN;
			i1.putExtra("agent", bean.getEntry().get(position));
			startActivity(i1);
			break;
		}
	}

	/** 传感器 **/
	private SensorEventListener sensorEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			float x = values[0];
			float y = values[1];
			float z = values[2];
			// Readings include gravity, about 9.8 m/s² on the downward axis, so a still phone
			// stays below 14; a sample with x = 15.2 triggers.
			int medumValue = 14;
			// While the tip is visible, shakes are ignored.
			if (lvTiShi.getVisibility() == View.GONE) {
				if (Math.abs(x) > medumValue || Math.abs(y) > medumValue
						|| Math.abs(z) > medumValue) {
					mVibrator.vibrate(200);
					// Every sample above the threshold vibrates and sends a message; the handler
					// ignores those that arrive while a request runs.
					handler.sendEmptyMessage(SENSOR_SHAKE);
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/** 消息处理 **/
	private Handler handler = new Handler() {
		// Runs on the thread whose Looper the handler was created with, the one that constructed
		// the activity.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SENSOR_SHAKE:
				if (isPulling) {
					break;
				}
				// Set before the request starts; only onFinish clears it.
				isPulling = true;
				showLoadDialog();
				pullData();
				break;
			}
		};
	};

	private void pullData() {
		// The parameters are appended to the URL after "?" and the params argument is null, so
		// everything travels in the query string.
		String url = AppContext.URL + "v2/esf/shake.json?";
		RequestParams params = AppContext.creatBasicRequestParams();
		params.put("city", AppContext.cityEN);
		HttpUtils.get(url + params.toString(), null, jsonHander);
		Logger.e("摇一摇：" + url + params.toString());
	}

	/** Jsonjsonhander **/
	private JsonHttpResponseHandler jsonHander = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(JSONObject json) {
			if (json != null) {
				BaseBean<Agent> tempBean = new BaseBean<Agent>();
				try {
					if (parse == null) {
						parse = new Parse();
					}
					tempBean = parse.parseRealtors(json.toString());
					if (tempBean.getEntry() != null) {
						// The first result becomes the list; later shakes append to it, so the
						// list grows with each shake.
						if (bean.getEntry() == null) {
							bean.setEntry(tempBean.getEntry());
						} else {
							bean.getEntry().addAll(tempBean.getEntry());
						}
						// Passing the same list again still triggers notifyDataSetChanged, which
						// redraws the rows.
						realtorsAdapter.setData(bean.getEntry());
						// Opens the drawer only when it is closed, so repeated results do not
						// restart the animation.
						if (!sliding.isOpened()) {
							sliding.animateOpen();
						}
					}
				} catch (Exception e) {
					// A parse error shows the network-failure toast, and the dialog is still
					// closed below.
					showToast(getString(R.string.network_fails));
				}
				closeLoadDialog();
			}
			super.onSuccess(json);
		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			// Closes the dialog and shows the failure toast for error replies parsed as JSON.
			closeLoadDialog();
			super.onFailure(e, errorResponse);
			showToast(getString(R.string.network_fails));
		}

		@Override
		protected void handleFailureMessage(Throwable e, String responseBody) {
			// Same handling for failures that carry a raw string body.
			closeLoadDialog();
			super.handleFailureMessage(e, responseBody);
			showToast(getString(R.string.network_fails));
		}

		@Override
		public void onFinish() {
			// Runs after success or failure, re-enabling shake requests.
			isPulling = false;
			super.onFinish();
		}
	};
}
