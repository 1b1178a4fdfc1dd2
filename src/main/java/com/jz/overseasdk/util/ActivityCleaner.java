package com.jz.overseasdk.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's open screens: each registers itself with add, and finishAll closes them all.
 */
public class ActivityCleaner {

	private static final List<WeakReference<Activity>> activities = new ArrayList<>();

	public static void add(Activity activity) {
		activities.add(new WeakReference<>(activity));
	}

	public static void finishAll() {
		for (WeakReference<Activity> ref : activities) {
			Activity activity = ref.get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
