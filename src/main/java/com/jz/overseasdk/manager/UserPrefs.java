package com.jz.overseasdk.manager;

import android.content.Context;

import com.jz.overseasdk.util.PrefsUtil;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * User properties kept on the device, and caught exceptions handed to the crash reporter.
 */
public class UserPrefs {

    public static void setProperty(Context context, String key, String value) {
        PrefsUtil.put(context, key, value);
    }

    public static void setRoleId(Context context, String roleId) {
        PrefsUtil.put(context, "roleId", roleId);
    }

    /**
     * Reported only once Bugly has been initialised.
     */
    public static void recordException(Throwable throwable) {
        if (KuLocalSaveManager.getInstance().isBuglyInitSuccess()) {
            CrashReport.postCatchedException(throwable);
        }
    }
}
