/*
 * Stand-in for the app's own variant of android-async-http (com.loopj.android.http): GET and form
 * POST requests on a shared executor over HttpURLConnection, answered on the main looper.
 */
package com.loopj.android.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "http");
		thread.setDaemon(true);
		return thread;
	});

	public static Future<?> get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		if (params != null) {
			url += (url.endsWith("?") || url.endsWith("&") ? "" : url.contains("?") ? "&" : "?") + params;
		}
		return send(url, null, handler);
	}

	public static Future<?> post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		return send(url, params == null ? "" : params.toString(), handler);
	}

	private static Future<?> send(final String url, final String form, final AsyncHttpResponseHandler handler) {
		final Handler main = new Handler(Looper.getMainLooper());
		final FutureTask<?>[] task = new FutureTask<?>[1];
		task[0] = new FutureTask<Void>(() -> {
			int status = 0;
			String body = null;
			Throwable error = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				if (form != null) {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(form.getBytes("UTF-8"));
					out.close();
				}
				status = conn.getResponseCode();
				body = read(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
				if (status >= 400) error = new IOException("HTTP " + status);
			} catch (Throwable e) {
				error = e;
			}
			final int code = status;
			final String content = body;
			final Throwable failure = error;
			main.post(() -> {
				if (task[0].isCancelled()) return;
				if (failure == null) {
					handler.handleSuccessMessage(code, content);
				} else {
					handler.handleFailureMessage(failure, content);
				}
				handler.onFinish();
			});
		}, null);
		main.post(() -> {
			if (!task[0].isCancelled()) handler.onStart();
		});
		EXECUTOR.execute(task[0]);
		return task[0];
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
