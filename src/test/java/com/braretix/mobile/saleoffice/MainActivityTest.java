/*
 * Drives MainActivity under Robolectric against a local API server started before each test. The
 * tests cover the home tile grid and its paging, tile behaviour with and without a city, city
 * switching and its persistence, the search and scan buttons, the side panels, the location lookup
 * and analytics. Tests set the city through AppContext statics with chooseCity, treat the direct
 * children of the home page as tiles, and tap them by tag. Collected analytics records are read
 * from ApiServer.collected under its own lock, and asynchronous results are polled with
 * TestSupport.await.
 */
package com.braretix.mobile.saleoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.braretix.mobile.saleoffice.assessment.AssessmentActivity;
import com.braretix.mobile.saleoffice.assessment.CitySelectActivity;
import com.braretix.mobile.saleoffice.bean.CityBean;
import com.braretix.mobile.saleoffice.daobean.CityDao;
import com.braretix.mobile.saleoffice.main.view.HomePage;
import com.braretix.mobile.saleoffice.more.SwitchCityAct;
import com.braretix.mobile.saleoffice.newhouse.NewHouseActivity;
import com.braretix.mobile.saleoffice.personalcenter.AssessmentRecordAct;
import com.braretix.mobile.saleoffice.personalcenter.CollectionRecord;
import com.braretix.mobile.saleoffice.personalcenter.MessageCenterAct;
import com.braretix.mobile.saleoffice.preferential.ScanCodeAct;
import com.braretix.mobile.saleoffice.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Before
	public void setUp() throws Exception {
		// The local API server is started before every test, so requests made during onCreate have
		// a server to reach.
		TestSupport.startServer();
	}

	private MainActivity start() {
		// setup takes the activity through create, start and resume, so the home grid is built
		// before any check.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Writes the city straight into AppContext statics, and one flag drives both second-hand
	 * support and isSupportLJD. These statics outlive a test, so tests that depend on them set
	 * them first; an empty city code is what these tests use for no chosen city.
	 */
	private void chooseCity(String cn, String en, boolean esf) {
		AppContext.cityCN = cn;
		AppContext.cityEN = en;
		AppContext.isSupportSecondHouse = esf;
		AppContext.isSupportLJD = esf;
	}

	private List<View> tiles(Activity activity) {
		// Every direct child of main_home_page counts as a tile, whichever grid page it sits on.
		ViewGroup page = (ViewGroup) activity.findViewById(R.id.main_home_page);
		List<View> tiles = new ArrayList<View>();
		for (int i = 0; i < page.getChildCount(); i++) {
			tiles.add(page.getChildAt(i));
		}
		return tiles;
	}

	private List<String> labels(Activity activity) {
		List<String> labels = new ArrayList<String>();
		for (View tile : tiles(activity)) {
			// A tile's label is the text of its home_page_item_text view.
			labels.add(((TextView) tile.findViewById(R.id.home_page_item_text)).getText().toString());
		}
		return labels;
	}

	private void tap(Activity activity, String label) {
		for (View tile : tiles(activity)) {
			// Tiles are matched by tag, not by their text; each tile whose tag equals the label is
			// clicked, so tags must match the labels.
			if (label.equals(tile.getTag())) tile.performClick();
		}
	}

	@Test
	public void homeTilesFollowTheCityFlags() {
		// With no city and second-hand support off, exactly these eight tiles show, in this order.
		chooseCity("", "", false);
		MainActivity activity = start();
		assertEquals(Arrays.asList("找新房", "贷款计算", "税费计算", "房价评估", "房产资讯", "购房优惠", "看房团", "还款提醒"),
				labels(activity));
	}

	@Test
	public void homeGridPagesByNineAndTheIndicatorFollows() {
		chooseCity("北京", "bj", true);
		MainActivity activity = start();
		HomePage page = (HomePage) activity.findViewById(R.id.main_home_page);
		View indicator = activity.findViewById(R.id.main_home_page_pagepoint);
		// With second-hand support on, the grid has 11 tiles; at nine per page that is one full
		// page plus 2, so 2 pages.
		assertEquals(11, page.getChildCount());
		assertEquals(2, page.getTotalScreen());

		page.setToScreen(1);
		// Page 1 starts one page width to the right, so scrollX equals the view width.
		assertEquals(page.getWidth(), page.getScrollX());
		// The indicator's current and total fields are read by reflection.
		assertEquals(1, (int) ReflectionHelpers.getField(indicator, "current"));
		assertEquals(2, (int) ReflectionHelpers.getField(indicator, "total"));

		// a swipe to the right goes back to the first page
		long t = SystemClock.uptimeMillis();
		// The drag goes from x 20 to 260, 240 px to the right, within 150 ms; the checks below
		// expect it to land on page 0.
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 50, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 50, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 260, 50, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 260, 50, 0));
		// Idling the main looper for 2 s lets the scroll animation finish before scrollX is read.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(0, page.getScrollX());
		assertEquals(0, (int) ReflectionHelpers.getField(indicator, "current"));
	}

	@Test
	public void aTileWithoutACityOnlyShowsTheTip() {
		chooseCity("", "", false);
		MainActivity activity = start();
		tap(activity, "找新房");
		assertEquals(activity.getString(R.string.no_choose_city_tips), ShadowToast.getTextOfLatestToast());
		// Without a city the tile shows the tip and starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void withACityEachTileOpensItsScreen() throws Exception {
		chooseCity("北京", "bj", true);
		// AssessmentActivity keeps its own city static; setting it sends the assessment tile
		// straight to its screen instead of to city selection.
		AssessmentActivity.mCityEN = "bj";
		MainActivity activity = start();
		for (String label : labels(activity)) {
			tap(activity, label);
			// getNextStartedActivity takes the intent off the queue, so each pass sees only the
			// screen its own tile opened.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertNotNull(label, intent);
			// The target class is loaded from the intent's component name, so each screen is
			// launched under Robolectric with the real intent its tile built.
			Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
			// A screen that finishes itself during setup fails here, with its tile label as the
			// message.
			assertFalse(label, screen.isFinishing());
		}
	}

	@Test
	public void assessmentTileChoosesACityFirst() {
		chooseCity("北京", "bj", false);
		AssessmentActivity.mCityEN = "";
		MainActivity activity = start();
		tap(activity, "房价评估");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// An empty assessment city sends the tile to CitySelectActivity with index set to
		// mainActivity; once the city is set, the same tile opens AssessmentActivity.
		assertEquals(CitySelectActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("mainActivity", intent.getStringExtra("index"));

		AssessmentActivity.mCityEN = "bj";
		tap(activity, "房价评估");
		assertEquals(AssessmentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void switchingCitySavesItRebuildsTheGridAndSurvivesARestart() throws Exception {
		chooseCity("", "", false);
		MainActivity activity = start();
		activity.findViewById(R.id.main_location_city_btn).performClick();
		// The city button starts SwitchCityAct for a result, so its intent is taken from the
		// for-result queue.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SwitchCityAct.class.getName(), intent.getComponent().getClassName());

		SwitchCityAct switchCity = Robolectric.buildActivity(SwitchCityAct.class, intent).setup().get();
		// The city list is the first child added under title_content.
		final ListView list = (ListView) ((ViewGroup) switchCity.findViewById(R.id.title_content)).getChildAt(0);
		// The adapter is set asynchronously, so the test polls until it appears.
		TestSupport.await(() -> list.getAdapter() != null);
		// Once the list is ready, the local CityDao holds two cities.
		assertEquals(2, new CityDao(switchCity).queryAll().size());
		// Picking the first row sets RESULT_OK and finishes the switch screen.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(switchCity).getResultCode());
		assertTrue(switchCity.isFinishing());

		// Robolectric delivers the result only when asked, so it is handed back to the home screen
		// here.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals("北京", ((Button) activity.findViewById(R.id.main_location_city_btn)).getText().toString());
		// After the pick, the city button reads 北京 and the grid is rebuilt with all 11 tiles, the
		// second-hand ones included.
		assertEquals(11, tiles(activity).size());

		// Clearing the statics and rerunning the application's onCreate checks that the chosen
		// city and its second-hand flag are restored from saved state.
		chooseCity("", "", false);
		((AppContext) RuntimeEnvironment.getApplication()).onCreate();
		assertEquals("bj", AppContext.cityEN);
		assertTrue(AppContext.isSupportSecondHouse);
	}

	@Test
	public void switchCityShowsTheSavedCitiesWhenTheRequestFails() throws Exception {
		// A saved city with only a Chinese name is stored before the screen opens.
		CityBean saved = new CityBean();
		saved.city_cn = "广州";
		new CityDao(RuntimeEnvironment.getApplication()).insert(saved);
		// Pointing the API at port 1 on localhost makes the city request fail.
		AppContext.URL = "http://127.0.0.1:1/";
		try {
			SwitchCityAct switchCity = Robolectric.buildActivity(SwitchCityAct.class).setup().get();
			final ListView list = (ListView) ((ViewGroup) switchCity.findViewById(R.id.title_content)).getChildAt(0);
			TestSupport.await(() -> list.getAdapter() != null);
			// The list then falls back to the saved city names, with 广州 first.
			assertEquals("广州", list.getAdapter().getItem(0));
		} finally {
			// URL is a static shared by all tests, so it is restored from the api_url resource
			// even when an assert fails.
			AppContext.URL = RuntimeEnvironment.getApplication().getString(R.string.api_url);
		}
	}

	@Test
	public void searchAndScanNeedACity() {
		chooseCity("", "", false);
		MainActivity activity = start();
		// Without a city the scan button only shows the tip and starts nothing.
		activity.findViewById(R.id.main_act_scan_btn).performClick();
		assertEquals(activity.getString(R.string.no_choose_city_tips), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		chooseCity("北京", "bj", true);
		// With a city set, the search bar opens SearchActivity and the scan button opens
		// ScanCodeAct.
		activity.findViewById(R.id.main_search_linear).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.main_act_scan_btn).performClick();
		assertEquals(ScanCodeAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void slideButtonsOpenThePanelsAndTheirEntriesOpenTheirScreens() {
		MainActivity activity = start();
		View mainView = activity.findViewById(R.id.main_view);
		View left = activity.findViewById(R.id.main_act_my_persenal_center_btn);
		left.performClick();
		// The first click sets mainView's mCurrentScreen to 1 and the second sets it to 3, both
		// read by reflection.
		assertEquals(1, (int) ReflectionHelpers.getField(mainView, "mCurrentScreen"));
		left.performClick();
		assertEquals(3, (int) ReflectionHelpers.getField(mainView, "mCurrentScreen"));
		left.performClick();
		// After the third click, idling the looper for 1 s lets the panel animation settle.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// a tap on the strip of home left visible closes the panel
		long t = SystemClock.uptimeMillis();
		// The tap lands 10 px from the right edge of mainView; right after it, mCurrentScreen
		// still reads 3.
		mainView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, mainView.getWidth() - 10, 200, 0));
		mainView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, mainView.getWidth() - 10, 200, 0));
		assertEquals(3, (int) ReflectionHelpers.getField(mainView, "mCurrentScreen"));
		activity.findViewById(R.id.main_act_more_btn).performClick();
		// The more button sets mCurrentScreen to 2, and once its animation ends scrollX is
		// positive.
		assertEquals(2, (int) ReflectionHelpers.getField(mainView, "mCurrentScreen"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(mainView.getScrollX() > 0);

		// Entries and screens are parallel arrays: the i-th entry must open the i-th screen.
		int[] entries = { R.id.main_left_message, R.id.main_left_collection, R.id.main_left_assessment };
		Class<?>[] screens = { MessageCenterAct.class, CollectionRecord.class, AssessmentRecordAct.class };
		for (int i = 0; i < entries.length; i++) {
			activity.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		// The right panel's city entry also opens SwitchCityAct for a result.
		activity.findViewById(R.id.main_right_city).performClick();
		assertEquals(SwitchCityAct.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void aLocationFixIsSentAndLooksUpTheCity() throws Exception {
		// A GPS fix at latitude 31.2, longitude 121.4 is set as the last known location before the
		// activity starts, so the lookup reads it.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2);
		fix.setLongitude(121.4);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// The city code is cleared so the await below sees the lookup set it again.
		AppContext.CURRENT_LOCATION_CITY_EN = null;
		start();
		// The fix is expected to resolve to sh and 上海, with CURRENT_X holding the longitude as the
		// string 121.4.
		TestSupport.await(() -> "sh".equals(AppContext.CURRENT_LOCATION_CITY_EN));
		assertEquals("上海", AppContext.CURRENT_LOCATION_CITY_CN);
		assertEquals("121.4", AppContext.CURRENT_X);
		// The same longitude must reach the collector as gather_x.
		TestSupport.await(() -> collectedWith("gather_x", "121.4"));
	}

	@Test
	public void noLocationFixShowsTheFailure() {
		// A first activity is built and destroyed before the one under test starts, with no
		// location set.
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
		start();
		// Idling runs posted work so the failure toast is shown before the checks.
		ShadowLooper.idleMainLooper();
		assertEquals("定位失败！！！", ShadowToast.getTextOfLatestToast());
		// The count covers every toast shown by both activities started in this test.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void analyticsReachUMengAndTheCollector() throws Exception {
		MainActivity activity = start();
		// Starting the home screen posts a record whose table is basic_information to the
		// collector.
		TestSupport.await(() -> collectedWith("table", "basic_information"));
		// The log is cleared so the check below sees only what the city button logs.
		ShadowLog.clear();
		activity.findViewById(R.id.main_location_city_btn).performClick();
		// The city button logs the UMeng event index_city_change with label 城市切换 under the
		// MobclickAgent tag.
		assertTrue(TestSupport.logged("MobclickAgent", "index_city_change:城市切换"));
	}

	private static boolean collectedWith(String key, String value) {
		// The server adds records on its own threads, so the list is read under its lock.
		synchronized (ApiServer.collected) {
			for (Map<String, String> record : ApiServer.collected) {
				// value.equals(null) is false, so records without the key never match; the first
				// record with that value ends the search.
				if (value.equals(record.get(key))) return true;
			}
		}
		return false;
	}
}
