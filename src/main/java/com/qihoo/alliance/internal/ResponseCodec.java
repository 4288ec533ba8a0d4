package com.qihoo.alliance.internal;

import android.text.TextUtils;

import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * Reads the fields of the alliance query's answer, and prints signatures as the hex MD5 digests
 * that the partner list holds.
 */
public class ResponseCodec {

	public static JSONObject parseResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// A missing errno counts as 0; a nonzero errno or malformed JSON gives null.
			return json.optInt("errno", 0) == 0 ? json : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static String decodeField(String field) {
		// Trims only non-empty input, so a whitespace-only field comes back as an empty string,
		// not null.
		return TextUtils.isEmpty(field) ? null : field.trim();
	}

	public static String[] decodeServiceNames(String field) {
		// Names are not trimmed: "a, b" gives "a" and " b".
		return TextUtils.isEmpty(field) ? null : field.split(",");
	}

	/**
	 * Prints the MD5 of data, not data itself: 32 lowercase hex chars, or "" if MD5 is
	 * unavailable.
	 */
	public static String toHex(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
