package com.nj.imeetu.common;

/**
 * Unchecked cast; the result type follows the assignment target.
 */
public class Cast {
	@SuppressWarnings("unchecked")
	public static <T> T cast(Object obj) {
		return (T) obj;
	}
}
