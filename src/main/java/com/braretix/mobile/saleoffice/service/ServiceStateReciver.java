/*
 * Starts PushService on every broadcast it receives, except connectivity changes, which start it
 * only when Utils.ConnectNetwork reports a network. Starting an already running service re-runs
 * onStartCommand, so the next poll comes 20 seconds later.
 */
package com.braretix.mobile.saleoffice.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.leju.common.util.Logger;
import com.leju.common.util.Utils;

/**
 * 消息中心服务开启receiver
 */
public class ServiceStateReciver extends BroadcastReceiver {

	/**
	 * 开启service的广播action，
	 */
	public final static String SERVICE_ACTION = "com.leju.service.action.PUSHSERVICE";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.d("lejupushservice","收到broadcast..." + intent.getAction());

		if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
			if(Utils.ConnectNetwork.checkNetwork(context)){
				PushService.actionStartService(context);
			}
		}else{
			PushService.actionStartService(context);
		}
	}

}
