package com.jz.overseasdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * App and system fields sent with the requests.
 */
public class AppInfoUtils {

	/** The device model, e.g. "Pixel 7". */
	public static String getDeviceType() {
		return Build.MODEL;
	}

	/** e.g. "Android 14". */
	public static String getSystemOs() {
		return "Android " + Build.VERSION.RELEASE;
	}

	/** "WIFI", "MOBILE" and so on, "NONE" when offline, "" when the state cannot be read. */
	public static String getAccessNetwork(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return "NONE";
			}
			String typeName = info.getTypeName();
			return typeName == null ? "" : typeName;
		} catch (Exception e) {
			KuLog.e("getAccessNetwork:" + e.getMessage(), e);
			return "";
		}
	}

	private static PackageInfo getPackageInfo(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	/** The app's versionName, or "". */
	public static String getVersionName(Context context) {
		try {
			String versionName = getPackageInfo(context).versionName;
			return versionName == null ? "" : versionName;
		} catch (Exception e) {
			KuLog.e(e.getMessage(), e);
			return "";
		}
	}

	/** The app's versionCode, or 0. */
	public static int getBuildVersionNum(Context context) {
		try {
			return getPackageInfo(context).versionCode;
		} catch (Exception e) {
			KuLog.e(e.getMessage(), e);
			return 0;
		}
	}
}
