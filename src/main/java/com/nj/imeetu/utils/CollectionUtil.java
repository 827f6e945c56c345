/*
 * Tests a collection for content; null counts as empty, so isNotEmpty(null) is false.
 */
package com.nj.imeetu.utils;

import java.util.Collection;

/**
 * 集合工具
 */
public class CollectionUtil {

	public static boolean isNotEmpty(Collection<?> collection) {
		return collection != null && !collection.isEmpty();
	}
}
