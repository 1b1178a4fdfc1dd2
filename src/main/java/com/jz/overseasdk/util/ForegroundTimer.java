/*
 * Main-looper singleton. resumeTiming schedules a tick one second ahead, and each tick adds 1 to
 * costTime and reschedules itself. pauseTiming cancels the pending tick, and stop cancels it for
 * good.
 */
package com.jz.overseasdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Counts seconds spent in the foreground into the "costTime" pref that the action reports send.
 * After stop, resumeTiming does nothing.
 */
public class ForegroundTimer {

	private static ForegroundTimer instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;
	private boolean stopped = false;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// The value is cast back to Integer, so costTime has to be stored as an int.
			int costTime = (Integer) PrefsUtil.get(context, "costTime", 0);
			PrefsUtil.put(context, "costTime", costTime + 1);
			handler.postDelayed(this, 1000);
		}
	};

	public static synchronized ForegroundTimer getInstance() {
		if (instance == null) {
			instance = new ForegroundTimer();
		}
		return instance;
	}

	public void resumeTiming(Context context) {
		if (stopped) {
			return;
		}
		this.context = context.getApplicationContext();
		// Removing first stops repeated resume calls from stacking ticks, so at most one stays
		// pending.
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, 1000);
	}

	public void pauseTiming() {
		handler.removeCallbacks(tick);
	}

	public void stop() {
		stopped = true;
		handler.removeCallbacks(tick);
	}
}
