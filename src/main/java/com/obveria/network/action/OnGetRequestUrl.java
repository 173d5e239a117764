/*
 * Receives a built request address. By default onFail only logs.
 */
package com.obveria.network.action;

import android.util.Log;

/**
 * 请求地址回调
 */
public abstract class OnGetRequestUrl {

	public abstract void onSuccess(String url);

	public void onFail(Throwable reason, String e) {
		Log.w("OnGetRequestUrl", "获取地址失败: " + e, reason);
	}
}
