package com.jz.overseasdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Undoes the transport step of a server answer: URL-decoding (UTF-8).
 */
public class ResponseDecoder {

	public static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
