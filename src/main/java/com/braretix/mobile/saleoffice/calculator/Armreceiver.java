/*
 * Shows a mortgage repayment reminder when its alarm fires, then schedules the same broadcast for
 * the next month. Each onReceive first reloads the day, hour and minute from SharedPreferences and
 * builds the message from today's date. It then posts a notification that opens MainActivity and
 * sets an RTC_WAKEUP alarm that reuses the received intent. The next date is the stored day in the
 * following month, clamped to that month's last day.
 */
package com.braretix.mobile.saleoffice.calculator;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.braretix.mobile.saleoffice.MainActivity;
import com.braretix.mobile.saleoffice.R;

import java.util.Calendar;

public class Armreceiver extends BroadcastReceiver {
	/**
	 * readRecord sets these at the start of each onReceive, before the next alarm time is computed
	 * from them.
	 */
	int date, hour, minite;

	@Override
	public void onReceive(Context context, Intent intent) {
		readRecord(context);
		// 提醒
		Calendar calendar = Calendar.getInstance();
		StringBuffer buffer = new StringBuffer();
		// Calendar.MONTH is zero-based, hence the +1: an alarm in March reads 2 and prints 3.
		buffer.append(calendar.get(Calendar.MONTH)+1).append("月")
				.append(calendar.get(Calendar.DAY_OF_MONTH)).append("日是您的房贷还款日");
		// 创建一个NotificationManager的引用
		NotificationManager notifyMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 定义Notification的各种属性
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher; // 设置状态栏的通知图标
		notification.tickerText = "售楼处"; // 设置状态栏的通知标题
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 设置为自动取消
		notification.defaults |= Notification.DEFAULT_SOUND; // 设置为使用系统声音
		notification.defaults |= Notification.DEFAULT_VIBRATE;// 设置为使用系统震动
		notification.defaults |= Notification.DEFAULT_LIGHTS;// 设置为使用系统灯光
		// 点击通知时转移内容
		Intent notificationIntent = new Intent(context, MainActivity.class); // 此处为跳转目的地，点击通知后跳转
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.putExtra("tip", buffer.toString());
		// 创建PendingIntent对象
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(context, "售楼处", buffer.toString(),
				contentIntent);
		// A fixed id, so each new reminder replaces any earlier one still showing.
		notifyMgr.notify(12343, notification);
		
		// 定制下一个时间发送提醒信息
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The day is moved to 1 before the month changes, so a date past the next month's end
		// cannot roll over; from January 31 this gives February 1, not early March. December plus
		// one rolls to January of the next year.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
		// 获得月份最大天数
		int maxDay = calendar.getActualMaximum(Calendar.DATE);
		// Clamp: a stored day of 31 becomes the 30th in a 30-day month, and the 28th or 29th in
		// February.
		if (date > maxDay) {
			calendar.set(Calendar.DAY_OF_MONTH, maxDay);
		} else {
			calendar.set(Calendar.DAY_OF_MONTH, date);
		}
		// The stored hour and minute, so the reminder keeps its time of day however late it came.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minite);
		calendar.set(Calendar.SECOND, 0);
		// The received intent is reused with request code 0, so the new alarm sends this same
		// broadcast again.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, 0);
		AlarmManager mAmgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// 定制设备唤醒 时间
		mAmgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				pendingIntent);
	}

	private void readRecord(Context context) {
		SharedPreferences sp = context.getSharedPreferences("leju",
				Context.MODE_PRIVATE);
		// dateIndex is stored zero-based; for example, 14 means the 15th.
		date = sp.getInt("dateIndex", 0) + 1; // 天数从1开始计算
		hour = sp.getInt("hourIndex", 0);
		// The minute is read from the key "secondIndex".
		minite = sp.getInt("secondIndex", 0);
	}

}
