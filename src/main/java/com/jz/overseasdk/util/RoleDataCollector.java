package com.jz.overseasdk.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.jz.overseasdk.api.KuApiClient;
import com.jz.overseasdk.manager.KuLocalSaveManager;

/**
 * Sends the BI data of the role last submitted by the game (KuLocalSaveManager's role info) now,
 * then again every KuLocalSaveManager.getBiEverytime() seconds. A later collect restarts the beat.
 */
public class RoleDataCollector {

	private static RoleDataCollector instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Activity activity;

	private final Runnable beat = new Runnable() {
		@Override
		public void run() {
			KuApiClient.getInstance().reportBiData(activity, KuLocalSaveManager.getInstance().getKuRoleInfo(), null);
			int everytime = KuLocalSaveManager.getInstance().getBiEverytime();
			if (everytime > 0) {
				handler.postDelayed(this, everytime * 1000L);
			}
		}
	};

	public static synchronized RoleDataCollector getInstance() {
		if (instance == null) {
			instance = new RoleDataCollector();
		}
		return instance;
	}

	public void collect(Activity activity) {
		this.activity = activity;
		handler.removeCallbacks(beat);
		beat.run();
	}
}
