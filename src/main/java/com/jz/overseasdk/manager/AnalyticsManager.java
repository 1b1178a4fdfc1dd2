/*
 * Sends analytics to AppsFlyer, the Google analytics channel and the Facebook events logger
 * through their singletons. init starts all three from the Application context and takes the
 * AppsFlyer dev key from config, so KuConfigManager must be loaded first. The log methods then
 * send an event to both AppsFlyer and Google, to one of them, or to Facebook only.
 * reportRegistration turns the first successful login into a one-time sign-up event.
 */
package com.jz.overseasdk.manager;

import android.app.Activity;
import android.content.Context;

import com.jz.overseasdk.d.appsflyer.AppsFlyerManager;
import com.jz.overseasdk.d.facebook.FacebookEventsLogger;
import com.jz.overseasdk.google.GoogleAnalyticsChannel;
import com.jz.overseasdk.util.KuUtil;
import com.jz.overseasdk.util.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 各种统计管理
 */
public class AnalyticsManager {
    private static AnalyticsManager instance;

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    private void initAppsFlyer(Context application) {
        // If config is not loaded yet this reads an empty string, and a key absent from a loaded
        // file reads null.
        String devKey = KuConfigManager.getInstance().getConfigParam("ku_af_dev_key");
        AppsFlyerManager.getInstance().init(application, devKey);
    }

    private void initGoogleAnalytics(Context application) {
        GoogleAnalyticsChannel.getInstance().initialize(application);
    }

    private void initFacebookEventsLogger(Context application) {
        FacebookEventsLogger.getInstance().init(application);
    }

    public void init(Context application) {
        initAppsFlyer(application);
        initGoogleAnalytics(application);
        initFacebookEventsLogger(application);
    }

    /**
     * Goes to AppsFlyer and the Google channel; logEventFirebase and logEventAppsFlyer each cover only
     * one of them.
     */
    public void logEvent(Context application, String eventName, Map<String, Object> eventValues) {
        AppsFlyerManager.getInstance().logEvent(application, eventName, eventValues);
        GoogleAnalyticsChannel.getInstance().trackEvent(application, eventName, eventValues);
    }
    public void logEventFirebase(Context application, String eventName, Map<String, Object> eventValues) {
        GoogleAnalyticsChannel.getInstance().trackEvent(application, eventName, eventValues);
    }

    public void logEventAppsFlyer(Context application, String eventName, Map<String, Object> eventValues) {
        AppsFlyerManager.getInstance().logEvent(application, eventName, eventValues);
    }
    public void logEventFacebook(Context application, String eventName, String paramValue) {
        FacebookEventsLogger.getInstance().logEvent(application, eventName, paramValue);
    }

    private int todayDateKey(){
        // The yyyyMMdd pattern gives eight digits, so the value fits in an int and larger numbers
        // mean later days.
        SimpleDateFormat formatter= new SimpleDateFormat("yyyyMMdd");
        Date curDate= new Date(System.currentTimeMillis());
        return Integer.valueOf(formatter.format(curDate));
    }

    public void reportRegistration(Activity activity){
        // Runs only while the first-login flag is set, and clears the flag before logging, so a
        // second call logs nothing.
        if(KuUtil.getFirstLoginSucc(activity)){
            //重置
            KuUtil.setFirstLoginSucc(activity,false);
            // Null values mean sign_up carries no parameters; logEvent sends it to both AppsFlyer
            // and the Google channel.
            AnalyticsManager.getInstance().logEvent(activity,"sign_up",null);
            FacebookEventsLogger.getInstance().logEvent(activity,"fb_mobile_complete_registration","fb_mobile_complete_registration");
            // Stores today's eight-digit day number under the key loginDate.
            PrefsUtil.put(activity,"loginDate",todayDateKey());
        }
    }

}
