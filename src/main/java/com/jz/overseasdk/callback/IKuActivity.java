/*
 * Declares the relays a host activity forwards to the SDK, one per Activity lifecycle event. Each
 * takes the same arguments the framework hands the activity, and most also take the activity
 * itself.
 */
package com.jz.overseasdk.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Lifecycle relays the host activity forwards to the SDK.
 */
public interface IKuActivity {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onSaveInstanceState(Bundle outState);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);
}
