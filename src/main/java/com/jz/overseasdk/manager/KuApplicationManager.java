/*
 * Boots the SDK from the host Application: the attachBaseContext hook installs MultiDex, and the
 * onCreate hook runs the remaining setup only in the main process. That setup loads the JSON
 * config first, because Bugly and the analytics channels read their keys from it. It then starts
 * Bugly crash reporting, the analytics channels, first-install detection and a process lifecycle
 * observer. The observer pauses ForegroundTimer when the app goes to the background and resumes it
 * in the foreground, but only until the last stored report action is the novice-guide-finished
 * action.
 */
package com.jz.overseasdk.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.jz.overseasdk.type.KuReportType;
import com.jz.overseasdk.util.AppInfoUtils;
import com.jz.overseasdk.util.ForegroundTimer;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;
import com.jz.overseasdk.util.PrefsUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Locale;

/**
 * Host Application hooks: call onApplicationAttachBaseContext from attachBaseContext, then
 * onApplicationOnCreate from onCreate.
 */
public class KuApplicationManager {

    /**
     * All steps share one try block, so an exception in any step is logged and every step after it
     * is skipped.
     */
    private static void initIfMainProcess(Context application) {
        try {
            final String packageName = application.getPackageName();
            final String processName = KuUtil.getCurrentProcessName(application);
            // A process whose name differs from the package name, such as a component declared in
            // its own process, gets no setup at all.
            if (processName.equals(packageName)) {
                initConfig(application);
                initBugly(application);
                initAnalytics(application);
                initInstallState(application);
                registerLifecycleObserver(application);
            }
        } catch (Exception e) {
            KuLog.e(e.getMessage(), e);
        }
    }

    private static void registerLifecycleObserver(final Context application){
        // 新手引导未完成时，随前后台切换暂停或继续计时
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {

            // ProcessLifecycleOwner sends ON_STOP and ON_START for the app as a whole, not for
            // each activity.
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            private void onAppToBackground() {
                KuLog.d("应用进入后台，停止计时");
                if (isNoviceGuideNotFinished(application)) {
                    ForegroundTimer.getInstance().pauseTiming();
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            private void onAppToForeground() {
                KuLog.d("应用进入前台，继续计时");
                if (isNoviceGuideNotFinished(application)) {
                    ForegroundTimer.getInstance().resumeTiming(application);
                }

            }
        });
    }
    private static void initBugly(Context application) {
        String buglyID = KuConfigManager.getInstance().getConfigParam("ku_bugly_appkey");
        String debugMode = KuConfigManager.getInstance().getConfigParam("ku_bugly_debugmode");
        // The check ignores case, so "TRUE" or "True" turns debug on; null or any other text
        // leaves it off.
        boolean isDebug = debugMode != null && debugMode.toLowerCase(Locale.US).equals("true");
        // TextUtils.isEmpty treats null as empty, so both a missing key and an empty value skip
        // Bugly.
        if (TextUtils.isEmpty(buglyID)) {
            KuLog.d("AppID为空 不进行BuglySDK初始化 ");
            return;
        }
        if (!TextUtils.isEmpty(buglyID)) {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
            strategy.setAppChannel(KuConfigManager.getInstance().getConfigParam("ku_channel_name"));
            strategy.setAppVersion(AppInfoUtils.getVersionName(application));
            strategy.setAppPackageName(application.getPackageName());
            CrashReport.initCrashReport(application, buglyID, isDebug, strategy);
            // Set only after initCrashReport returns without throwing, so the flag stays false on
            // the early return or on an exception.
            KuLocalSaveManager.getInstance().setBuglyInitSuccess(true);
            KuLog.d("BuglySDK 初始化成功 ");
        }
    }

    private static void initAnalytics(Context application) {
        AnalyticsManager.getInstance().init(application);
    }

    private static void initConfig(Context application) {
        KuConfigManager.getInstance().initConfigParam(application);
    }

    private static boolean isNoviceGuideNotFinished(Context application) {
        // With nothing stored, the default is the show-splash action, which counts as not
        // finished; a stored value must be an Integer for the cast.
        int lastAction = (Integer) PrefsUtil.get(application, "lastReportActionType", KuReportType.KU_ACTION_SHOW_SPLASH);
        return lastAction != KuReportType.KU_ACTION_NOVICE_GUIDE_FINISH;
    }

    private static void initInstallState(Context application) {
        // Stamped with the current time on every main-process start, before the first-install
        // check.
        KuLocalSaveManager.getInstance().setLastReportTime(System.currentTimeMillis());
        // The stored flag is cleared inside this branch, so first_opened is logged once for as
        // long as that flag stays cleared, not on every launch.
        if(KuUtil.isInstalled(application)){
            //第一次安装
            KuUtil.setInstalled(application,false);
            KuLocalSaveManager.getInstance().setFirstInstall(true);
            AnalyticsManager.getInstance().logEvent(application,"first_opened",null);
        } else {
            KuLocalSaveManager.getInstance().setFirstInstall(false);
        }
    }
    public static void onApplicationAttachBaseContext(Context application) {
        // MultiDex has to be installed here in attachBaseContext, before classes from secondary
        // dex files are loaded.
        MultiDex.install(application);
    }

    public static void onApplicationOnCreate(Context application) {
        initIfMainProcess(application);
    }
}
