/*
 * Extends the SDK's splash screen and, once the splash reports it has finished, starts
 * MainActivity.
 */
package com.jallarix;

import android.content.Intent;

import com.jz.overseasdk.ui.activity.KuSplashActivity;

public class SDKLaunchActivity extends KuSplashActivity {

    @Override
    public void onSplashFinish() {
        Intent intent = new Intent(SDKLaunchActivity.this, MainActivity.class);
        startActivity(intent);
    }

}
