package com.jz.overseasdk.util;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtil {

	/** The map as a JSON object text. */
	public static String toJsonString(Map<String, ?> map) {
		return new JSONObject(map).toString();
	}
}
