/*
 * Sends form POST requests off the main thread. post starts a thread that encodes the body, sends
 * it through request, parses the reply with parse, and posts the outcome to the main looper. The
 * handler gets onResponeseSucess for code 200 and onResponeseFail otherwise, then
 * onResponesefinish after either.
 */
package com.obveria.network.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 表单 POST 请求：在子线程请求，在主线程回调
 */
public class BaseHttpUtil {

	/**
	 * In milliseconds, used for both connect and read, so a stalled step fails after 15 seconds.
	 */
	private static final int TIMEOUT = 15000;

	public static void post(final String url, final Base64Prarams params, final HttpResponseHandler handler) {
		new Thread() {
			@Override
			public void run() {
				BaseJsonEntity entity = null;
				Exception error = null;
				try {
					// Any failure from encoding, connecting, an HTTP error status or unparsable
					// JSON is kept here and reported as a network failure.
					entity = parse(request(url, params.getFormBody()));
				} catch (Exception e) {
					error = e;
				}
				final BaseJsonEntity result = entity;
				final Exception reason = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (reason != null) {
							handler.onResponeseFail(reason, "网络连接失败");
						} else if (result.getCode() == 200) {
							handler.onResponeseSucess(result.getCode(), result);
						} else {
							// A code other than 200 is reported with a null Throwable and the
							// server's message.
							handler.onResponeseFail(null, result.getMessage());
						}
						handler.onResponesefinish();
					}
				});
			}
		}.start();
	}

	private static String request(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			// Closing the output stream finishes the request body before the response is read.
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static BaseJsonEntity parse(String body) {
		JSONObject json = JSONObject.parseObject(body);
		BaseJsonEntity entity = new BaseJsonEntity();
		// A missing code reads as 0, which takes the failure path.
		entity.setCode(json.getIntValue("code"));
		entity.setMessage(json.getString("message"));
		entity.setObj(json.getString("obj"));
		return entity;
	}
}
