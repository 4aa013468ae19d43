/*
 * Stand-in for the app's own variant of android-async-http (com.loopj.android.http): a handler
 * that reads the reply as a JSON object.
 */
package com.loopj.android.http;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {
	public void onSuccess(JSONObject response) {
	}

	public void onSuccess(int statusCode, JSONObject response) {
		onSuccess(response);
	}

	public void onFailure(Throwable e, JSONObject errorResponse) {
	}

	@Override
	protected void handleSuccessMessage(int statusCode, String responseBody) {
		JSONObject response;
		try {
			response = new JSONObject(responseBody);
		} catch (JSONException e) {
			handleFailureMessage(e, responseBody);
			return;
		}
		onSuccess(statusCode, response);
	}

	@Override
	protected void handleFailureMessage(Throwable e, String responseBody) {
		JSONObject response = null;
		try {
			if (responseBody != null) response = new JSONObject(responseBody);
		} catch (JSONException ignored) {
		}
		if (response != null) {
			onFailure(e, response);
		} else {
			onFailure(e, responseBody);
		}
	}
}
