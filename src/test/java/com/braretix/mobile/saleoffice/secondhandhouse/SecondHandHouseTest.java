/*
 * Robolectric tests for the second-hand house screen and the request handlers behind it, run
 * against the local test server. setUp points AppContext and the static
 * SecondHandHouseActivity.cityBean at 北京 and turns second-hand support on, and each test reads
 * those statics. The screen tests start the activity with different extras and check the community
 * list, the request parameters held by the list fragment's handler, and the list/map flip. The
 * handler tests call CommunityHandler, HouseConditionResponseHandler, HouseListResponseHandler,
 * CommunityDetailHandler and BasicHandler directly and check both a reply and a failure on an
 * unreachable URL, where each callback receives null.
 */
package com.braretix.mobile.saleoffice.secondhandhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.map.MapView;
import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.TestSupport;
import com.braretix.mobile.saleoffice.bean.CityBean;
import com.braretix.mobile.saleoffice.bean.SearchConditionBean;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.Agent;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.Community;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.CommunityDetailBean;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.HouseConditons;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.SecondHouse;
import com.braretix.mobile.saleoffice.secondhandhouse.request.BasicHandler;
import com.braretix.mobile.saleoffice.secondhandhouse.request.CommunityDetailHandler;
import com.braretix.mobile.saleoffice.secondhandhouse.request.CommunityHandler;
import com.braretix.mobile.saleoffice.secondhandhouse.request.HouseConditionResponseHandler;
import com.braretix.mobile.saleoffice.secondhandhouse.request.HouseListResponseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecondHandHouseTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		AppContext.cityCN = "北京";
		AppContext.cityEN = "bj";
		AppContext.isSupportSecondHouse = true;
		// cityBean is static, so each test replaces it instead of inheriting another test's city.
		SecondHandHouseActivity.cityBean = new CityBean();
		SecondHandHouseActivity.cityBean.setCity_en("bj");
		SecondHandHouseActivity.cityBean.city_cn = "北京";
	}

	private ListView communities(SecondHandHouseActivity activity) throws Exception {
		ViewGroup flipper = (ViewGroup) activity.findViewById(R.id.secondhandhouse_viewflipper);
		// The list is the first child of the flipper's first page; its adapter is filled only
		// after the server replies.
		final ListView list = (ListView) ((ViewGroup) flipper.getChildAt(0)).getChildAt(0);
		TestSupport.await(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	private String params(CommunityHandler handler) {
		// The params' string form holds key=value pairs, which the tests check as substrings.
		return handler.getRequestParams().toString();
	}

	@Test
	public void theListLoadsWithTheFetchedConditions() throws Exception {
		SecondHandHouseActivity activity = Robolectric.buildActivity(SecondHandHouseActivity.class).setup().get();
		// The title joins the city name and 二手房.
		assertEquals("北京-二手房", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		ListView list = communities(activity);
		assertEquals(3, list.getAdapter().getCount());
		// Each row shows the community name, four spaces, then its price per square metre.
		assertEquals("望京花园    65000元/平米", list.getAdapter().getItem(0));
		// The handler is a private field of the list fragment, so it is read reflectively.
		CommunityHandler handler = ReflectionHelpers.getField(activity.listFragment, "mHandler");
		assertTrue(params(handler).contains("city=bj"));
		// With no price extra, the request goes out with price=0.
		assertTrue(params(handler).contains("price=0"));
	}

	@Test
	public void aPriceOrKeywordLoadsAtOnceWithThem() throws Exception {
		// A price extra is sent as is, in place of the default 0.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondHandHouseActivity.class).putExtra("price", "70000-0");
		SecondHandHouseActivity activity = Robolectric.buildActivity(SecondHandHouseActivity.class, intent).setup().get();
		CommunityHandler handler = ReflectionHelpers.getField(activity.listFragment, "mHandler");
		assertTrue(params(handler).contains("price=70000-0"));
		ListView priced = communities(activity);
		assertEquals(2, priced.getAdapter().getCount());
		assertEquals("中关村小区    98000元/平米", priced.getAdapter().getItem(0));
		// After the load, the request still carries the extra's price rather than a default.
		assertTrue(params(handler).contains("price=70000-0"));

		HashMap<String, SearchConditionBean> map = new HashMap<String, SearchConditionBean>();
		// An empty condition map plus a keyword narrows the list to one community.
		intent = new Intent(RuntimeEnvironment.getApplication(), SecondHandHouseActivity.class).putExtra("map", map).putExtra("keyword", "望京");
		activity = Robolectric.buildActivity(SecondHandHouseActivity.class, intent).setup().get();
		ListView list = communities(activity);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aCityWithoutSecondHandHousesFinishes() {
		// With support off, the activity shows a toast and finishes at start-up.
		AppContext.isSupportSecondHouse = false;
		SecondHandHouseActivity activity = Robolectric.buildActivity(SecondHandHouseActivity.class).setup().get();
		assertEquals("抱歉，当前城市没有二手房数据。", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theSecondButtonFlipsToTheMapAndBack() throws Exception {
		SecondHandHouseActivity activity = Robolectric.buildActivity(SecondHandHouseActivity.class).setup().get();
		communities(activity);
		Button right2 = (Button) activity.findViewById(R.id.title_btn_right2);
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.secondhandhouse_viewflipper);
		// The second right button flips to the map page and changes its label to 列表.
		right2.performClick();
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("列表", right2.getText().toString());
		// The MapView sits two layouts deep inside the flipper's second page.
		final MapView map = (MapView) ((ViewGroup) ((ViewGroup) flipper.getChildAt(1)).getChildAt(0)).getChildAt(0);
		// The map gets one child view per community once the data arrives; the first is labeled
		// with a community name.
		TestSupport.await(() -> map.getChildCount() == 3);
		assertEquals("望京花园", ((TextView) map.getChildAt(0)).getText().toString());
		// Each flip logs an esf_mode_change event whose text names the direction.
		assertTrue(TestSupport.logged("MobclickAgent", "esf_mode_change:二手房列表页切换地图"));

		right2.performClick();
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals("地图", right2.getText().toString());
		assertTrue(TestSupport.logged("MobclickAgent", "esf_mode_change:二手房地图页切换列表"));
	}


	/**
	 * Keys and values are the same list, and index picks the selected entry; for example,
	 * condition(2, "0", "0-50000", "50000-80000") selects 50000-80000.
	 */
	private SearchConditionBean condition(int index, String... keys) {
		SearchConditionBean bean = new SearchConditionBean();
		bean.keys.addAll(Arrays.asList(keys));
		bean.values.addAll(Arrays.asList(keys));
		bean.index = index;
		return bean;
	}

	@Test
	public void communityHandlerMapsConditionsAndReportsFailures() throws Exception {
		HashMap<String, SearchConditionBean> map = new HashMap<String, SearchConditionBean>();
		SearchConditionBean district = condition(1, "0", "chaoyang");
		// The sub-area map under chaoyang selects wangjing, also at index 1.
		district.mapArea.put("chaoyang", condition(1, "0", "wangjing"));
		map.put("district", district);
		map.put("pricerange", condition(2, "0", "0-50000", "50000-80000"));
		map.put("room", condition(5, "0", "1"));

		final List<Object> answers = new ArrayList<Object>();
		CommunityHandler.CommunityCallBack callBack = (communitys, total) -> answers.add(communitys);
		CommunityHandler list = new CommunityHandler(RuntimeEnvironment.getApplication(), CommunityHandler.MODE_LIST, callBack);
		list.setConditons(map);
		// In list mode the selected sub-area is sent as the district.
		assertTrue(params(list).contains("district=wangjing"));
		assertTrue(params(list).contains("price=50000-80000"));
		// room's index 5 lies past its two entries, and no room parameter is sent.
		assertTrue(!params(list).contains("room="));
		CommunityHandler onMap = new CommunityHandler(RuntimeEnvironment.getApplication(), CommunityHandler.MODE_MAP, callBack);
		onMap.setConditons(map);
		// In map mode the top-level district chaoyang is sent instead of the sub-area.
		assertTrue(params(onMap).contains("district=chaoyang"));

		// The two-argument form sets a single parameter directly.
		list.setConditons("city", "bj");
		list.pullData();
		TestSupport.await(() -> answers.size() == 1);
		assertEquals(1, ((List<Community>) answers.get(0)).size());
		Community first = ((List<Community>) answers.get(0)).get(0);
		assertEquals("望京花园", first.name);
		// The returned community carries the city in both forms, bj and 北京.
		assertEquals("bj", first.getCityEn());
		assertEquals("北京", first.city_cn);

		AppContext.URL = "http://127.0.0.1:1/";
		try {
			// A new handler reads the repointed URL; when the request fails, the callback gets
			// null.
			new CommunityHandler(RuntimeEnvironment.getApplication(), CommunityHandler.MODE_LIST, callBack).pullData();
			TestSupport.await(() -> answers.size() == 2);
			assertNull(answers.get(1));
		} finally {
			AppContext.URL = RuntimeEnvironment.getApplication().getString(R.string.api_url);
		}
	}

	@Test
	public void houseConditionsAreCachedPerCity() throws Exception {
		final List<HouseConditons> answers = new ArrayList<HouseConditons>();
		new HouseConditionResponseHandler().RequestConditions("bj", answers::add);
		TestSupport.await(() -> answers.size() == 1);
		assertEquals(Arrays.asList("0", "0-300", "300-600"), answers.get(0).priceKey);
		assertEquals("总价从低到高", answers.get(0).orderValue.get(1));
		// A second request for the same city hands back the very same object at once, with no
		// await, so bj's conditions are cached.
		new HouseConditionResponseHandler().RequestConditions("bj", answers::add);
		assertSame(answers.get(0), answers.get(1));

		AppContext.URL = "http://127.0.0.1:1/";
		try {
			// sh is not cached yet, so it goes to the dead URL and the callback gets null.
			new HouseConditionResponseHandler().RequestConditions("sh", answers::add);
			TestSupport.await(() -> answers.size() == 3);
			assertNull(answers.get(2));
		} finally {
			AppContext.URL = RuntimeEnvironment.getApplication().getString(R.string.api_url);
		}
	}

	@Test
	public void houseListAndCommunityDetailReachTheirCallbacks() throws Exception {
		Agent agent = new Agent();
		agent.cityEn = "bj";
		final List<ArrayList<SecondHouse>> houses = new ArrayList<ArrayList<SecondHouse>>();
		// The URL ends in ? so the request parameters can follow it directly.
		HouseListResponseHandler handler = new HouseListResponseHandler(AppContext.URL + "v2/esf/agent_house.json?", agent, (list, page) -> houses.add(list));
		handler.getRequest().put("agent_id", "501");
		handler.pullData();
		TestSupport.await(() -> houses.size() == 1);
		assertEquals(2, houses.get(0).size());
		// Each house's city_en matches the agent's cityEn.
		assertEquals("bj", houses.get(0).get(0).city_en);

		// A failed request calls the callback with a null list.
		new HouseListResponseHandler("http://127.0.0.1:1/?", agent, (list, page) -> houses.add(list)).pullData();
		TestSupport.await(() -> houses.size() == 2);
		assertNull(houses.get(1));

		Community community = new Community();
		community.id = "301";
		community.city_en = "bj";
		final List<CommunityDetailBean> details = new ArrayList<CommunityDetailBean>();
		// One handler serves several requests; each reply reaches the callback in turn.
		CommunityDetailHandler detail = new CommunityDetailHandler(RuntimeEnvironment.getApplication(), details::add);
		detail.requestData(community);
		TestSupport.await(() -> details.size() == 1);
		assertEquals("朝阳区望京街", details.get(0).address);
		// The detail keeps a reference to the very community it was requested for.
		assertSame(community, details.get(0).community);
		community.id = "302";
		detail.requestData(community);
		TestSupport.await(() -> details.size() == 2);
		assertEquals("海淀区中关村大街", details.get(1).address);

		AppContext.URL = "http://127.0.0.1:1/";
		try {
			// A failed detail request calls the callback with null.
			new CommunityDetailHandler(RuntimeEnvironment.getApplication(), details::add).requestData(community);
			TestSupport.await(() -> details.size() == 3);
			assertNull(details.get(2));
		} finally {
			AppContext.URL = RuntimeEnvironment.getApplication().getString(R.string.api_url);
		}
	}

	@Test
	public void anEmptyUrlReachesOnFailure() {
		final List<String> failures = new ArrayList<String>();
		// The anonymous subclass only records the content passed to onFailure.
		new BasicHandler<Community>("") {
			@Override
			public void onFailure(Throwable error, String content) {
				failures.add(content);
			}
		}.sendRequest();
		// The failure arrives during sendRequest itself, so no await is needed.
		assertEquals(Arrays.asList("url is null"), failures);
	}
}
