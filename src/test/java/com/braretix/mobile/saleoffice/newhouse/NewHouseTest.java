/*
 * Drives the new-house and second-hand screens against the local API server: the house list and
 * its district filter, the list and map switch with its nearby list, keyword-search round trips,
 * and dictionary requests. setUp sets the static city fields in AppContext to Beijing and its
 * centre coordinates, which nearby results depend on, so a test that moves the centre is undone
 * before the next one. Views are reached by fixed child positions in the layouts. Each wait polls
 * the main looper until replies are bound and the loading dialog has closed.
 */
package com.braretix.mobile.saleoffice.newhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.MainActivity;
import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.TestSupport;
import com.braretix.mobile.saleoffice.bean.SearchConditionBean;
import com.braretix.mobile.saleoffice.newhouse.bean.HouseInfo;
import com.braretix.mobile.saleoffice.search.SearchActivity;
import com.braretix.mobile.saleoffice.secondhandhouse.SecondHandHouseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class NewHouseTest {
	@Before
	public void setUp() throws Exception {
		// Runs before each test because the city fields are static and a test may change them.
		TestSupport.startServer();
		AppContext.cityCN = "北京";
		AppContext.cityEN = "bj";
		AppContext.cityX = "116.404";
		AppContext.cityY = "39.915";
		AppContext.isSupportSecondHouse = true;
	}

	private ListView houseList(NewHouseActivity activity) throws Exception {
		ViewGroup frame = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.newhouse_list).getView();
		// In the fragment's frame, the first child holds the conditions bar at index 0 and the
		// list at index 1. The wait also needs a dialog that has been shown and closed, so the
		// first load is complete.
		final ListView list = (ListView) ((ViewGroup) frame.getChildAt(0)).getChildAt(1);
		TestSupport.await(() -> list.getAdapter().getCount() > 0 && ShadowDialog.getLatestDialog() != null
				&& !ShadowDialog.getLatestDialog().isShowing());
		return list;
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void newHousesListTheCityHousesAndAChosenDistrict() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) home.findViewById(R.id.main_home_page)).getChildAt(0).performClick();
		// Home tile 0 starts the new-house screen, and the started intent is used to build it.
		NewHouseActivity activity = Robolectric.buildActivity(NewHouseActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("北京-新房", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		ListView list = houseList(activity);
		assertEquals(3, list.getAdapter().getCount());
		View top = list.getAdapter().getView(0, null, list);
		assertEquals("朝阳公园壹号", text(top, R.id.name));
		assertEquals("朝阳", text(top, R.id.district));
		// The top house shows its offer text and the top background; a plain row hides the offer
		// view and uses the ordinary row background.
		assertEquals("9.8折送车位", text(top, R.id.leju_pref));
		assertEquals(R.drawable.newhouse_list_item_top_bg_selector, shadowOf(top.getBackground()).getCreatedFromResId());
		View plain = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, plain.findViewById(R.id.leju_pref).getVisibility());
		assertEquals(R.drawable.rent_house_list_back,
				shadowOf(plain.getBackground()).getCreatedFromResId());

		final ViewGroup conditions = (ViewGroup) ((ViewGroup) list.getParent()).getChildAt(0);
		// The conditions bar gets its three spinners only after the dictionary replies arrive.
		TestSupport.await(() -> conditions.getChildCount() == 3);
		Spinner district = (Spinner) conditions.getChildAt(0);
		assertEquals("海淀", district.getAdapter().getItem(2));
		// Selecting position 2 reloads the list, which must narrow to the single house in that
		// district.
		district.setSelection(2);
		TestSupport.await(() -> list.getAdapter().getCount() == 1);
		assertEquals("海淀新城", ((HouseInfo) list.getAdapter().getItem(0)).name);

		// left before its conditions arrive: the late replies are dropped
		ActivityController<NewHouseActivity> left = Robolectric.buildActivity(NewHouseActivity.class).setup();
		final Dialog loading = ReflectionHelpers.getField(left.get(), "mLoadDialog");
		// The full teardown runs while its requests may still be pending, and the loading dialog
		// must still end up closed.
		left.pause().stop().destroy();
		TestSupport.await(() -> !loading.isShowing());
	}

	@Test
	public void theSecondButtonSwitchesToTheMapAndBack() throws Exception {
		NewHouseActivity activity = Robolectric.buildActivity(NewHouseActivity.class).setup().get();
		houseList(activity);
		Button right2 = (Button) activity.findViewById(R.id.title_btn_right2);
		right2.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("列表", right2.getText().toString());
		Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.newhouse_list);
		assertTrue(list.isHidden());
		// The container's second child wraps the map at index 0 and the nearby list at index 1.
		ViewGroup wrapper = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.newhouse_container)).getChildAt(1);
		ViewGroup mapRoot = (ViewGroup) wrapper.getChildAt(0);
		final MapView map = (MapView) mapRoot.getChildAt(0);
		final ListView nearby = (ListView) mapRoot.getChildAt(1);
		TestSupport.await(() -> map.getChildCount() == 2 && nearby.getAdapter().getCount() == 2);
		View row = nearby.getAdapter().getView(0, null, nearby);
		// Distances are shown with one decimal, "km" and four trailing spaces.
		assertEquals("1.4km    ", text(row, R.id.district));
		assertEquals("认筹享优惠", text(row, R.id.leju_pref));
		// Each direction of the switch writes its own message under this log tag.
		assertTrue(TestSupport.logged("MobclickAgent", "house_mode_change:新房列表切换地图"));

		right2.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(list.isHidden());
		assertEquals("地图", right2.getText().toString());
		assertTrue(TestSupport.logged("MobclickAgent", "house_mode_change:新房地图切换列表"));

		// Moving the centre west changes the nearby order: the western house comes first, and the
		// other lies 5.2 km away.
		AppContext.cityX = "116.360";
		AppContext.cityY = "39.925";
		NewHouseActivity west = Robolectric.buildActivity(NewHouseActivity.class).setup().get();
		west.findViewById(R.id.title_btn_right2).performClick();
		ShadowLooper.idleMainLooper();
		final ListView westNearby = (ListView) ((ViewGroup) ((ViewGroup) ((ViewGroup) west.findViewById(R.id.newhouse_container)).getChildAt(1)).getChildAt(0)).getChildAt(1);
		TestSupport.await(() -> westNearby.getAdapter().getCount() == 2);
		assertEquals("西城阅府", text(westNearby.getAdapter().getView(0, null, westNearby), R.id.name));
		assertEquals("5.2km    ", text(westNearby.getAdapter().getView(1, null, westNearby), R.id.district));
	}


	/**
	 * Runs one search. Before each click it waits for the latest dialog to close, so a dialog must
	 * already have been shown. Returns the intent the search started, or null if none was started.
	 */
	private Intent search(Intent intent, String keyword, int... choices) throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		for (int choice : choices) {
			TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
			search.findViewById(choice).performClick();
		}
		TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		((EditText) search.findViewById(R.id.search_keyword)).setText(keyword);
		search.findViewById(R.id.search_btn).performClick();
		return shadowOf(search).getNextStartedActivity();
	}

	@Test
	public void aKeywordSearchReloadsTheList() throws Exception {
		ActivityController<NewHouseActivity> controller = Robolectric.buildActivity(NewHouseActivity.class).setup();
		NewHouseActivity activity = controller.get();
		ListView list = houseList(activity);
		// The map is shown before searching, so the test can check that the result brings the list
		// back.
		activity.findViewById(R.id.title_btn_right2).performClick();
		activity.findViewById(R.id.title_btn_right1).performClick();
		Intent searchIntent = shadowOf(activity).getNextStartedActivity();
		assertEquals("new_house", searchIntent.getStringExtra("entrance"));

		// A blank keyword starts nothing and shows a prompt toast.
		assertNull(search(searchIntent, " "));
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

		Intent back = search(searchIntent, "海淀");
		assertEquals(NewHouseActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(back.hasExtra("map"));
		// The result reaches the running activity through onNewIntent, which must reload the list
		// and show it again in place of the map.
		controller.pause().newIntent(back).resume();
		final ListView shown = list;
		TestSupport.await(() -> shown.getAdapter().getCount() == 1);
		assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.newhouse_list).isHidden());
		assertEquals("海淀新城", ((HouseInfo) list.getAdapter().getItem(0)).name);
	}

	@Test
	public void requestDictAnswersWithTheConditionOfThatType() throws Exception {
		NewHouseActivity activity = Robolectric.buildActivity(NewHouseActivity.class).setup().get();
		houseList(activity);
		final HashMap<String, SearchConditionBean> answers = new HashMap<String, SearchConditionBean>();
		// Records each answer by type, including a null answer.
		NewHouseActivity.OnDiceRequestComplateListener listener = (scb, type) -> answers.put(type, scb);
		activity.requestDict(listener, "district");
		// The loading dialog shows while the request is in flight and closes once the answer is
		// delivered.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		TestSupport.await(() -> answers.containsKey("district"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		SearchConditionBean district = answers.get("district");
		assertEquals("朝阳", district.values.get(1));
		assertEquals("通州", district.values.get(3));
		// The district condition nests its areas by key, so chaoyang has its own values list.
		assertEquals("望京", district.mapArea.get("chaoyang").values.get(1));

		activity.requestDict(listener, "subway");
		TestSupport.await(() -> answers.containsKey("subway"));
		// The subway request still answers, but with null.
		assertNull(answers.get("subway"));
	}

	@Test
	public void secondHandSearchFromItsScreenAndFromHome() throws Exception {
		SecondHandHouseActivity activity = Robolectric.buildActivity(SecondHandHouseActivity.class).setup().get();
		activity.findViewById(R.id.title_btn_right1).performClick();
		Intent searchIntent = shadowOf(activity).getNextStartedActivity();
		// The search intent names its entrance, and the result returns to this screen with the
		// keyword and a condition map that includes price ranges.
		assertEquals("second_hand_house", searchIntent.getStringExtra("entrance"));
		Intent back = search(searchIntent, "望京");
		assertEquals(SecondHandHouseActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("望京", back.getStringExtra("keyword"));
		assertEquals("7万以下", ((HashMap<String, SearchConditionBean>) back.getSerializableExtra("map")).get("pricerange").values.get(1));

		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.main_search_linear).performClick();
		// From home the search opens from the search box and switches to the second-hand type
		// before searching.
		back = search(shadowOf(home).getNextStartedActivity(), "望京", R.id.search_type_second);
		activity = Robolectric.buildActivity(SecondHandHouseActivity.class, back).setup().get();
		// The results list is the first child of the flipper's first page.
		final ListView found = (ListView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.secondhandhouse_viewflipper)).getChildAt(0)).getChildAt(0);
		TestSupport.await(() -> found.getAdapter().getCount() == 1);
		// Each item is the community name and its price, joined by four spaces.
		assertEquals("望京花园    65000元/平米", found.getAdapter().getItem(0));
		assertEquals("7万以下", ((HashMap<String, SearchConditionBean>) back.getSerializableExtra("map")).get("pricerange").values.get(1));
	}
}
