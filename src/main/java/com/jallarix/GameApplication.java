package com.jallarix;

import android.app.Application;
import android.content.Context;

import com.jz.overseasdk.manager.KuApplicationManager;

/**
 * The game's application: hands its start to the SDK's application hooks.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        KuApplicationManager.onApplicationAttachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KuApplicationManager.onApplicationOnCreate(this);
    }
}
