/*
 * Drives the push service and its receivers under Robolectric against the test server that setUp
 * starts, and checks each outcome through Android shadows. The create helper builds the service
 * and waits for its first poll message. The interval helper reads the static poll interval, which
 * the service may overwrite. The deliver helper hands a broadcast to the single manifest receiver
 * that matches it. Before any service is created, setUp resets that static interval and gives each
 * test a fresh ANDROID_ID, so interval assertions start from one hour. The last test follows the
 * repayment reminder from its settings screen through the alarm and the receiver's notification to
 * the re-armed alarm.
 */
package com.braretix.mobile.saleoffice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Spinner;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.MainActivity;
import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.TestSupport;
import com.braretix.mobile.saleoffice.calculator.Armreceiver;
import com.braretix.mobile.saleoffice.calculator.RepayRemindActivity;
import com.braretix.mobile.saleoffice.personalcenter.MessageCenterAct;
import com.braretix.mobile.saleoffice.personalcenter.util.MessageCenterUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private Application app;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// a device of its own, so that the server has new messages for it
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
		// Pins the static INTERVAL at one hour (3600 * 1000 ms) before each test: the
		// failed-request test expects it to stay at this value, and the poll test expects the
		// server's answer to replace it.
		ReflectionHelpers.setStaticField(PushService.class, "INTERVAL", 3600 * 1000);
	}

	/**
	 * Writes the start and end hours of the daily message window into the same "leju_pref" file
	 * that the on/off switch below uses; commit() has stored them before it returns, so they are
	 * in place before create() runs.
	 */
	private void hours(int start, int end) {
		app.getSharedPreferences("leju_pref", Context.MODE_PRIVATE).edit()
				.putInt("leju_pref_field_message_setting_starttime", start)
				.putInt("leju_pref_field_message_setting_endtime", end).commit();
	}

	/** Creates the service and waits until its first poll is queued. */
	private PushService create() throws Exception {
		// buildService(...).create() runs onCreate only, never onStartCommand, so the poll awaited
		// below has to be queued from there.
		final PushService service = Robolectric.buildService(PushService.class).create().get();
		final Handler handler = ReflectionHelpers.getField(service, "mHandler");
		// Message 0 on the private mHandler is the queued poll; awaiting it, rather than checking
		// once, lets the service post it after onCreate has returned.
		TestSupport.await(() -> handler.hasMessages(0));
		return service;
	}

	private int interval() {
		return ReflectionHelpers.getStaticField(PushService.class, "INTERVAL");
	}

	/** Delivers a broadcast to the manifest's receiver for it, as the system does. */
	private void deliver(Intent intent) throws Exception {
		// Resolves the receiver from the manifest as the system would; the size check fails the
		// test on a missing or doubled declaration instead of picking one. onReceive then runs on
		// the test thread, on a fresh instance built through a no-argument constructor.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance())
				.onReceive(app, intent);
	}

	@Test
	public void theStateReceiverStartsTheService() throws Exception {
		deliver(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// getNextStartedService removes the intent it returns, so each assertion sees only the
		// start caused by the broadcast just delivered.
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		deliver(new Intent(ServiceStateReciver.SERVICE_ACTION));
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the connectivity broadcast must start nothing; the
		// SERVICE_ACTION path is not tried in this state.
		shadowOf(cm).setActiveNetworkInfo(null);
		deliver(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void thePollNotifiesEachNewMessageAndRefreshesTheMessageCenter() throws Exception {
		create();
		// The interval request made on creation has replaced setUp's hour with half an hour (1800
		// * 1000 ms) from the server's answer.
		assertEquals(1800 * 1000, interval());
		// Advances the main looper by 20 seconds of simulated time so the queued poll comes due;
		// the two notifications are then awaited because they may arrive later.
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		TestSupport.await(() -> shadowOf(notifications).size() == 2);
		// The notification id is the message id: 7002 here, and "7002" as the PushMessage id in
		// the tap intent below.
		Notification notification = shadowOf(notifications).getNotification(7002);
		assertEquals("楼市快讯", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("本周新开盘楼盘汇总", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		// Tapping opens MainActivity, not the message center; FROM_MESSAGE and the serialized
		// PushMessage are what let MainActivity forward, as checked at the end.
		assertTrue(open.getBooleanExtra(PushService.FROM_MESSAGE, false));
		assertEquals("7002", ((PushMessage) open.getSerializableExtra(PushService.PUSH_MESSAGE)).id);
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		// The poll sends exactly one broadcast, and deliver routes it to its manifest receiver;
		// the message center store must then reach four messages.
		assertEquals(1, broadcasts.size());
		deliver(broadcasts.get(0));
		TestSupport.await(() -> MessageCenterUtil.getInstance(app).getMessage().size() == 4);

		// setup() runs the full create, start and resume cycle, during which MainActivity, seeing
		// the message extras, starts MessageCenterAct.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		assertEquals(MessageCenterAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFailedIntervalRequestKeepsTheHourAndStillPolls() throws Exception {
		// Port 1 on the loopback address normally has no listener, so the interval request fails;
		// create() still returning shows the first poll was queued anyway.
		AppContext.URL = "http://127.0.0.1:1/";
		try {
			create();
			assertEquals(3600 * 1000, interval());
		} finally {
			// Restores the URL from the api_url resource even when an assertion fails, because
			// AppContext.URL is static and later tests need the server.
			AppContext.URL = app.getString(R.string.api_url);
		}
	}

	@Test
	public void switchedOffOrWithEqualHoursTheServiceStopsAndOutsideTheWindowItWaits() throws Exception {
		app.getSharedPreferences("leju_pref", Context.MODE_PRIVATE).edit()
				.putBoolean("leju_pref_field_message_setting_isopen", false).commit();
		// With messages switched off, the service is expected to stop itself within the 20
		// simulated seconds below.
		PushService off = create();
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertTrue(shadowOf(off).isStoppedBySelf());

		app.getSharedPreferences("leju_pref", Context.MODE_PRIVATE).edit()
				.putBoolean("leju_pref_field_message_setting_isopen", true).commit();
		// A start hour equal to the end hour, 8 to 8, also stops the service.
		hours(8, 8);
		PushService equal = create();
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertTrue(shadowOf(equal).isStoppedBySelf());

		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Picks a window that excludes the current hour: at 14 the window is 15 to 23, and at 23
		// it wraps to 0 to 22.
		hours(hour == 23 ? 0 : hour + 1, hour == 23 ? 22 : 23);
		PushService waiting = create();
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		Handler handler = ReflectionHelpers.getField(waiting, "mHandler");
		// Outside the window the poll stays queued and the service keeps running; no notification
		// has been posted during this whole test.
		assertTrue(handler.hasMessages(0));
		assertFalse(shadowOf(waiting).isStoppedBySelf());
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void destroyingTheServiceArmsItsRestart() {
		// Running onDestroy is expected to arm the restart alarm, and get(0) reads the first
		// scheduled alarm.
		Robolectric.buildService(PushService.class).create().destroy();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getScheduledAlarms().get(0);
		Intent restart = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(PushService.class.getName(), restart.getComponent().getClassName());
		// The delay is measured after arming, so time passed since then only shortens it; anything
		// above 5 s and up to 10 s is accepted.
		long delay = alarm.triggerAtTime - System.currentTimeMillis();
		assertTrue(delay > 5000 && delay <= 10000);
	}

	@Test
	public void theRepaymentReminderIsSetNotifiesAndReArmsForNextMonth() {
		// Spinner positions are zero-based: day 30 is the 31st (shown as "31日" below), hour 8 and
		// minute 30 give the 08:30 in the toast.
		RepayRemindActivity remind = Robolectric.buildActivity(RepayRemindActivity.class).setup().get();
		((Spinner) remind.findViewById(R.id.repay_day)).setSelection(30);
		((Spinner) remind.findViewById(R.id.repay_hour)).setSelection(8);
		((Spinner) remind.findViewById(R.id.repay_minute)).setSelection(30);
		remind.findViewById(R.id.repay_save).performClick();
		// day 31 falls on the month's last day: this month's while it is ahead, else next month's
		Calendar set = Calendar.getInstance();
		// For example, in a 30-day month the 31st becomes the 30th, at 08:30:00.000.
		set.set(Calendar.DAY_OF_MONTH, set.getActualMaximum(Calendar.DAY_OF_MONTH));
		set.set(Calendar.HOUR_OF_DAY, 8);
		set.set(Calendar.MINUTE, 30);
		set.set(Calendar.SECOND, 0);
		set.set(Calendar.MILLISECOND, 0);
		if (!set.after(Calendar.getInstance())) {
			// For example, past 08:30 on the last day of a 31-day month that is followed by a
			// 30-day month, the expected trigger becomes the 30th of the next month.
			set.set(Calendar.DAY_OF_MONTH, 1);
			set.add(Calendar.MONTH, 1);
			set.set(Calendar.DAY_OF_MONTH, set.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The alarm must match to the millisecond, which is why seconds and milliseconds were
		// cleared in the computed time.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getScheduledAlarms().get(0);
		assertEquals(set.getTimeInMillis(), alarm.triggerAtTime);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("日 08:30"));
		// A new screen shows the saved day, so the choice outlives the activity that made it.
		remind = Robolectric.buildActivity(RepayRemindActivity.class).setup().get();
		assertEquals("31日", ((Spinner) remind.findViewById(R.id.repay_day)).getSelectedItem());

		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		// Calls the receiver directly with the alarm's own intent instead of letting the alarm
		// fire.
		new Armreceiver().onReceive(app, intent);

		Calendar now = Calendar.getInstance();
		// The tip names today, the day the alarm fires, not the set day; Calendar.MONTH is
		// zero-based, hence the + 1.
		String tip = (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日是您的房贷还款日";
		Notification notification = shadowOf(notifications).getNotification(12343);
		assertEquals("售楼处", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(tip, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// After notifying, the receiver re-arms the reminder, and the first scheduled alarm now
		// holds the new trigger.
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(shadowOf(alarms).getScheduledAlarms().get(0).triggerAtTime);
		Calendar expected = Calendar.getInstance();
		expected.set(Calendar.DAY_OF_MONTH, 1);
		expected.add(Calendar.MONTH, 1);
		assertEquals(expected.get(Calendar.MONTH), next.get(Calendar.MONTH));
		// The day is 31 capped at the next month's length, for example 30 for a 30-day month.
		assertEquals(Math.min(31, expected.getActualMaximum(Calendar.DAY_OF_MONTH)), next.get(Calendar.DAY_OF_MONTH));

		// Opening MainActivity with the notification's tap intent shows the same tip as a toast.
		Robolectric.buildActivity(MainActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
		assertTrue(ShadowToast.showedToast(tip));
	}
}
