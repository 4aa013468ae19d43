/*
 * Drives the assessment screens against the local API server: city selection, the assessment list
 * and its map switch, saving the city between starts, the base activity's request errors and
 * cancellation, the nearby-buildings list, and the pinned list header. The chosen city lives in
 * static fields of AssessmentActivity, which chooseCity sets before an activity is built. Replies
 * arrive on background threads, so the tests poll through TestSupport.await, which idles the main
 * looper between checks. With "bj" the server returns items; with "gz" the reply ends in an error
 * toast.
 */
package com.braretix.mobile.saleoffice.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.MainActivity;
import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.TestSupport;
import com.braretix.mobile.saleoffice.assessment.adapter.AssessmentListAdapter;
import com.braretix.mobile.saleoffice.assessment.bean.AssessmentListItemBean;
import com.braretix.mobile.saleoffice.assessment.view.PinnedHeaderListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AssessmentTest {
	/**
	 * Runs before each test so the server is up before any activity sends a request.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/**
	 * Any code other than "bj" gets the second city name, so chooseCity("") leaves an empty
	 * English code paired with that name.
	 */
	private void chooseCity(String en) {
		AssessmentActivity.mCityCN = "bj".equals(en) ? "北京" : "广州";
		AssessmentActivity.mCityEN = en;
	}

	private PinnedHeaderListView listOf(AssessmentActivity activity) throws Exception {
		// the support library wraps a layout fragment's view in a frame
		ViewGroup frame = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.assessment_list).getView();
		// The frame's first child is the pinned-header list.
		final PinnedHeaderListView list = (PinnedHeaderListView) frame.getChildAt(0);
		// The list fills only after the server replies, so this waits for rows and fails after ten
		// seconds.
		TestSupport.await(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void citySelectionSetsTheAssessmentCityAndOpensAssessment() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CitySelectActivity.class).putExtra("index", "mainActivity");
		CitySelectActivity activity = Robolectric.buildActivity(CitySelectActivity.class, intent).setup().get();
		final ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.title_content)).getChildAt(0);
		// The city list gets its adapter only after the city reply arrives.
		TestSupport.await(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Clicking position 0 must set all four AssessmentActivity statics, start that activity
		// and finish the selector.
		list.performItemClick(null, 0, 0);
		assertEquals("北京", AssessmentActivity.mCityCN);
		assertEquals("bj", AssessmentActivity.mCityEN);
		assertEquals("116.404", AssessmentActivity.mCityX);
		assertTrue(AssessmentActivity.isSupportLJD);
		assertEquals(AssessmentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void assessmentListsTheCityItemsWithTheirLabels() throws Exception {
		chooseCity("bj");
		AssessmentActivity activity = Robolectric.buildActivity(AssessmentActivity.class).setup().get();
		assertEquals("克而瑞房价", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		ListView list = listOf(activity);
		// One row per status; the third label depends on status: actual price when opened,
		// estimated quote when not yet opened, and listing average for second-hand.
		assertEquals(3, list.getAdapter().getCount());
		String[][] rows = { { "已开盘", "指导均价：85000元/平米", "实际售价：88000元/平米" },
				{ "未开盘", "指导均价：72000元/平米", "预估报价：70000元/平米" },
				{ "二手房", "参考售价：65000元/平米", "挂牌均价：66500元/平米" } };
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.status)).getText().toString());
			assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.aveprice)).getText().toString());
			assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.bidprice)).getText().toString());
		}
	}

	@Test
	public void theRightButtonSwitchesToTheMapAndBack() throws Exception {
		chooseCity("bj");
		AssessmentActivity activity = Robolectric.buildActivity(AssessmentActivity.class).setup().get();
		Button right = (Button) activity.findViewById(R.id.title_btn_right1);
		assertEquals("地图", right.getText().toString());
		right.performClick();
		// Idling runs the fragment hide and the button's text change before they are checked.
		ShadowLooper.idleMainLooper();
		final Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.assessment_list);
		assertTrue(list.isHidden());
		assertEquals("列表", right.getText().toString());
		final MapView map = findMap(activity.findViewById(R.id.assessment_container));
		// Three child views on the map, the first a TextView with a house name, show that the
		// reply's items were drawn.
		TestSupport.await(() -> map.getChildCount() == 3);
		assertEquals("朝阳公园壹号", ((TextView) map.getChildAt(0)).getText().toString());

		right.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(list.isHidden());
		assertEquals("地图", right.getText().toString());
	}

	/**
	 * Depth-first search that returns the first MapView under view, or null when there is none.
	 */
	private MapView findMap(View view) {
		if (view instanceof MapView) return (MapView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				MapView map = findMap(((ViewGroup) view).getChildAt(i));
				if (map != null) return map;
			}
		}
		return null;
	}

	@Test
	public void leavingAssessmentSavesTheCityForTheNextStart() {
		chooseCity("bj");
		// Destroying the activity stores the city; after the statics are cleared, rerunning the
		// application's onCreate must bring back "bj".
		Robolectric.buildActivity(AssessmentActivity.class).setup().destroy();
		chooseCity("");
		((AppContext) RuntimeEnvironment.getApplication()).onCreate();
		assertEquals("bj", AssessmentActivity.mCityEN);

		AppContext.cityCN = "北京";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View page = main.findViewById(R.id.main_home_page);
		// With the city set, the home tile tagged with this label must open AssessmentActivity.
		page.findViewWithTag("房价评估").performClick();
		assertEquals(AssessmentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theBaseActivityShowsErrorsAndNetworkFailures() throws Exception {
		AroundBuildingRecommendActivity activity = Robolectric.buildActivity(AroundBuildingRecommendActivity.class).setup().get();
		chooseCity("gz");
		activity.putCity();
		activity.doAsyncRequestGet("assess/list.json");
		// The gz reply is an error whose message is shown as a toast.
		TestSupport.await(() -> "该城市暂无评估数据".equals(ShadowToast.getTextOfLatestToast()));

		String fails = activity.getString(R.string.network_fails);
		// Nothing listens on loopback port 1, so the request fails and the network-failure string
		// is shown. The URL is static and is restored in finally.
		AppContext.URL = "http://127.0.0.1:1/";
		try {
			activity.doAsyncRequestGet("assess/list.json");
			TestSupport.await(() -> fails.equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			AppContext.URL = activity.getString(R.string.api_url);
		}

		// Cleared so that the next assertion sees only a toast from the offline call.
		ShadowToast.reset();
		// Read before going offline: with no active network the call returns this same future,
		// sends nothing and shows the failure at once, without a looper run.
		java.util.concurrent.Future<?> last = ReflectionHelpers.getField(activity, "mCurFuture");
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertSame(last, activity.doAsyncRequestGet("assess/list.json"));
		assertEquals(fails, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCancelledRequestDropsItsReply() throws Exception {
		AroundBuildingRecommendActivity activity = Robolectric.buildActivity(AroundBuildingRecommendActivity.class).setup().get();
		chooseCity("gz");
		activity.putCity();
		java.util.concurrent.Future<?> future = activity.doAsyncRequestGet("assess/list.json");
		// Cancels right after sending. The looper is idled on both sides of a 300 ms sleep so a
		// reply has time to post, yet no toast may appear.
		activity.onCancel(null);
		ShadowLooper.idleMainLooper();
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		// Either state is accepted because the request may finish before the cancel takes effect.
		assertTrue(future.isCancelled() || future.isDone());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theListFragmentShowsAnErrorReply() throws Exception {
		chooseCity("gz");
		Robolectric.buildActivity(AssessmentActivity.class).setup();
		// With gz chosen, building the activity alone must lead to the error toast.
		TestSupport.await(() -> "该城市暂无评估数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aroundBuildingsListsTenRowsAndAFooter() {
		ActivityController<AroundBuildingRecommendActivity> controller = Robolectric.buildActivity(AroundBuildingRecommendActivity.class).setup();
		AroundBuildingRecommendActivity activity = controller.get();
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.listView1)).getAdapter();
		// Ten building rows plus one footer row at position 10.
		assertEquals(11, adapter.getCount());
		assertEquals("紫金新干线", adapter.getItem(0));
		View footer = adapter.getView(10, null, null);
		assertEquals("查看更多楼盘", ((TextView) footer.findViewById(R.id.label)).getText().toString());
		// The left title button finishes the activity.
		activity.findViewById(R.id.title_btn_left).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void thePinnedHeaderShowsFromTheFlowPosition() {
		android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		java.util.List<AssessmentListItemBean> items = new java.util.ArrayList<AssessmentListItemBean>();
		for (int i = 0; i < 30; i++) {
			items.add(new AssessmentListItemBean());
		}
		AssessmentListAdapter adapter = new AssessmentListAdapter(activity, items);
		// With flow position 3 the header stays hidden while the first visible row is before 3,
		// and it shows from 3 on.
		adapter.setFlowPosition(3);
		PinnedHeaderListView list = new PinnedHeaderListView(activity);
		TextView header = new TextView(activity);
		list.setPinnedHeaderView(header);
		list.setAdapter(adapter);
		// The list must be attached and laid out, which idling completes, before visible positions
		// mean anything.
		activity.setContentView(list);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, header.getVisibility());
		list.setSelection(3);
		ShadowLooper.idleMainLooper();
		assertEquals(3, list.getFirstVisiblePosition());
		assertEquals(View.VISIBLE, header.getVisibility());
		// Going back to 2 hides it again, so both directions are checked.
		list.setSelection(2);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, header.getVisibility());
	}
}
