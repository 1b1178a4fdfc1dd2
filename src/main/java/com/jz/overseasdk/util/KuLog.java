package com.jz.overseasdk.util;

import android.util.Log;

import com.jz.overseasdk.manager.KuLocalSaveManager;

/**
 * SDK log. A message is written when its android.util.Log priority is at least the init log level
 * (default 1, so everything is written).
 */
public class KuLog {

	private static final String TAG = "KuSDK";

	private static boolean enabled(int priority) {
		return priority >= KuLocalSaveManager.getInstance().getLogLevel();
	}

	public static void d(String msg) {
		if (enabled(Log.DEBUG)) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		if (enabled(Log.INFO)) {
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void w(String msg) {
		if (enabled(Log.WARN)) {
			Log.w(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		if (enabled(Log.ERROR)) {
			Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg, Throwable tr) {
		if (enabled(Log.ERROR)) {
			Log.e(TAG, String.valueOf(msg), tr);
		}
	}
}
