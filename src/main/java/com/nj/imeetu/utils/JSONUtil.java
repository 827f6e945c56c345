/*
 * Builds a JSONObject from parallel key and value arrays. It returns an empty String instead when
 * either array is null, their lengths differ, or put throws, so the caller's T must accept both
 * types.
 */
package com.nj.imeetu.utils;

import org.json.JSONObject;

/**
 * JSON工具
 */
public class JSONUtil {

	/**
	 * 将传入的key-value组装成JSON对象,参数不合法或出错时返回空字符串
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getJson(String[] key, Object[] value) {
		Object result = "";
		if (key == null || value == null || key.length != value.length) {
			return (T) result;
		}
		try {
			JSONObject json = new JSONObject();
			result = json;
			for (int i = 0; i < key.length; i++) {
				json.put(key[i], value[i]);
			}
		} catch (Exception e) {
			result = "";
		}
		return (T) result;
	}
}
