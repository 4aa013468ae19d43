/*
 * Whatever broadcast reaches it, it calls MessageCenterUtil.requestMessage(); PushService sends
 * PUSH_MESSAGE_RECEIVER_ACTION whenever a poll returns at least one message.
 */
package com.braretix.mobile.saleoffice.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braretix.mobile.saleoffice.personalcenter.util.MessageCenterUtil;

public class PushMessageReceiver extends BroadcastReceiver {

	public final static String PUSH_MESSAGE_RECEIVER_ACTION = "push.message.receiver.action";
	@Override
	public void onReceive(Context context, Intent intent) {
		MessageCenterUtil.requestMessage();
	}

}
