/*
 * Polls a server for push messages in the background and shows each message as a notification.
 * onCreate builds the poll URL and parameters, then fetches the poll interval and starts polling
 * from either callback of that request; onStartCommand also starts polling. Handler message 0
 * drives every pass: it reads the on/off toggle and hour window from "leju_pref", schedules the
 * next pass and issues the HTTP poll. Replies are decoded with Gson into PushMessage objects,
 * announced by one broadcast, then posted as notifications. onDestroy cancels pending work and,
 * while the settings still allow polling, sets an alarm that restarts the service 10 seconds
 * later.
 */
package com.braretix.mobile.saleoffice.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.braretix.mobile.saleoffice.MainActivity;
import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.util.HttpRequestUtil;
import com.google.gson.Gson;
import com.leju.common.util.DeviceInfo;
import com.leju.common.util.Utils;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息轮询服务 
 */
public class PushService extends Service {


	/**
	 * 扩展消息
	 */
	public static final String FROM_MESSAGE = "from_message";
	/**
	 * 扩展消息
	 */
	public static final String PUSH_MESSAGE = "push_message";
	
	/**
	 * Set in onCreate; posts one notification per received message, keyed by that message's parsed
	 * id.
	 */
	NotificationManager mNotifyMgr;

	/**
	 * Poll endpoint, built once in onCreate from the PUSH_SERVICE base URL.
	 */
	private String url;
	/**
	 * Milliseconds; starts at one hour and is replaced by the server value in seconds times 1000,
	 * e.g. 600 becomes 600000. Being static, a fetched value outlives this service instance.
	 */
	private static int INTERVAL = 3600*1000;//消息轮询时间
	/**
	 * Built once and reused by every poll request.
	 */
	RequestParams mParams;
	/**
	 * Latest poll request, kept so onDestroy can cancel it while it is still running.
	 */
	private Future mFuture;

	/**
	 * Decodes the "entry" array of a poll reply into PushMessage[].
	 */
	private Gson mGson;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		log("消息服务创建....");
		super.onCreate();

		mGson = new Gson();
		mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		url = HttpRequestUtil.getBaseUrl(HttpRequestUtil.FromIndex.PUSH_SERVICE) + "push/poll.json";

