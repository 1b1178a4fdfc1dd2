package com.jz.overseasdk.ad.core;

import android.app.Activity;
import android.text.TextUtils;

import com.jz.overseasdk.d.appsflyer.AppsFlyerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad attribution events (ku_ad_* config keys), reported through AppsFlyer.
 */
public class AdManager {

    private static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Starts attribution with the key; an empty key leaves it off and events are dropped.
     */
    public void setDevKey(Activity activity, String devKey) {
        AppsFlyerManager.getInstance().init(activity.getApplicationContext(), devKey);
    }

    /**
     * An empty event name (its config key missing) is not reported.
     */
    public void reportEvent(Activity activity, String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        AppsFlyerManager.getInstance().logEvent(activity, event, new HashMap<String, Object>());
    }

    /**
     * Reports the event with its revenue.
     */
    public void reportEvent(Activity activity, String event, int money) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        values.put("af_revenue", money);
        AppsFlyerManager.getInstance().logEvent(activity, event, values);
    }
}
