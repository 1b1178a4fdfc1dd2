/*
 * Meant to be subclassed by the game's launch screen, which supplies onSplashFinish. onCreate
 * starts initSplash with showSplash set and then shows the splash image. The isFinishing check
 * skips the image when initSplash has already called back synchronously. Success and failure end
 * the splash the same way.
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.info.KuInitInfo;
import com.jz.overseasdk.listener.VoidListener;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.util.KuResourceUtil;

/**
 * SDK splash: shows the splash image when the init info asks for it, makes the splash report and
 * then hands over to the game through onSplashFinish().
 */
public abstract class KuSplashActivity extends Activity {

    public abstract void onSplashFinish();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KuInitInfo initInfo = new KuInitInfo();
        initInfo.showSplash = true;
        KuGame.getInstance().initSplash(this, initInfo, new VoidListener() {
            @Override
            public void onSuccess() {
                finishSplash();
            }

            @Override
            public void onFailure() {
                finishSplash();
            }
        });
        if (!isFinishing() && KuLocalSaveManager.getInstance().isShowSplash()) {
            ImageView splash = new ImageView(this);
            // getDrawableId gives 0 when no drawable named ku_splash exists.
            splash.setImageResource(KuResourceUtil.create(getResources(), getPackageName()).getDrawableId("ku_splash"));
            setContentView(splash);
        }
    }

    private void finishSplash() {
        // Stops a second callback, or one that comes after finishing, from running onSplashFinish
        // again.
        if (isFinishing()) {
            return;
        }
        onSplashFinish();
        finish();
    }
}
