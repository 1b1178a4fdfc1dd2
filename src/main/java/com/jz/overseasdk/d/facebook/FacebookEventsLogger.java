/*
 * Keeps one Facebook AppEventsLogger. init creates it and turns on SDK debug logging of app
 * events, and logEvent sends events only after that.
 */
package com.jz.overseasdk.d.facebook;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

public class FacebookEventsLogger {
    private static FacebookEventsLogger instance;
    private AppEventsLogger logger;
    private boolean initialized;

    public static FacebookEventsLogger getInstance() {
        if (instance == null) {
            instance = new FacebookEventsLogger();
        }
        return instance;
    }

    public void init(Context context) {
        logger = AppEventsLogger.newLogger(context);
        initialized = true;
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    /**
     * Each event carries one parameter whose key is the event name itself. For example,
     * ("level_up", "5") sends event level_up with bundle {level_up: "5"}.
     */
    public void logEvent(Context context, String eventName, String paramValue) {
        // Events logged before init are dropped, not queued.
        if(initialized){
            Bundle params = new Bundle();
            params.putString(eventName, paramValue);
            logger.logEvent(eventName, params);
        }
    }
}
