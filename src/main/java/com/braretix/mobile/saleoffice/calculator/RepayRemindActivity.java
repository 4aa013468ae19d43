/*
 * Lets the user pick a monthly repayment day, hour and minute, saves the three spinner positions
 * to preferences, and schedules one wake-up alarm that broadcasts to Armreceiver. onCreate
 * restores the saved positions; day index i means day i+1, while hour and minute indexes equal
 * their values. Each save replaces the pending alarm, because the PendingIntent is built from the
 * same request code and intent every time.
 */
package com.braretix.mobile.saleoffice.calculator;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.adpter.SpnnierAdapter;
import com.braretix.mobile.saleoffice.impl.TitleActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 还款提醒：选择每月还款日与提醒时间，保存后由 Armreceiver 按月提醒
 */
public class RepayRemindActivity extends TitleActivity implements View.OnClickListener {
	private Spinner mDay;
	private Spinner mHour;
	private Spinner mMinute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("还款提醒");
		hideButton(btnRight1);
		hideButton(btnRight2);
		addView(getLayoutInflater().inflate(R.layout.repay_remind, null));
		mDay = initSpinner(R.id.repay_day, 31, 1, "日");
		mHour = initSpinner(R.id.repay_hour, 24, 0, "时");
		mMinute = initSpinner(R.id.repay_minute, 60, 0, "分");
		findViewById(R.id.repay_save).setOnClickListener(this);
		// 显示已保存的设置，键与 Armreceiver 读取的相同
		SharedPreferences sp = getSharedPreferences("leju", Context.MODE_PRIVATE);
		mDay.setSelection(sp.getInt("dateIndex", 0));
		mHour.setSelection(sp.getInt("hourIndex", 0));
		// These keys must match the ones onClick writes, or the restored positions fall back to 0.
		mMinute.setSelection(sp.getInt("secondIndex", 0));
	}

	private Spinner initSpinner(int id, int count, int first, String unit) {
		String[] items = new String[count];
		for (int i = 0; i < count; i++) {
			// Labels begin at first, so the day spinner reads 1 to 31 while hour and minute begin
			// at 0.
			items[i] = (first + i) + unit;
		}
		Spinner spinner = (Spinner) findViewById(id);
		spinner.setAdapter(new SpnnierAdapter<String>(this, items));
		return spinner;
	}

	@Override
	public void onClick(View v) {
		int dateIndex = mDay.getSelectedItemPosition();
		int hour = mHour.getSelectedItemPosition();
		int minute = mMinute.getSelectedItemPosition();
		getSharedPreferences("leju", Context.MODE_PRIVATE).edit().putInt("dateIndex", dateIndex)
				.putInt("hourIndex", hour).putInt("secondIndex", minute).commit();

		// 本月的还款日还没到就在本月提醒，否则下月；超过月末的日子在月末提醒
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Clamping to the month's length moves day 31 to the 30th in a 30-day month, or to the
		// 28th or 29th in February.
		calendar.set(Calendar.DAY_OF_MONTH, Math.min(dateIndex + 1, calendar.getActualMaximum(Calendar.DATE)));
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			// Example: day 15 at 09:00 chosen on the 20th; this month's 15th has passed, so the
			// alarm moves to the next month's 15th at 09:00, and day 31 would land on that month's
			// last day.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.add(Calendar.MONTH, 1);
			calendar.set(Calendar.DAY_OF_MONTH, Math.min(dateIndex + 1, calendar.getActualMaximum(Calendar.DATE)));
		}
		// Request code 0 and an intent with no extras match the previous save's PendingIntent, so
		// set replaces that alarm instead of adding one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, Armreceiver.class), 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		showToast("已设置还款提醒：" + new SimpleDateFormat("yyyy年M月d日 HH:mm").format(calendar.getTime()));
	}
}
