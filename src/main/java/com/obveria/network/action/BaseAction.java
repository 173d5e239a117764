/*
 * Builds a request address by joining the application's base URL and an action with "/". The
 * address is handed to the listener at once, on the caller's thread.
 */
package com.obveria.network.action;

import android.content.Context;

import com.obveria.network.application.BaseApplication;

/**
 * 拼接请求地址
 */
public class BaseAction {

	private static final BaseAction INSTANCE = new BaseAction();

	public static BaseAction getInstance() {
		return INSTANCE;
	}

	/**
	 * 地址为 getBaseUrl() + "/" + action
	 */
	public void getRequestUrl(Context context, String action, OnGetRequestUrl listener) {
		// Throws ClassCastException unless the application class extends BaseApplication.
		BaseApplication app = (BaseApplication) context.getApplicationContext();
		listener.onSuccess(app.getBaseUrl() + "/" + action);
	}
}
