/*
 * Runs the game's single screen. onCreate uses a plain TextView as the whole layout, relays
 * onCreate to KuGame, then calls KuGame.init with a default KuInitInfo and an SDKListener bound to
 * this activity. The static callback methods each pass a message to show, which logs it and writes
 * it into the text view of the activity held in current. Every lifecycle override calls super
 * first and then the matching KuGame relay, so the SDK sees each event after the activity has
 * handled it.
 */
package com.jallarix;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.info.KuInitInfo;

import org.json.JSONObject;

/**
 * The game's screen: inits the SDK, relays its lifecycle to it and shows in one text view what
 * the SDK handed back through SDKListener.
 */
public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";

    /**
     * Static so the static callbacks, which get no activity argument, can reach the live screen;
     * set in onCreate and cleared in onDestroy, so it is null before the first create and after
     * the last destroy.
     */
    private static MainActivity current;

    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before init, so a callback that arrives during or right after init finds this
        // activity.
        current = this;
        textView = new TextView(this);
        setContentView(textView);
        // The SDK's onCreate relay comes before init.
        KuGame.getInstance().onCreate(this, savedInstanceState);
        KuInitInfo initInfo = new KuInitInfo();
        KuGame.getInstance().init(this, initInfo, new SDKListener(this));
    }

    /**
     * Always logs; the text view is updated only while an activity is current, so messages
     * arriving with none only reach the log.
     */
    private static void show(String message) {
        Log.i(TAG, message);
        if (current != null) {
            current.textView.setText(message);
        }
    }

    /**
     * A successful init starts login at once on the current activity; with no current activity the
     * message is only logged and login is not started.
     */
    public static void onInitSuccess(String msg) {
        show("init success: " + msg);
        if (current != null) {
            KuGame.getInstance().login(current);
        }
    }

    public static void onInitFail(String msg) {
        show("init failed: " + msg);
    }

    public static void onLoginSuccess(JSONObject jo) {
        show("login success: " + jo);
    }

    public static void onLoginFailed(String msg) {
        show("login failed: " + msg);
    }

    public static void LogoutCallback() {
        show("logout success");
    }

    public static void PayCallbackSuccess() {
        show("pay success");
    }

    public static void PayCallbackFail() {
        show("pay failed");
    }

    public static void ExitSuccessCallback() {
        show("exit success");
    }

    public static void Screenshot() {
        show("screenshot");
    }

    public static void FacebookCallback(String result) {
        show("facebook: " + result);
    }

    public static void CallExtMethodResultCallback(String result) {
        show("ext method: " + result);
    }

    @Override
    protected void onStart() {
        super.onStart();
        KuGame.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        KuGame.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        KuGame.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KuGame.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        KuGame.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KuGame.getInstance().onDestroy(this);
        // Clears the reference only if it still points here, so destroying an older instance never
        // unsets a newer one that already ran onCreate.
        if (current == this) {
            current = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KuGame.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KuGame.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        KuGame.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        KuGame.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        KuGame.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KuGame.getInstance().onBackPressed();
    }
}
