package com.nj.imeetu.common;

/**
 * 常量
 */
public class Consts {
	/**
	 * Build mode; only mode 2 (debug) prints stack traces.
	 */
	public static final int CURRENT_BUILD_MODE = 2;

	/**
	 * The backend; every method code is posted here.
	 */
	public static final String SERVER_URL = "http://localhost/api";
}
