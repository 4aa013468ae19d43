/*
 * Home screen: shows MainView with the current city and the unread-message count, and routes taps
 * on the side entries to the message, collection, assessment-record and city-switch screens. It
 * registers with MessageCenterUtil in onCreate and unregisters in onDestroy, so unread counts
 * reach MainView while the activity lives. Both the launch intent and intents delivered later
 * through onNewIntent go through handleIntent, which may show a tip toast or open the message
 * center. A city switch comes back through onActivityResult, which rereads AppContext.cityCN
 * instead of the result data.
 */
package com.braretix.mobile.saleoffice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.braretix.mobile.saleoffice.impl.BasicActivity;
import com.braretix.mobile.saleoffice.main.view.MainView;
import com.braretix.mobile.saleoffice.more.SwitchCityAct;
import com.braretix.mobile.saleoffice.personalcenter.AssessmentRecordAct;
import com.braretix.mobile.saleoffice.personalcenter.CollectionRecord;
import com.braretix.mobile.saleoffice.personalcenter.MessageCenterAct;
import com.braretix.mobile.saleoffice.personalcenter.util.Message;
import com.braretix.mobile.saleoffice.personalcenter.util.MessageCenterUtil;
import com.braretix.mobile.saleoffice.service.PushService;

/**
 * 首页：左侧个人中心、右侧更多，MainView 在最上层
 */
public class MainActivity extends BasicActivity implements View.OnClickListener,
		MessageCenterUtil.OnMessageChangeListener {
	private MainView mainView;
	private MessageCenterUtil mMsgUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		mainView = (MainView) findViewById(R.id.main_view);
		// An empty cityCN, meaning nothing was saved yet, skips the update and leaves whatever
		// MainView already shows.
		if (!TextUtils.isEmpty(AppContext.cityCN)) {
			mainView.updateCityCN(AppContext.cityCN);
		}
		findViewById(R.id.main_left_message).setOnClickListener(this);
		findViewById(R.id.main_left_collection).setOnClickListener(this);
		findViewById(R.id.main_left_assessment).setOnClickListener(this);
		findViewById(R.id.main_right_city).setOnClickListener(this);

		mMsgUtil = MessageCenterUtil.getInstance(this);
		mMsgUtil.addMessageChangeListener(this);
		// Seeds the badge with the current count instead of waiting for the first change callback.
		mainView.updateMsgUnreadNum(mMsgUtil.getUnReadNum());
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	/**
	 * 还款提醒带 tip 文字；推送通知带 FROM_MESSAGE，打开消息中心
	 */
	private void handleIntent(Intent intent) {
		String tip = intent.getStringExtra("tip");
		if (!TextUtils.isEmpty(tip)) {
			showToast(tip);
		}
		// Runs after the tip check, so an intent can both show a tip and open the message center.
		if (intent.getBooleanExtra(PushService.FROM_MESSAGE, false)) {
			startActivity(new Intent(this, MessageCenterAct.class));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_left_message:
				startActivity(new Intent(this, MessageCenterAct.class));
				break;
			case R.id.main_left_collection:
				startActivity(new Intent(this, CollectionRecord.class));
				break;
			case R.id.main_left_assessment:
				startActivity(new Intent(this, AssessmentRecordAct.class));
				break;
			case R.id.main_right_city:
				// Request code 10 is matched in onActivityResult; the chosen city comes back
				// through AppContext, not through the result intent.
				startActivityForResult(new Intent(this, SwitchCityAct.class), 10);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled switch, or any other request code, leaves the shown city unchanged.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			mainView.updateCityCN(AppContext.cityCN);
		}
	}

	@Override
	public void onMessageChange(Message[] messages, int unReadNum, String msg) {
		mainView.updateMsgUnreadNum(unReadNum);
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super stops the shared util from calling back into this activity
		// once it is destroyed.
		mMsgUtil.removeMessageChangeListener(this);
		super.onDestroy();
	}
}
