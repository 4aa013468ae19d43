package com.braretix.mobile.saleoffice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braretix.mobile.saleoffice.loaction.LejuLocationClient;
import com.braretix.mobile.saleoffice.personalcenter.util.MessageCenterUtil;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;

/**
 * Starts the API stand-in once per test JVM and waits for the app's requests.
 */
public class TestSupport {
	private static boolean started;

	/** Starts the server and drops the app's singletons, which outlive each test's application. */
	public static synchronized void startServer() throws IOException {
		ReflectionHelpers.setStaticField(LejuLocationClient.class, "instance", null);
		ReflectionHelpers.setStaticField(MessageCenterUtil.class, "instance", null);
		if (!started) {
			try {
				ApiServer.start(ApiServer.DEFAULT_PORT, Paths.get("stubs/server/data"));
			} catch (BindException e) {
				// already running in this JVM's other sandbox or by hand
			}
			started = true;
		}
	}

	/** Whether the app wrote this message to the log under this tag. */
	public static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(msg)) return true;
		}
		return false;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
			Thread.sleep(20);
		}
	}
}
