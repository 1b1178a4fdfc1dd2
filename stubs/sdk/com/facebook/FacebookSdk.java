// Stand-in for the Facebook SDK's FacebookSdk: initializes at once and keeps no settings but logs them.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    public interface InitializeCallback {
        void onInitialized();
    }

    /** Nothing to load here, so the callback runs right away. */
    public static void sdkInitialize(Context context, InitializeCallback callback) {
        Log.d("FacebookSdk", "sdkInitialize");
        if (callback != null) {
            callback.onInitialized();
        }
    }

    public static void setIsDebugEnabled(boolean enabled) {
        Log.d("FacebookSdk", "setIsDebugEnabled " + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        Log.d("FacebookSdk", "addLoggingBehavior " + behavior);
    }
}
