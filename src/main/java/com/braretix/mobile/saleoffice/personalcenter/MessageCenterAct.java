/*
 * Lists push messages held by the shared `MessageCenterUtil` instance in a pull-to-refresh list;
 * taps open a message's link and long presses offer deletion. Start-up registers this activity as
 * a change listener, stores the list returned by `getMessage()` in `mDatas` and merges an on-disk
 * cache into it. It then starts a refresh, whose callback asks the utility to fetch messages.
 * `onMessageChange` ends the refresh and redraws the adapter, which reads `mDatas` directly.
 * `onDestroy` unregisters the listener.
 */
package com.braretix.mobile.saleoffice.personalcenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.impl.TitleActivity;
import com.braretix.mobile.saleoffice.personalcenter.util.MessageCenterUtil;
import com.braretix.mobile.saleoffice.preferential.WebViewAct;
import com.braretix.mobile.saleoffice.util.DataCollectionUtil;
import com.leju.common.lrucache.ImageViewAsyncLoadingTask;
import com.leju.common.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import leju.common.widget.PushRefreshListView;

/**
 * 消息中心
 */
public class MessageCenterAct extends TitleActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		PushRefreshListView.OnRefreshListener,
		AdapterView.OnItemLongClickListener,
		MessageCenterUtil.OnMessageChangeListener {
	/**
	 * File holding a serialized list of the nested `Message` type; `readCache` merges it into
	 * `mDatas` and then deletes it.
	 */
	private static final String MESSAGE_CACHE_FILE = "message_cache.dat";
	private PushRefreshListView mListView;
	private AlertDialog mDialog;
	private MessageAdapter mAdapter;
	private List<com.braretix.mobile.saleoffice.personalcenter.util.Message> mDatas;
	/**
	 * Data position chosen by the last long press, or -1 when none; a single delete resets it to
	 * -1.
	 */
	private int mCurSelectIndex = -1;

	private MessageCenterUtil mMsgUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
	}

	private void initViews() {
		LayoutInflater li = getLayoutInflater();
		addView(li.inflate(R.layout.personalcenter_activity_message_center,
				null));
		setTitle(getString(R.string.msg_center_title));
		showButton(btnLeft, R.drawable.btn_back);
		btnLeft.setOnClickListener(this);
		hideButton(btnRight2);
		hideButton(btnRight1);

		mMsgUtil = MessageCenterUtil.getInstance(this);
		mMsgUtil.addMessageChangeListener(this);
		mDatas = mMsgUtil.getMessage();
		// Must run after `mDatas` is assigned, since cached messages are merged into that list.
		readCache();
		mAdapter = new MessageAdapter(getApplicationContext());
		mListView = (PushRefreshListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		mListView.setonRefreshListener(this);
		mListView.setDefaultRefreshView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemLongClickListener(this);
		// Asks the list to refresh as soon as the screen opens; `onRefreshing` is the callback
		// that requests messages or ends the refresh.
		mListView.doRefresh();
	}

	/**
	 * 读取缓存文件中的旧消息，标记为已读后加入消息列表，然后删除缓存文件
	 */
	private void readCache() {
		// A null result or one that is not an `ArrayList` leaves `caches` null, so nothing is
		// merged, saved or deleted.
		Object obj = Utils.readObject(this, MESSAGE_CACHE_FILE);
		ArrayList<Message> caches = null;
		if (obj != null && obj instanceof ArrayList<?>) {
			caches = (ArrayList<Message>) obj;
		}

		if (caches != null) {
			for (Message old : caches) {
				// Copies each cached entry field by field into the utility's `Message` type;
				// `datetime` is not copied and every copied message is marked read.
				com.braretix.mobile.saleoffice.personalcenter.util.Message message = new com.braretix.mobile.saleoffice.personalcenter.util.Message();
				message.id = old.id;
				message.image = old.image;
				message.link = old.link;
				message.message = old.message;
				message.time = old.time;
				message.title = old.title;
				message.tjdesc = old.tjdesc;
				message.type = old.type;
				message.isRead = true;
				// Entries already present by `equals` are skipped, and new ones are prepended one
				// at a time. With cache [A, B], the list becomes B, A, then the existing messages.
				if (!mDatas.contains(message)) {
					mDatas.add(0, message);
				}
			}

			// The merged list is saved through the utility before the cache file is removed, so
			// cached entries survive only through that save.
			mMsgUtil.save();
			deleteFile(MESSAGE_CACHE_FILE);
		}
	}

	/**
	 * Serializable form of cached entries. Equality and hash go by `id` alone, and an empty or
	 * null `id` makes `equals` return false.
	 */
	class Message implements Serializable {
		public String id;
		public String type;
		public String link;
		public String message;
		public String title;
		public String image;
		public String time;
		public long datetime;
		// 统计需要
		public String tjdesc;

		public Message() {
		}

		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof Message)
					|| TextUtils.isEmpty(id)) {
				return false;
			}
			Message other = (Message) o;
			return id.equals(other.id);
		}

		@Override
		public int hashCode() {
			return id.hashCode();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The row's holder carries the message drawn there, so the tapped message is found
			// through the view rather than by position.
			MessageAdapter.ViewHolder holder = (MessageAdapter.ViewHolder)(view.getTag());
			DataCollectionUtil.sendUMengData(getApplicationContext(),
					"mymessages_message_click", holder.msg.tjdesc);

			Intent intent = new Intent();
			// A message with an empty link is neither marked read nor opened, and no tracking map
			// is sent for it.
			if (!TextUtils.isEmpty(holder.msg.link)) {
				holder.msg.isRead = true;
				mMsgUtil.readMsg(holder.msg);
				// Types `http` and `houseloan` open the link in `WebViewAct`; `news` also passes
				// the title and a source label built from the city name. Any other type uses
				// `WebViewAct` when the link starts with `http`, and otherwise fires an
				// `ACTION_VIEW` intent on the trimmed link.
				if ("http".equals(holder.msg.type)) {
					intent.setClass(this, WebViewAct.class);
					intent.putExtra("url", holder.msg.link);
				} else if ("news".equals(holder.msg.type)) {
					intent.putExtra("url", holder.msg.link);
					intent.putExtra("title", holder.msg.title);
					intent.putExtra("come_from",
							getString(R.string.str_news_title, AppContext.cityCN));
					intent.setClass(this, WebViewAct.class);
				} else if ("houseloan".equals(holder.msg.type)) {
					intent.setClass(this, WebViewAct.class);
					intent.putExtra("url", holder.msg.link);
				} else {
					if (holder.msg.link.startsWith("http")) {
						intent.setClass(this, WebViewAct.class);
						intent.putExtra("url", holder.msg.link);
					} else {
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(holder.msg.link.trim()));
						intent.putExtra("type", "frommsgcenter");
					}
				}

				// Tracking data goes out before `startActivity`; the catch below also swallows a
				// failed start, such as no activity handling the view intent.
				Map<String, String> collData = new HashMap<String, String>();
				collData.put("table", "tui_message_click");
				collData.put("category", holder.msg.tjdesc);
				collData.put("city", AppContext.cityEN);
				collData.put("city_name", AppContext.cityCN);
				collData.put("url", holder.msg.link);
				collData.put("entrance", "我的消息中心");
				DataCollectionUtil.sendLejuData(this, collData);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The dialog is built once and reused; only `mCurSelectIndex` changes from one long press
		// to the next.
		if (mDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(new String[] { "删除此条消息", "删除全部消息" },
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							contextSeleted(which);
						}
					});
			mDialog = builder.create();
		}
		// The id comes from `getItemId`, which returns the data position, so it indexes `mDatas`.
		mCurSelectIndex = (int) (id);
		mDialog.show();
		return true;
	}

	/**
	 * Choice 0 deletes the long-pressed message through the utility, but only when the stored
	 * index is within `mDatas`. Choice 1 clears all messages. Both redraw the list.
	 */
	private void contextSeleted(int position) {
		switch (position) {
		case 0:
			if (mCurSelectIndex >= 0 && mCurSelectIndex < mDatas.size()) {
				mMsgUtil.delete(mCurSelectIndex);
				mCurSelectIndex = -1;
				mAdapter.notifyDataSetChanged();
			}
			break;
		case 1:
			mMsgUtil.clear();
			mAdapter.notifyDataSetChanged();
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;
		}
	}

	@Override
	public void onRefreshing() {
		// Offline, the refresh is ended at once with a notice; online, it stays open until
		// `onMessageChange` calls `onRefreshComplete`.
		if (Utils.ConnectNetwork.checkNetwork(this)) {
			MessageCenterUtil.requestMessage();
		} else {
			Utils.showMsg(this, getString(R.string.network_fails));
			mListView.onRefreshComplete();
		}
	}

	@Override
	public void onRefreshStateChange(View refreshView, int oldSate, int newState) {

	}

	class MessageAdapter extends BaseAdapter {
		private Context mContext;

		public MessageAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows inflate the item layout and cache their child views in a holder stored as
			// the tag; recycled rows reuse that holder.
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.personalcenter_activity_message_center_item,
						null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.msg_icon);
				holder.title = (TextView) convertView
						.findViewById(R.id.msg_title);
				holder.datetime = (TextView) convertView
						.findViewById(R.id.msg_datetime);
				holder.content = (TextView) convertView
						.findViewById(R.id.msg_content);

				holder.readView = (ImageView) convertView
						.findViewById(R.id.msg_read);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			com.braretix.mobile.saleoffice.personalcenter.util.Message data = mDatas.get(position);
			// Stored so `onItemClick` can recover the message from the tapped row view.
			holder.msg = data;
			holder.title.setText(data.title);
			// Loads the icon asynchronously, passing the launcher icon as the default image.
			new ImageViewAsyncLoadingTask().execute(holder.imageView, data.image,
					R.drawable.ic_launcher);

			// The read flag picks the row's status icon; it is set by `onItemClick` and for every
			// message merged from the cache.
			if (data.isRead) {
				holder.readView
						.setImageResource(R.drawable.message_center_activity_icon_read);
			} else {
				holder.readView
						.setImageResource(R.drawable.message_center_activity_icon_not_read);
			}
			holder.datetime.setText(data.time);
			holder.content.setText(data.message);
			return convertView;
		}

		class ViewHolder {
			public ImageView imageView;
			public TextView title;
			public TextView datetime;
			public TextView content;

			public ImageView readView;

			// 便于定位点击的是哪一条消息
			public com.braretix.mobile.saleoffice.personalcenter.util.Message msg;
		}

	}

	@Override
	protected void onDestroy() {
		// Unregistering stops the utility from calling back into this screen after it is
		// destroyed.
		if (mMsgUtil != null) {
			mMsgUtil.removeMessageChangeListener(this);
		}
		super.onDestroy();
	}

	@Override
	public void onMessageChange(com.braretix.mobile.saleoffice.personalcenter.util.Message[] messages,
			int unReadNum, String message) {
		// The listener is registered in `initViews` before the adapter and list exist, so an early
		// callback is ignored here.
		if (mListView != null && mAdapter != null) {
			mListView.onRefreshComplete();
			mAdapter.notifyDataSetChanged();
		}
	}
}
