/*
 * A single shared instance, built on the first getInstance, loads the message list from a private
 * file. Each of readMsg, delete and clear goes through notifyChange, which saves the whole list,
 * counts unread messages and sends every listener a snapshot array. requestMessage merges server
 * messages into the front of the list, using Message.equals to skip ones already held, then
 * notifies the same way.
 */
package com.braretix.mobile.saleoffice.personalcenter.util;

import android.content.Context;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.R;
import com.google.gson.Gson;
import com.leju.common.util.DeviceInfo;
import com.leju.common.util.Utils;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心数据：消息列表与未读数，保存在私有文件中，每次变化保存并通知监听者
 */
public class MessageCenterUtil {
	private static final String MESSAGE_FILE = "message_center.dat";
	/**
	 * Created lazily inside synchronized getInstance and shared from then on.
	 */
	private static MessageCenterUtil instance;
	private Context mContext;
	private List<Message> mMessages = new ArrayList<Message>();
	private List<OnMessageChangeListener> mListeners = new ArrayList<OnMessageChangeListener>();

	public interface OnMessageChangeListener {
		public void onMessageChange(Message[] messages, int unReadNum, String msg);
	}

	private MessageCenterUtil(Context context) {
		// Stores the application context, so the singleton does not keep the passed-in Activity.
		mContext = context.getApplicationContext();
		Object saved = Utils.readObject(mContext, MESSAGE_FILE);
		// Any result that is not an ArrayList leaves the list empty.
		if (saved instanceof ArrayList<?>) {
			mMessages = (ArrayList<Message>) saved;
		}
	}

	public static synchronized MessageCenterUtil getInstance(Context context) {
		if (instance == null) {
			instance = new MessageCenterUtil(context);
		}
		return instance;
	}

	/**
	 * Returns the live list; changes made through it skip saving and notification.
	 */
	public List<Message> getMessage() {
		return mMessages;
	}

	public void addMessageChangeListener(OnMessageChangeListener listener) {
		// A duplicate registration is ignored, so each listener hears each change once.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void removeMessageChangeListener(OnMessageChangeListener listener) {
		mListeners.remove(listener);
	}

	public void readMsg(Message message) {
		// Marks the given instance; it affects the count only if that instance is in the list.
		message.isRead = true;
		notifyChange("");
	}

	public void delete(int index) {
		// The index must be within the list, or List.remove throws IndexOutOfBoundsException.
		mMessages.remove(index);
		notifyChange("");
	}

	public void clear() {
		mMessages.clear();
		notifyChange("");
	}

	public int getUnReadNum() {
		int unRead = 0;
		// With 5 messages, 2 of them read, this returns 3.
		for (Message message : mMessages) {
			if (!message.isRead) unRead++;
		}
		return unRead;
	}

	/**
	 * 把消息列表写入私有文件
	 */
	public void save() {
		try {
			ObjectOutputStream out = new ObjectOutputStream(mContext.openFileOutput(MESSAGE_FILE, Context.MODE_PRIVATE));
			// Written as an ArrayList so the constructor's instanceof check accepts it when
			// reading back.
			out.writeObject(new ArrayList<Message>(mMessages));
			out.close();
		} catch (IOException e) {
			// IO errors are only logged; listeners are still notified.
			Utils.log(e.getMessage());
		}
	}

	private void notifyChange(String msg) {
		save();
		int unRead = getUnReadNum();
		// Listeners get an array snapshot, not the live list.
		Message[] messages = mMessages.toArray(new Message[mMessages.size()]);
		// Iterates a copy, so a listener that removes itself during the callback does not disturb
		// the loop.
		for (OnMessageChangeListener listener : new ArrayList<OnMessageChangeListener>(mListeners)) {
			listener.onMessageChange(messages, unRead, msg);
		}
	}

	/**
	 * 请求消息列表，把还没有的消息加到最前面（接口按新到旧排列）
	 */
	public static void requestMessage() {
		final MessageCenterUtil util = getInstance(AppContext.getInstance());
		RequestParams params = AppContext.creatBasicRequestParams();
		params.put("uuid", DeviceInfo.getIMEI(util.mContext));
		HttpUtils.get(AppContext.URL + "push/messages.json", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					Message[] messages = new Gson().fromJson(response.getJSONArray("entry").toString(), Message[].class);
					// Walks from the end, inserting at 0. With server [C,B,A] and list [A], B and
					// then C are inserted, giving [C,B,A].
					for (int i = messages.length - 1; i >= 0; i--) {
						// A message with an empty id never matches, so it is added on every
						// request.
						if (!util.mMessages.contains(messages[i])) {
							util.mMessages.add(0, messages[i]);
						}
					}
					util.notifyChange("");
				} catch (JSONException e) {
					// Listeners are notified with the error text; the list is unchanged.
					util.notifyChange(e.getMessage());
				}
			}

			@Override
			protected void handleFailureMessage(Throwable e, String responseBody) {
				// A network failure notifies with the network_fails string; the list is unchanged.
				util.notifyChange(util.mContext.getString(R.string.network_fails));
			}
		});
	}
}
