// Stand-in for Bugly's CrashReport: logs what it is given instead of reporting crashes.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "Bugly";

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        Log.d(TAG, "initCrashReport " + appId + " debug=" + isDebug + " channel=" + strategy.appChannel
                + " version=" + strategy.appVersion + " package=" + strategy.appPackageName);
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "postCatchedException", throwable);
    }

    public static class UserStrategy {
        private String appChannel;
        private String appVersion;
        private String appPackageName;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public UserStrategy setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public UserStrategy setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
            return this;
        }
    }
}
