package com.jz.overseasdk.util;

import android.util.Base64;

/**
 * Standard Base64 (no line breaks on encode; decode also accepts them).
 */
public class Base64Utils {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
