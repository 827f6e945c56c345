/*
 * Checks strings for content and email shape.
 */
package com.nj.imeetu.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具; null counts as empty.
 */
public class StringUtil {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isValidForEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
