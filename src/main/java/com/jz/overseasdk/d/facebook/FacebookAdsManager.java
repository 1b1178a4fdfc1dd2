/*
 * Keeps one shared instance that starts the Facebook Audience Network ads library for an activity.
 */
package com.jz.overseasdk.d.facebook;

import android.app.Activity;

import com.facebook.ads.AudienceNetworkAds;
import com.jz.overseasdk.plugin.BasePay;

/**
 * Lazy singleton. getChannelName returns null here.
 */
public class FacebookAdsManager extends BasePay {
    private static FacebookAdsManager instance;

    public static FacebookAdsManager getInstance() {
        if (instance == null) {
            instance = new FacebookAdsManager();
        }
        return instance;
    }

    /**
     * Passes the activity straight through; nothing here records whether initialization ran or
     * succeeded.
     */
    public void initialize(Activity activity) {
        AudienceNetworkAds.initialize(activity);
    }

    @Override
    public String getChannelName() {
        return null;
    }
}
