/*
 * Collects request parameters in insertion order. Each value is stored as the Base64 of its UTF-8
 * bytes without line breaks, or as "" for null. getFormBody URL-encodes the keys and values and
 * joins them with &, so put("a", "hi") stores aGk= and gives the body a=aGk%3D.
 */
package com.obveria.network.action;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，值以 UTF-8 的 Base64 保存，null 记为 ""
 */
public class Base64Prarams {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		try {
			params.put(key, value == null ? "" : Base64.encodeToString(value.getBytes("UTF-8"), Base64.NO_WRAP));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available on the platform, so this is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * application/x-www-form-urlencoded 格式的请求体
	 */
	public String getFormBody() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
