package com.jz.overseasdk.util;

import android.app.Activity;

import com.jz.overseasdk.api.KuApiClient;
import com.jz.overseasdk.manager.KuLocalSaveManager;

/**
 * Sends the BI data of the role last submitted by the game (KuLocalSaveManager's role info).
 */
public class RoleDataCollector {

	private static RoleDataCollector instance;

	public static synchronized RoleDataCollector getInstance() {
		if (instance == null) {
			instance = new RoleDataCollector();
		}
		return instance;
	}

	public void collect(Activity activity) {
		KuApiClient.getInstance().reportBiData(activity, KuLocalSaveManager.getInstance().getKuRoleInfo(), null);
	}
}
