package com.jz.overseasdk.util;

import org.json.JSONObject;

/**
 * The JSONObject that KuUtil.mapToJsonString fills.
 */
public class ExtJsonObject extends JSONObject {
}
