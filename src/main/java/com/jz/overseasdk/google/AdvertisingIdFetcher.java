/*
 * Looks up the device's Google advertising ID on a new background thread and reports it through a
 * request callback. On success the callback gets code 0 with the ID under "google_adid". Each of
 * the four caught failures is logged, recorded through UserPrefs and reported as code 1 with an
 * empty ID. The callback therefore runs on the worker thread, unless starting the thread itself
 * fails.
 */
package com.jz.overseasdk.google;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.jz.overseasdk.callback.IKuRequestCallback;
import com.jz.overseasdk.manager.UserPrefs;
import com.jz.overseasdk.util.KuLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Google 广告ID获取类
 */
public class AdvertisingIdFetcher {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static AdvertisingIdFetcher instance;

    public static AdvertisingIdFetcher getInstance() {
        if (instance == null) {
            instance = new AdvertisingIdFetcher();
        }
        return instance;
    }

    /**
     * Returns at once, and the result arrives later through the callback. The lookup blocks, so it
     * runs off the calling thread.
     */
    public void fetchAdvertisingId(final Context context, final IKuRequestCallback callback) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Play services throws IllegalStateException if this is called on the main
                        // thread, which the worker thread avoids.
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        String adId = adInfo.getId();
                        notifyResult(true, adId, callback);
                    } catch (IllegalStateException e) {
                        // All four catch branches do the same three steps: log, record, then
                        // report failure with an empty ID.
                        KuLog.e(e.getMessage(), e);
                        UserPrefs.recordException(e);
                        notifyResult(false, "", callback);
                    } catch (GooglePlayServicesRepairableException e) {
                        KuLog.e(e.getMessage(), e);
                        UserPrefs.recordException(e);
                        notifyResult(false, "", callback);
                    } catch (IOException e) {
                        KuLog.e(e.getMessage(), e);
                        UserPrefs.recordException(e);
                        notifyResult(false, "", callback);
                    } catch (GooglePlayServicesNotAvailableException e) {
                        KuLog.e(e.getMessage(), e);
                        UserPrefs.recordException(e);
                        notifyResult(false, "", callback);
                    }
                }
            }).start();
        } catch (Exception e) {
            // Reached only if creating or starting the thread throws, and then the callback runs
            // on the caller's thread.
            KuLog.e(e.getMessage(), e);
            UserPrefs.recordException(e);
            notifyResult(false, "", callback);
        }
    }


    /**
     * Does nothing for a null callback. Otherwise the map always holds "google_adid", for example
     * (0, "获取成功", {google_adid: id}) or (1, "获取失败", {google_adid: ""}).
     */
    private void notifyResult(boolean isSuccess, String adId, IKuRequestCallback callback) {
        if (callback != null) {
            Map<String, Object> result = new HashMap<>();

            result.put("google_adid", adId);
            if (isSuccess) {
                callback.onFusionSDKRequestCallback(0, "获取成功", result);
            } else {
                callback.onFusionSDKRequestCallback(1, "获取失败", result);
            }
        }
    }
}
