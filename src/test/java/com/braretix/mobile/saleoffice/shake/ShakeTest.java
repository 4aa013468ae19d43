/*
 * Tests the shake screen under Robolectric by feeding synthetic accelerometer events to a shadowed
 * sensor manager and reading the agents the screen loads from the test server that setUp starts.
 * setUp also fixes the current city, which the opened agent carries, and start() dismisses the
 * first-visit hint before each shake. The agent tests end in the agent's houses screen, which the
 * houses helper checks.
 */
package com.braretix.mobile.saleoffice.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;

import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.TestSupport;
import com.braretix.mobile.saleoffice.secondhandhouse.AgentHousesListActivity;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.Agent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
	private SensorManager sensors;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		// The city globals are static; "bj" reappears as the cityEn of the agent opened from the
		// list.
		AppContext.cityCN = "北京";
		AppContext.cityEN = "bj";
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Registers an accelerometer so that ShakeAct finds one through getDefaultSensor; shake()
		// sends its events through the same sensor.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	private ShakeAct start() {
		ShakeAct activity = Robolectric.buildActivity(ShakeAct.class).setup().get();
		// Dismisses the first-visit hint, which the first test shows this click hides.
		activity.findViewById(R.id.imIKnow).performClick();
		return activity;
	}

	private void shake(float x) {
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The event carries x along X and 9.8, about gravity, along Z; the tests use 5 for a
		// movement too weak to count and 20 for a shake.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] { x, 0, 9.8f }).build());
	}

	@Test
	public void theHintShowsOnTheFirstVisitOnly() {
		ShakeAct first = Robolectric.buildActivity(ShakeAct.class).setup().get();
		assertEquals(View.VISIBLE, first.findViewById(R.id.lvTiShi).getVisibility());
		first.findViewById(R.id.imIKnow).performClick();
		assertEquals(View.GONE, first.findViewById(R.id.lvTiShi).getVisibility());
		// The dismissal is remembered, so a second activity in the same test starts with the hint
		// hidden.
		ShakeAct second = Robolectric.buildActivity(ShakeAct.class).setup().get();
		assertEquals(View.GONE, second.findViewById(R.id.lvTiShi).getVisibility());
	}

	@Test
	public void aShakeVibratesAndAppendsTheAgentsToTheOpenedDrawer() throws Exception {
		ShakeAct activity = start();
		final ListView list = (ListView) activity.findViewById(R.id.list);
		shake(5);
		ShadowLooper.idleMainLooper();
		// A weak movement loads nothing, so the list is still empty after idling.
		assertEquals(0, list.getAdapter().getCount());

		shake(20);
		shake(20);
		ShadowLooper.idleMainLooper();
		// Two strong events in a row produce a single shake, counted by the "摇一摇" lines on the
		// "leju" tag that Logger writes to.
		assertEquals(1, ShadowLog.getLogsForTag("leju").stream().filter(item -> item.msg.startsWith("摇一摇")).count());
		// The vibrator shadow records the duration of the last vibration, 200 ms.
		assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		TestSupport.await(() -> list.getAdapter().getCount() == 2);
		// The drawer has opened once 2 simulated seconds of main-looper time have passed after the
		// list filled.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(((SlidingDrawer) activity.findViewById(R.id.sliding)).isOpened());
		View row = list.getAdapter().getView(0, null, list);
		// Row 0 shows the agency name, a newline and a space, then the agent's name.
		assertEquals("安家地产\n 王丽", ((TextView) row.findViewById(R.id.agent_houselist_bottom_name)).getText().toString());
		assertEquals("共12套房源", ((TextView) row.findViewById(R.id.tvHouseCount)).getText().toString());

		// A later shake adds its two agents to the two already shown instead of replacing them.
		shake(20);
		TestSupport.await(() -> list.getAdapter().getCount() == 4);
	}

	@Test
	public void aFailedShakeRequestShowsTheNetworkFailure() throws Exception {
		ShakeAct activity = start();
		// Switched after start(), so setting up the screen still used the working server and only
		// the shake's request fails.
		AppContext.URL = "http://127.0.0.1:1/";
		try {
			shake(20);
			String fails = activity.getString(R.string.network_fails);
			TestSupport.await(() -> fails.equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// AppContext.URL is static, so it is restored even on failure, for the tests that
			// follow.
			AppContext.URL = activity.getString(R.string.api_url);
		}
	}

	@Test
	public void anAgentOpensTheAgentsHouses() throws Exception {
		ShakeAct activity = start();
		final ListView list = (ListView) activity.findViewById(R.id.list);
		shake(20);
		TestSupport.await(() -> list.getAdapter().getCount() == 2);
		// performItemClick with a null view still reaches the list's item listener; position 1 is
		// the second agent.
		list.performItemClick(null, 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		Agent agent = (Agent) intent.getSerializableExtra("agent");
		assertEquals("李强", agent.getName());
		assertEquals("bj", agent.getCityEn());

		// The houses screen titles itself with the agent's name; this agent has one house, and the
		// first agent has two.
		assertEquals("李强", houses(intent, 1, "[南]  3室2厅  120平米").getText().toString());
		list.performItemClick(null, 0, 0);
		houses(shadowOf(activity).getNextStartedActivity(), 2, "[南北]  2室1厅  89平米");
	}

	/** Opens the agent's houses, checks their count and first row; returns the title. */
	private TextView houses(Intent intent, int count, String style) throws Exception {
		AgentHousesListActivity houses = Robolectric.buildActivity(AgentHousesListActivity.class, intent).setup().get();
		// The house list is taken as the first child of the title_content container.
		final ListView houseList = (ListView) ((android.view.ViewGroup) houses.findViewById(R.id.title_content)).getChildAt(0);
		TestSupport.await(() -> houseList.getAdapter().getCount() == count);
		View row = houseList.getAdapter().getView(0, null, houseList);
		assertEquals(style, ((TextView) row.findViewById(R.id.second_houselist_item_housestyle)).getText().toString());
		return (TextView) houses.findViewById(R.id.title_text);
	}
}