		mParams = new RequestParams();
		// The device IMEI is sent as uuid with every poll.
		mParams.put("uuid", DeviceInfo.getIMEI(getApplicationContext()));
		mParams.put("appkey", "YOUR_APP_KEY");
		//获取轮询间隔时间
		String inUrl = HttpRequestUtil.getBaseUrl(HttpRequestUtil.FromIndex.PUSH_SERVICE) + "push/interval.json";
		// The request is asynchronous, so polling starts only from its callbacks; the first pass
		// uses whatever INTERVAL holds by then.
		HttpUtils.get(inUrl, null, new JsonHttpResponseHandler(){

			/* (non-Javadoc)
			 * @see com.loopj.android.http.JsonHttpResponseHandler#onSuccess(org.json.JSONObject)
			 */
			@Override
			public void onSuccess(JSONObject response) {
				try{
					// Expects {"entry":["<seconds>",...]}; a missing key or a non-numeric value
					// throws, the empty catch swallows it, and INTERVAL keeps its old value.
					JSONArray arr = response.getJSONArray("entry");
					
					if(arr != null && arr.length() > 0){
						int interval = Integer.valueOf(arr.getString(0));
						INTERVAL = interval * 1000;
						log("获取轮询时间：" + INTERVAL);
					}
				}catch(Exception e){
					
				}
				// Runs whether or not the interval was parsed, so a bad reply still starts
				// polling.
				startPoll();
			}

			@Override
			protected void handleFailureMessage(Throwable e,String responseBody) {
				// On a failed interval request polling starts with the current INTERVAL.
				startPoll();
			}
			
		});
	}
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startForeground(0, null);
		log("消息服务start....");
		// Repeated starts are harmless because startPoll first drops any pending pass.
		startPoll();
		
		return START_REDELIVER_INTENT;// 重传Intent。使用这个返回值时，如果在执行完onStartCommand后，服务被异常kill掉，系统会自动重启该服务，并将Intent的值传入。
	}
	
	private void startPoll(){
		// Removing pending message 0 keeps a single pass scheduled, so calls from onStartCommand
		// and from the interval callbacks do not start two loops.
		mHandler.removeMessages(0);
		log("消息服务启动....");
		// The first pass runs 20 seconds after start, not after INTERVAL.
		mHandler.sendEmptyMessageDelayed(0, 20*1000);
	}

	private  void log(String msg){
		Utils.log("lejupushservice", msg);
	}
	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the service and
	 * every pass runs there.
	 */
	private Handler  mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Each pass reschedules itself. It reads the on/off toggle and an inclusive hour
			// window from prefs, which defaults to 0..23 and spans midnight when start is later.
			log(INTERVAL/1000 + "秒后获取消息....");
			SharedPreferences share = getSharedPreferences("leju_pref", Context.MODE_PRIVATE);
			boolean isOpen = share.getBoolean("leju_pref_field_message_setting_isopen", true);
			if(isOpen){//如果获取轮询开关打开了，那么正常获取消息，如果没打开，则停服务。
				int startTime = share.getInt("leju_pref_field_message_setting_starttime", 0);
				int endTime = share.getInt("leju_pref_field_message_setting_endtime", 23);

				long curTime = System.currentTimeMillis();
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(curTime);
				// Hour of day from 0 to 23, compared directly with the stored start and end hours.
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				log("currentHour==================" + String.valueOf(hour));
				log("startTime====================" + String.valueOf(startTime));
				log("endTime======================" + String.valueOf(endTime));

				// Without a network nothing is rescheduled, so the loop stays idle until startPoll
				// runs again, e.g. through onStartCommand.
				if(Utils.ConnectNetwork.checkNetwork(getApplicationContext())){//先检查网路再决定轮询不轮询

					if(startTime == endTime){//如果开始结束时间为同一个值，则停止服务
						stopSelf();
					}else if(startTime<=hour && hour<=endTime || startTime>endTime && (startTime<=hour || hour<=endTime)){//在轮询时间内，那么发送消息
						// The next pass is queued before the request, so the loop continues even
						// when this poll fails.
						mHandler.sendEmptyMessageDelayed(0, INTERVAL);
						// Stored so onDestroy can cancel the request if the service stops
						// mid-poll.
						mFuture = HttpUtils.get(url , mParams, responseHandler);
					}else if(hour<startTime){//时间还没到，那么沉睡到现在的时间到开始时间那个时间段
						// Also handles overnight windows: start 22, end 6, hour 12 sleeps 10
						// hours. Only whole hours are added, so at 5:40 with start 8 the next pass
						// runs at 8:40.
						mHandler.sendEmptyMessageDelayed(0, (startTime - hour)*60*60*1000);
					}else if(hour>endTime){//同上，
						// Reached only when start is before end; start 8, end 20, hour 22 sleeps
						// (24-22+8) = 10 hours, until 8.
						mHandler.sendEmptyMessageDelayed(0, (24-hour + startTime)*60*60*1000);
					}
				}
			}else{
				stopSelf();
			}

		}

	};

	/**
	 * One handler instance is shared by every poll request.
	 */
	private JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler(){
		@Override
		public void onSuccess(int statusCode, JSONObject obj){
			try{
				if(obj != null && obj.has("entry")){
					// The "entry" value is read as a JSON string and mapped onto PushMessage
					// fields; malformed data lands in the catch and shows nothing.
					PushMessage[] msgs = mGson.fromJson(obj.getString("entry"), PushMessage[].class);
					handlerMessage(msgs);
				}

			}catch(Exception e){
				e.printStackTrace();
			}
			// Logged after every successful HTTP reply, whether or not it held messages.
			log("获取消息成功...onSuccess：" + obj );
		};

		@Override
		protected void handleFailureMessage(Throwable e, String responseBody) {
			// Failure is only logged, because handleMessage has already scheduled the next pass.
			log("获取消息失败....error:" + e.getMessage() + ", response:" + responseBody);
		}
	};

	/**
	 * A null or empty batch sends neither a broadcast nor any notification.
	 */
	private void handlerMessage(PushMessage[] msgs){
		if(msgs != null && msgs.length > 0){


			// One broadcast per non-empty batch, sent before its notifications are posted.
			sendBrocast();
			for(PushMessage msg : msgs){
				Notification notification = new Notification();
				notification.icon = R.drawable.ic_launcher;
				// DEFAULT_ALL adds the default sound, vibration and lights, and FLAG_AUTO_CANCEL
				// removes the notification once it is tapped.
				notification.defaults = Notification.DEFAULT_ALL;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.tickerText = msg.message;

				Intent notificationIntent = new Intent(this, MainActivity.class);
				notificationIntent.putExtra(FROM_MESSAGE, true);
				notificationIntent.putExtra(PUSH_MESSAGE, msg);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
				// Using the message id as request code gives each message its own PendingIntent,
				// and FLAG_UPDATE_CURRENT refreshes the extras when an id repeats. Ids that fail
				// to parse all become 0 and share one PendingIntent.
				PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(),
						msg.getId(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				notification.setLatestEventInfo(getApplicationContext(), msg.title, msg.message, pIntent);
				// Posting with an id already shown replaces that notification instead of adding
				// another.
				mNotifyMgr.notify(msg.getId(), notification);
			}
		}
	}	

	/**
	 * 发广播，通知个人中心数目
	 */
	private void sendBrocast(){
		Intent intent = new Intent(PushMessageReceiver.PUSH_MESSAGE_RECEIVER_ACTION);
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		log("服务销毁.....");
		// Drops any scheduled pass so the handler does not run after the service is gone.
		mHandler.removeMessages(0);
		// Cancels the request only while it is still in flight.
		if(mFuture != null && !mFuture.isCancelled() && !mFuture.isDone()){
			mFuture.cancel(true);
		}
		mFuture = null;

		//setting的开关如果开着，并且开始和结束时间不同，那么开启下个服务
		SharedPreferences share = getSharedPreferences("leju_pref", Context.MODE_PRIVATE);
		boolean isOpen = share.getBoolean("leju_pref_field_message_setting_isopen", true);
		if(isOpen){
			int startTime = share.getInt("leju_pref_field_message_setting_starttime", 0);
			int endTime = share.getInt("leju_pref_field_message_setting_endtime", 23);

			// The two stopSelf paths in handleMessage fire only when the toggle is off or start
			// equals end, and both cases skip this alarm, so those stops are final.
			if(startTime != endTime){
				Intent i = new Intent(getApplicationContext(), PushService.class);
				PendingIntent pi = PendingIntent.getService(getApplicationContext(), 0, i, 0);

				AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);  
				// RTC_WAKEUP fires at wall-clock time 10 seconds from now, even if the device is
				// asleep.
				alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10*1000, pi);
				log("10秒钟后重新启动服务.....");
			}
		}

		super.onDestroy();
	}

	public static void actionStartService(Context context) {
		// If the service is already running, this only re-runs onStartCommand, which resets the
		// next pass to 20 seconds out.
		context.startService(new Intent(context, PushService.class));
	}
	
	/**
	 * Returns false when there is no active network; otherwise it returns that network's
	 * isAvailable().
	 */
	public static boolean checkNetwork(Context context) {
        boolean isConnected = false;
        ConnectivityManager cwjManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cwjManager.getActiveNetworkInfo() != null)
            isConnected = cwjManager.getActiveNetworkInfo().isAvailable();
        return isConnected;
    }
}
