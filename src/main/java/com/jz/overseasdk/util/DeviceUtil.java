package com.jz.overseasdk.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device fields sent with the requests.
 */
public class DeviceUtil {

	/** Makes sure the device id exists before the first request. */
	public static void initDeviceInfo(Context context) {
		getDeviceId(context);
	}

	/** A random id made once per install and kept as the client uuid in the SDK settings. */
	public static String getDeviceId(Context context) {
		String deviceId = KuUtil.getClientUuid(context);
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = UUID.randomUUID().toString();
			KuUtil.setClientUuid(context, deviceId);
		}
		return deviceId;
	}

	/** Settings.Secure.ANDROID_ID, or "". */
	public static String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId == null ? "" : androidId;
	}

	/** The SIM operator (MCC+MNC), or "" without a SIM. */
	public static String getSim(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephonyManager == null ? null : telephonyManager.getSimOperator();
		return operator == null ? "" : operator;
	}
}
