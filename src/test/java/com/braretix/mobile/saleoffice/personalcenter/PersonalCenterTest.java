/*
 * Robolectric tests for the personal-center screens: the message center, the collection records
 * and the assessment records. The message-center tests read messages from the local test server
 * and check how an old serialized cache file is merged in, how read marks persist,
 * pull-to-refresh, deletion, item clicks and the unread badge on the home screen. open waits for
 * the list to fill, row finds a message's row by id through the adapter's view holder, and
 * savedAfterRestart reads the persisted messages through a new MessageCenterUtil. The record tests
 * fill DAOs before the activity starts, then check that tab buttons and ViewPager pages move
 * together.
 */
package com.braretix.mobile.saleoffice.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.MainActivity;
import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.TestSupport;
import com.braretix.mobile.saleoffice.assessment.AssessmentActivity;
import com.braretix.mobile.saleoffice.bean.RentHouseZWSearchBean;
import com.braretix.mobile.saleoffice.daobean.AssessmentNewHouseDao;
import com.braretix.mobile.saleoffice.daobean.AssessmentSecondHandHouseDao;
import com.braretix.mobile.saleoffice.daobean.NewHouseDao;
import com.braretix.mobile.saleoffice.daobean.RentHouseDao;
import com.braretix.mobile.saleoffice.daobean.SecondHouseDao;
import com.braretix.mobile.saleoffice.personalcenter.util.Message;
import com.braretix.mobile.saleoffice.personalcenter.util.MessageCenterUtil;
import com.braretix.mobile.saleoffice.personalcenter.view.AssessmentRecordNewHouseView;
import com.braretix.mobile.saleoffice.personalcenter.view.AssessmentRecordSecondHouseView;
import com.braretix.mobile.saleoffice.personalcenter.view.CollectionRecordNewHouseView;
import com.braretix.mobile.saleoffice.personalcenter.view.CollectionRentHouseView;
import com.braretix.mobile.saleoffice.personalcenter.view.CollectionSecondHouseView;
import com.braretix.mobile.saleoffice.personalcenter.view.NewHouseBean;
import com.braretix.mobile.saleoffice.preferential.WebViewAct;
import com.braretix.mobile.saleoffice.preferential.bean.AssessmentRecordNewHouseBean;
import com.braretix.mobile.saleoffice.preferential.bean.AssessmentRecordSecondHandHouseBean;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.SecondHouse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
	/**
	 * The application context, used for DAOs, files and the shared MessageCenterUtil.
	 */
	private Context app;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		// the server gives each device a message once
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
		// The news link's come_from text is built from this city name.
		AppContext.cityCN = "北京";
	}

	private ListView open(MessageCenterAct activity) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.listview);
		// Five rows are the refresh header plus the four messages the server sends.
		TestSupport.await(() -> list.getAdapter().getCount() >= 5);
		// Runs any work posted to the main thread so rows reflect the final adapter state.
		ShadowLooper.idleMainLooper();
		return list;
	}

	/** The row of a message as the list's adapter binds it; the list's first row is the refresh header. */
	private View row(ListView list, String id) {
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh with a null convertView; the holder in its tag carries the
			// bound message.
			View row = list.getAdapter().getView(i, null, list);
			if (id.equals(((MessageCenterAct.MessageAdapter.ViewHolder) row.getTag()).msg.id)) {
				return row;
			}
		}
		throw new AssertionError("no row " + id);
	}

	/**
	 * Searches the pager's child views by class instead of by position.
	 */
	private <T extends View> T page(ViewPager pager, Class<T> type) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (type.isInstance(pager.getChildAt(i))) return type.cast(pager.getChildAt(i));
		}
		throw new AssertionError("no page " + type.getSimpleName());
	}

	private int readIcon(View row) {
		// getCreatedFromResId gives the resource id the drawable came from, so it compares
		// directly with R.drawable constants.
		return shadowOf(((ImageView) row.findViewById(R.id.msg_read)).getDrawable()).getCreatedFromResId();
	}

	/** An old cache file holding message 100, as an earlier version left it. */
	private void writeOldCache() throws Exception {
		// Message is an inner class, so its only constructor takes the enclosing MessageCenterAct
		// as an argument.
		Constructor<MessageCenterAct.Message> constructor = MessageCenterAct.Message.class.getDeclaredConstructor(MessageCenterAct.class);
		constructor.setAccessible(true);
		// Casting to Object passes null as the one argument rather than as a null varargs array.
		MessageCenterAct.Message old = constructor.newInstance((Object) null);
		old.id = "100";
		old.title = "旧消息";
		ArrayList<MessageCenterAct.Message> cache = new ArrayList<MessageCenterAct.Message>();
		cache.add(old);
		// The file name must match the one MessageCenterAct looks for at start-up.
		ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("message_cache.dat", Context.MODE_PRIVATE));
		out.writeObject(cache);
		out.close();
	}

	private List<Message> savedAfterRestart() {
		// Calls the constructor reflectively, as a restart would, instead of going through
		// getInstance.
		return ReflectionHelpers.callConstructor(MessageCenterUtil.class, ClassParameter.from(Context.class, app)).getMessage();
	}

	@Test
	public void theMessageCenterMergesTheOldCacheAndRefreshes() throws Exception {
		writeOldCache();
		MessageCenterAct activity = Robolectric.buildActivity(MessageCenterAct.class).setup().get();
		// Once the activity has started, the old cache file has already been merged and removed.
		assertFalse(app.getFileStreamPath("message_cache.dat").exists());
		ListView list = open(activity);
		// Six rows: the header, the four server messages and the cached message 100.
		assertEquals(6, list.getAdapter().getCount());
		// The merged old message is marked read, while a new server message is not.
		assertEquals(R.drawable.message_center_activity_icon_read, readIcon(row(list, "100")));
		assertEquals(R.drawable.message_center_activity_icon_not_read, readIcon(row(list, "7002")));
		// the next start finds the merged messages and their read marks
		List<Message> saved = savedAfterRestart();
		// In the saved list the four server messages come first and the old message sits at index
		// 4.
		assertEquals("100", saved.get(4).id);
		assertTrue(saved.get(4).isRead);
		assertFalse(saved.get(0).isRead);

		MessageCenterUtil.getInstance(app).clear();
		// Lets the list react to the clear before the drag starts.
		ShadowLooper.idleMainLooper();
		long t = SystemClock.uptimeMillis();
		// A drag from y=5 to y=300 at x=100 pulls the header far enough to start a refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 150, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 300, 0));
		// Position 0 is the refresh header; its text shows the refresh state.
		final TextView header = (TextView) list.getAdapter().getView(0, null, list);
		assertEquals("正在刷新...", header.getText().toString());
		// The header returns to its pull prompt once the refresh reply has been handled.
		TestSupport.await(() -> "下拉刷新".equals(header.getText().toString()));
		// cleared messages stay cleared
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void withoutANetworkTheRefreshShowsTheFailureAndKeepsTheMergedCache() throws Exception {
		writeOldCache();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, MessageCenterAct shows network_fails as soon as it starts.
		shadowOf(cm).setActiveNetworkInfo(null);
		MessageCenterAct activity = Robolectric.buildActivity(MessageCenterAct.class).setup().get();
		assertEquals(activity.getString(R.string.network_fails), ShadowToast.getTextOfLatestToast());
		// The old message is still saved, as the only entry, so it is at index 0.
		assertEquals("100", savedAfterRestart().get(0).id);
	}

	@Test
	public void aMessageWithALinkIsReadAndOpened() throws Exception {
		MessageCenterAct activity = Robolectric.buildActivity(MessageCenterAct.class).setup().get();
		ListView list = open(activity);

		// Message 7002 is at position 1, the first message; its id argument is 0.
		list.performItemClick(row(list, "7002"), 1, 0);
		Intent news = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewAct.class.getName(), news.getComponent().getClassName());
		assertEquals("楼市快讯", news.getStringExtra("title"));
		// come_from is str_news_title filled with AppContext.cityCN, here 北京.
		assertEquals(activity.getString(R.string.str_news_title, "北京"), news.getStringExtra("come_from"));
		// List position minus one gives the message index, so position 1 marks message 0 as read.
		assertTrue(MessageCenterUtil.getInstance(app).getMessage().get(0).isRead);
		// Also starts WebViewAct with that intent to check that it can be built from these extras.
		Robolectric.buildActivity(WebViewAct.class, news).setup();

		// Message 7000 is at position 3; its link opens the phone number with ACTION_VIEW.
		list.performItemClick(row(list, "7000"), 3, 2);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("tel:4006108616", view.getDataString());

		// Message 6999 carries nothing to open, so clicking it starts nothing and leaves it
		// unread.
		list.performItemClick(row(list, "6999"), 4, 3);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(MessageCenterUtil.getInstance(app).getMessage().get(3).isRead);
	}

	@Test
	public void aLongPressDeletesOneOrAll() throws Exception {
		MessageCenterAct activity = Robolectric.buildActivity(MessageCenterAct.class).setup().get();
		ListView list = open(activity);
		// The long-press listener is called directly with position 2, the row of 7001.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, "7001"), 2, list.getItemIdAtPosition(2));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the dialog deletes one message and item 1 deletes all.
		assertEquals("删除此条消息", shadowOf(dialog).getItems()[0]);
		shadowOf(dialog).clickOnItem(0);
		assertEquals(3, MessageCenterUtil.getInstance(app).getMessage().size());
		// The order was 7002, 7001, 7000, 6999; after deleting 7001, message 7000 moves up to
		// index 1.
		assertEquals("7000", MessageCenterUtil.getInstance(app).getMessage().get(1).id);

		// 7000 now sits at position 2, and item 1 clears every message.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, "7000"), 2, list.getItemIdAtPosition(2));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(0, MessageCenterUtil.getInstance(app).getMessage().size());
		// Only the refresh header remains.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void theUnreadCountReachesTheHomeScreen() throws Exception {
		// Fetches messages without any screen open, so the home badge can be checked on its own.
		MessageCenterUtil.requestMessage();
		TestSupport.await(() -> MessageCenterUtil.getInstance(app).getMessage().size() == 4);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView badge = (TextView) main.findViewById(R.id.tv_msg_num);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// The badge shows the number of unread messages, here all four.
		assertEquals("4", badge.getText().toString());
		MessageCenterUtil.getInstance(app).clear();
		// Clearing hides the badge at once, while MainActivity is still open.
		assertEquals(View.GONE, badge.getVisibility());
	}

	private int background(View view) {
		// Returns the resource id of the view's background, which tells the selected tab
		// (btn_search_blue_b) from the others (btn_search_blue_a).
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void collectionsListEachTabAndKeepButtonsAndPagesInStep() {
		NewHouseBean house = new NewHouseBean();
		house.name = "朝阳公园壹号";
		// One record goes into each DAO before the activity starts, so each tab's page has a first
		// row to check.
		new NewHouseDao(app).insert(house);
		SecondHouse second = new SecondHouse();
		second.title = "望京两居";
		new SecondHouseDao(app).insert(second);
		RentHouseZWSearchBean rent = new RentHouseZWSearchBean();
		rent.title = "双井一居";
		new RentHouseDao(app).insert(rent);

		CollectionRecord activity = Robolectric.buildActivity(CollectionRecord.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.collection_record_viewpager);
		View newHouse = activity.findViewById(R.id.collection_record_newhouse);
		View secondHand = activity.findViewById(R.id.collection_record_second);
		View rentButton = activity.findViewById(R.id.collection_record_rent);
		ListView newHouses = page(pager, CollectionRecordNewHouseView.class);
		assertTrue(newHouses.getAdapter().getItem(0).toString().startsWith("朝阳公园壹号"));

		// A tab click moves the pager and swaps the button backgrounds.
		secondHand.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.btn_search_blue_b, background(secondHand));
		assertEquals(R.drawable.btn_search_blue_a, background(newHouse));
		ListView secondHouses = page(pager, CollectionSecondHouseView.class);
		assertEquals("望京两居", ((SecondHouse) secondHouses.getAdapter().getItem(0)).title);

		// Moving the pager directly updates the buttons too, so the two stay in step both ways.
		pager.setCurrentItem(2);
		assertEquals(R.drawable.btn_search_blue_b, background(rentButton));
		assertEquals(R.drawable.btn_search_blue_a, background(secondHand));
		ListView rents = page(pager, CollectionRentHouseView.class);
		assertEquals("双井一居", ((RentHouseZWSearchBean) rents.getAdapter().getItem(0)).title);
	}

	@Test
	public void assessmentRecordsShowBothTabsAndOpenAssessment() {
		AssessmentRecordNewHouseBean newHouse = new AssessmentRecordNewHouseBean();
		newHouse.name = "海淀新城";
		new AssessmentNewHouseDao(app).insert(newHouse);
		AssessmentRecordSecondHandHouseBean secondHand = new AssessmentRecordSecondHandHouseBean();
		secondHand.name = "望京花园";
		new AssessmentSecondHandHouseDao(app).insert(secondHand);

		AssessmentRecordAct activity = Robolectric.buildActivity(AssessmentRecordAct.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.collection_record_viewpager);
		ListView first = page(pager, AssessmentRecordNewHouseView.class);
		assertTrue(first.getAdapter().getItem(0).toString().startsWith("海淀新城"));
		// The second tab must show the second-hand record just as the first shows the new-house
		// one.
		activity.findViewById(R.id.collection_record_second).performClick();
		ListView second = page(pager, AssessmentRecordSecondHouseView.class);
		assertTrue(second.getAdapter().getItem(0).toString().startsWith("望京花园"));

		// with the second right button hidden the first stays right, clear of 返回
		assertTrue(activity.findViewById(R.id.title_btn_right1).getLeft() > activity.findViewById(R.id.title_text).getRight());
		// The first right title button opens AssessmentActivity.
		activity.findViewById(R.id.title_btn_right1).performClick();
		assertEquals(AssessmentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
