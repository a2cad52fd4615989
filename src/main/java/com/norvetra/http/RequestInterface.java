package com.norvetra.http;

import org.json.JSONObject;

/**
 * Callbacks of one request, all on the main thread: onSuccess or onFailure, then onFinish.
 */
public abstract class RequestInterface {

	public void onSuccess(int statusCode, JSONObject jsonObject) {
	}

	public void onFailure(String errorResponse) {
	}

	public void onFinish() {
	}
}
