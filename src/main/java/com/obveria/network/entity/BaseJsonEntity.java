/*
 * Outer response envelope filled by BaseHttpUtil. A code of 200 means success, and obj holds the
 * inner JSON as text for a second parse into a specific entity.
 */
package com.obveria.network.entity;

/**
 * 服务器返回的外层 JSON：code、message、obj
 */
public class BaseJsonEntity {
	private int code;// 200 为成功
	private String message;// 提示信息
	private String obj;// obj 的 JSON 文本，字符串时为其值

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}
}
