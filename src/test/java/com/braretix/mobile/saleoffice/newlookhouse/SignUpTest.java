/*
 * Robolectric tests drive the line sign-up dialog of ImmediatelySignUpActivity against the local
 * server that TestSupport.startServer runs. They check input checks, the request sent, the rows
 * saved locally and how each kind of reply ends the activity. open builds the line extra, starts
 * the activity and keeps its latest dialog, and submit types into that dialog and presses confirm,
 * so open must run before submit. lastRecord reads the records the server collected, newest first,
 * so a test can wait for one that arrives on another thread. Tests that repoint AppContext.URL put
 * it back in a finally block.
 */
package com.braretix.mobile.saleoffice.newlookhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.MainActivity;
import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.TestSupport;
import com.braretix.mobile.saleoffice.daobean.NewLookHouseLineDao;
import com.braretix.mobile.saleoffice.daobean.NewLookHouseSignInfoDao;
import com.braretix.mobile.saleoffice.info.NewLookHouseInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
	/**
	 * Set by open, or directly by a test that starts the activity another way; submit always acts
	 * on dialog, so it must belong to the activity under test.
	 */
	private ImmediatelySignUpActivity activity;
	private Dialog dialog;
	/**
	 * Copied into the extra by open; a test may change it between two opens to sign up for a
	 * second line.
	 */
	private String lineId = "9";

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		// Every sign-up request is expected to carry this value as machine_code.
		AppContext.IMEI = "device-1";
	}

	private void open(String fromWhere) {
		// Only fields set here reach the activity; from_where selects the sign-up path that the
		// tests compare.
		NewLookHouseInfo.NewLookHouseParentItemInfo info = new NewLookHouseInfo.NewLookHouseParentItemInfo();
		info.id = lineId;
		info.title = "朝阳东部看房线";
		info.activity_id = "3";
		info.phone = "4006108616";
		info.city_name = "bj";
		info.city_cn = "北京";
		info.from_where = fromWhere;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImmediatelySignUpActivity.class).putExtra("info", info);
		// setup runs the whole start-up, so the dialog the activity shows while starting can be
		// fetched right after.
		activity = Robolectric.buildActivity(ImmediatelySignUpActivity.class, intent).setup().get();
		dialog = ShadowDialog.getLatestDialog();
	}

	private void submit(String name, String phone) {
		((EditText) dialog.findViewById(R.id.edName)).setText(name);
		((EditText) dialog.findViewById(R.id.edPhone)).setText(phone);
		// The click runs at once: validation toasts can be asserted directly, while network
		// replies must be awaited.
		dialog.findViewById(R.id.imConfirm).performClick();
	}

	private static Map<String, String> lastRecord(String table) {
		// The scan holds the list's monitor, so any writer that also synchronizes on it cannot
		// change the list during the scan.
		synchronized (ApiServer.collected) {
			// Walks backwards so that the newest record for the table wins; null means none has
			// arrived yet.
			for (int i = ApiServer.collected.size() - 1; i >= 0; i--) {
				if (table.equals(ApiServer.collected.get(i).get("table"))) return ApiServer.collected.get(i);
			}
		}
		return null;
	}

	@Test
	public void theDialogChecksNameAndPhone() {
		open("NewLookHouseActivity");
		assertEquals("朝阳东部看房线", ((TextView) dialog.findViewById(R.id.line_name)).getText().toString());
		// A name of only a space still counts as empty.
		submit(" ", "13800138000");
		assertEquals(activity.getString(R.string.name_empty), ShadowToast.getTextOfLatestToast());
		// A seven-digit number is rejected before any request is sent.
		submit("张三", "1380013");
		assertEquals(activity.getString(R.string.mobile_wrong), ShadowToast.getTextOfLatestToast());
		// Failed checks leave both the dialog and the activity open, so the user can correct the
		// input.
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aLineFromTheHomeTileIsSignedUpAndSaved() throws Exception {
		AppContext.cityCN = "上海";
		AppContext.cityEN = "sh";
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home tile is found by its tag, not by id.
		home.findViewById(R.id.main_home_page).findViewWithTag("看房团").performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		NewLookHouseActivity lines = Robolectric.buildActivity(NewLookHouseActivity.class, intent).setup().get();
		// The line list is the first child of title_content and gets its adapter only after the
		// lines have loaded.
		final ListView list = (ListView) ((ViewGroup) lines.findViewById(R.id.title_content)).getChildAt(0);
		TestSupport.await(() -> list.getAdapter() != null);
		assertEquals("闵行莘庄看房线", list.getAdapter().getItem(1));
		// Position 1 is the 闵行莘庄看房线 row checked above; the clicked view is not needed.
		list.performItemClick(null, 1, 1);
		activity = Robolectric.buildActivity(ImmediatelySignUpActivity.class, shadowOf(lines).getNextStartedActivity()).setup().get();
		dialog = ShadowDialog.getLatestDialog();
		// Remembering the size lets signUps.get(before) pick exactly this submission's request.
		int before = ApiServer.signUps.size();
		submit("王五", "13800138000");
		assertFalse(dialog.isShowing());
		// Waits until the kft_apply record for this name exists, because the earlier record may
		// belong to another test.
		TestSupport.await(() -> lastRecord("kft_apply") != null && "王五".equals(lastRecord("kft_apply").get("name")));
		assertEquals("NewLookHouseActivity", lastRecord("kft_apply").get("source_page"));
		TestSupport.await(() -> activity.isFinishing());
		Map<String, String> signUp = ApiServer.signUps.get(before);
		assertEquals("王五", signUp.get("name"));
		// activity_id 8 and line_id 22 come from the server's data for the clicked row, city from
		// AppContext.cityEN, and machine_code from the IMEI set in setUp.
		assertEquals("8", signUp.get("activity_id"));
		assertEquals("22", signUp.get("line_id"));
		assertEquals("sh", signUp.get("city"));
		assertEquals("device-1", signUp.get("machine_code"));
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13800138000", new NewLookHouseSignInfoDao(activity).queryAll().get(0).sign_phone_no);

		// a city the server has no lines for
		AppContext.cityEN = "gz";
		// The same intent, but with a city the server has no list for, so the server's not-found
		// text appears as the toast.
		Robolectric.buildActivity(NewLookHouseActivity.class, intent).setup();
		TestSupport.await(() -> "not found: lookhouse/list.json".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void fromTheBuildingPageTheLineIsSavedFirst() throws Exception {
		// On the building-page path the line itself is stored in NewLookHouseLineDao as well as
		// the sign-up.
		open("NewHouseBuildingInfoActivity");
		submit("李四", "13900139000");
		TestSupport.await(() -> activity.isFinishing());
		assertEquals("朝阳东部看房线", new NewLookHouseLineDao(activity).queryAll().get(0).title);
		assertEquals("9", new NewLookHouseSignInfoDao(activity).queryAll().get(0).line_id);
		lineId = "10";
		open("NewHouseBuildingInfoActivity");
		submit("李四", "13900139000");
		TestSupport.await(() -> activity.isFinishing());
		// The second saved title is 海淀西部看房线 although the extra still carries 朝阳东部看房线, so the saved
		// line does not take its title from the extra.
		assertEquals("海淀西部看房线", new NewLookHouseLineDao(activity).queryAll().get(1).title);
	}

	@Test
	public void anErrorReplyShowsItsText() throws Exception {
		open("NewLookHouseActivity");
		// Eleven characters with a trailing letter pass the dialog's own check, so the server's
		// error text ends up as the toast.
		submit("张三", "1380013800a");
		TestSupport.await(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void anEmptyReplyOrAFailedRequestFinishes() throws Exception {
		// Port 0 lets the system pick a free loopback port; every path answers 200 with the
		// two-byte body {}.
		HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		empty.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("{}".getBytes());
			exchange.close();
		});
		empty.start();
		try {
			AppContext.URL = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
			open("NewLookHouseActivity");
			submit("张三", "13800138000");
			TestSupport.await(() -> activity.isFinishing());
			// An empty JSON reply still finishes the activity, with the sign-up-failed toast.
			assertEquals(activity.getString(R.string.str_signup_failed), ShadowToast.getTextOfLatestToast());

			// Nothing listens on port 1, so the request fails to connect; the test only asks for a
			// non-empty toast here.
			AppContext.URL = "http://127.0.0.1:1/";
			ShadowToast.reset();
			open("NewLookHouseActivity");
			submit("张三", "13800138000");
			TestSupport.await(() -> activity.isFinishing());
			assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
			// A list screen started against the same dead URL shows network_fails.
			Robolectric.buildActivity(NewLookHouseActivity.class).setup();
			TestSupport.await(() -> activity.getString(R.string.network_fails).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			empty.stop(0);
			// Restores the URL from the api_url resource so later tests reach the shared server
			// again.
			AppContext.URL = RuntimeEnvironment.getApplication().getString(R.string.api_url);
		}
	}

	@Test
	public void cancelFinishesAndThePhoneButtonCalls() throws Exception {
		open("NewLookHouseActivity");
		dialog.findViewById(R.id.btn_phone).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		// The call goes to the phone set in the extra.
		assertEquals("tel:4006108616", call.getDataString());
		// Pressing the phone button also sends a kft_call record naming the line.
		TestSupport.await(() -> lastRecord("kft_call") != null);
		assertEquals("朝阳东部看房线", lastRecord("kft_call").get("kft_line"));

		// Cancel closes the dialog and finishes the activity without sending anything.
		dialog.findViewById(R.id.imCancel).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}
}
