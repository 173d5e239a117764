package com.obveria.network.action;

import android.util.Log;

import com.obveria.network.entity.BaseJsonEntity;

/**
 * 请求结果回调，都在主线程调用；成功或失败之后总会调用 onResponesefinish
 */
public abstract class HttpResponseHandler {

	/** code 为 200 时调用 */
	public abstract void onResponeseSucess(int code, BaseJsonEntity baseJson);

	/** reason 为空时 e 是服务器返回的 message */
	public void onResponeseFail(Throwable reason, String e) {
		Log.w("HttpResponseHandler", "请求失败: " + e, reason);
	}

	public void onResponesefinish() {
		// 默认不处理
	}
}
