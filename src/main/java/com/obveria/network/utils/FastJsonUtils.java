/*
 * Thin wrappers over the JSON library that parse text into one object, into a list of a class, or
 * read one key of an object as a string.
 */
package com.obveria.network.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson 解析工具
 */
public class FastJsonUtils {

	public static <T> T parseObject(String json, Class<T> cls) {
		return JSON.parseObject(json, cls);
	}

	/** 取对象中 key 对应的值 */
	public static String getStr(String json, String key) {
		return JSON.parseObject(json).getString(key);
	}

	public static <T> List<T> getObjectsList(String json, Class<T> cls) {
		return JSON.parseArray(json, cls);
	}
}
