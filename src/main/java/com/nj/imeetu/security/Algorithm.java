/*
 * Hashes bytes with MD5 and formats bytes as hex. md5Encode gives 16 bytes, which bytes2HexString
 * turns into 32 characters.
 */
package com.nj.imeetu.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密算法
 */
public class Algorithm {

	public static byte[] md5Encode(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Upper-case hex, two digits a byte.
	 */
	public static String bytes2HexString(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			// b & 0xff maps each byte to 0..255; for example byte -1 becomes 255 and prints FF.
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
