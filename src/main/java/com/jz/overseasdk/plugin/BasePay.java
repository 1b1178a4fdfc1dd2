package com.jz.overseasdk.plugin;

import com.jz.overseasdk.util.KuLog;

/**
 * Base of the third-party channel wrappers (pay, login, analytics, ads).
 */
public abstract class BasePay {

    public abstract String getChannelName();

    // Tagged with the channel name.
    protected void log(String msg) {
        KuLog.d("[" + getChannelName() + "] " + msg);
    }
}
