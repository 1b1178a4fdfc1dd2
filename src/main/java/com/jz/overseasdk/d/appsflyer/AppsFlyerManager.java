/*
 * Wraps the AppsFlyer library in one shared instance. init starts the library with a dev key and a
 * conversion listener that only logs each outcome. logEvent forwards events only after that start
 * has run.
 */
package com.jz.overseasdk.d.appsflyer;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.jz.overseasdk.plugin.BasePay;

import java.util.Map;

public class AppsFlyerManager extends BasePay {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    public static AppsFlyerManager instance;
    private boolean initialized = false;

    public static AppsFlyerManager getInstance() {
        if (instance == null) {
            instance = new AppsFlyerManager();
        }
        return instance;
    }

    /**
     * An empty key leaves initialized false, and every later logEvent call is ignored.
     */
    public void init(Context context, String devKey) {
        log("init");
        if (TextUtils.isEmpty(devKey)) {
            log("dev_key 为空 不进行初始化");
            return;
        }

        // Each callback only writes a log line; the conversion and attribution data are neither
        // stored nor passed on.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                log("onConversionDataSuccess");
            }

            @Override
            public void onConversionDataFail(String s) {
                log("onConversionDataFail");
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                log("onAppOpenAttribution");
            }

            @Override
            public void onAttributionFailure(String s) {
                log("onAttributionFailure");
            }
        };

        // The library is initialized, then started, then switched to debug logging. The flag is
        // set only after these calls return, so an exception here leaves it false.
        AppsFlyerLib.getInstance().init(devKey, conversionDataListener, context);
        AppsFlyerLib.getInstance().start(context);
        AppsFlyerLib.getInstance().setDebugLog(true);
        initialized = true;
    }

    /**
     * Events sent before a successful init are dropped, not queued.
     */
    public void logEvent(Context context, String eventName, Map eventValues) {
        if(initialized){
            AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues);
        }
    }

    @Override
    public String getChannelName() {
        // Returns a fixed label for this plugin.
        return "Apps Flyer";
    }
}
