/*
 * Default IKuJob that the SDK handlers extend to receive the activity lifecycle relays. Every
 * relay is empty except onActivityResult, which sends sign-in results to the Google or LINE
 * handler by request code. A subclass that overrides onActivityResult has to call super to keep
 * that routing.
 */
package com.jz.overseasdk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jz.overseasdk.callback.IKuJob;
import com.jz.overseasdk.google.GoogleLoginManager;
import com.jz.overseasdk.login.line.LineLoginHandler;

/**
 * Base of the SDK work handlers. The lifecycle relays do nothing unless a subclass overrides them.
 */
public abstract class BaseSdkHandler implements IKuJob {

    /**
     * resultCode is not checked, so cancelled sign-ins also reach the handlers. Any other request
     * code is ignored.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The request codes that GoogleLoginManager and LineLoginHandler start their sign-in with.
        if (requestCode == 9001) {
            GoogleLoginManager.getInstance().handleSignInResult(activity, data);
        } else if (requestCode == 9002) {
            LineLoginHandler.getInstance().handleLoginResult(activity, data);
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}
