/*
 * Forwards named events with optional parameters to Firebase Analytics through one lazily created
 * shared instance. initialize must run first, and until then trackEvent drops every event.
 */
package com.jz.overseasdk.google;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jz.overseasdk.plugin.BasePay;

import java.util.Map;

public class GoogleAnalyticsChannel extends BasePay {
    public static GoogleAnalyticsChannel instance;

    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Set only by initialize. While it is false, trackEvent returns early, so events sent before
     * initialization are lost, not queued.
     */
    private boolean initialized = false;

    public static GoogleAnalyticsChannel getInstance() {
        if (instance == null) {
            instance = new GoogleAnalyticsChannel();
        }
        return instance;
    }

    @Override
    public String getChannelName() {
        return "Google Analytics";
    }

    public void initialize(Context context) {
        log("init");
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        initialized = true;
    }

    public void trackEvent(Context context, String eventName, Map eventParams) {
        if (!initialized) {
            return;
        }
        Bundle bundle = new Bundle();
        // Each parameter goes as text. Callers with nothing to add pass null.
        if (eventParams != null) {
            for (Object key : eventParams.keySet()) {
                // String.valueOf turns a null value into the text "null", so {level: 3, name:
                // null} becomes "3" and "null".
                bundle.putString(String.valueOf(key), String.valueOf(eventParams.get(key)));
            }
        }
        firebaseAnalytics.logEvent(eventName, bundle);
    }
}
