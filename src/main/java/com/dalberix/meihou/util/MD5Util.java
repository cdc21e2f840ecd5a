package com.dalberix.meihou.util;

import java.security.MessageDigest;

public class MD5Util {

	/**
	 * The lower-case hex MD5 of text, encoded in the given charset. The backend checks each
	 * request's token this way.
	 */
	public static String sign(String text, String charset) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException("MD5签名失败: " + charset, e);
		}
	}
}
