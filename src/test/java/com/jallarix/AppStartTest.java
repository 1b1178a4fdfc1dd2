/*
 * Follows the app's launch path under Robolectric. It checks the application class and config
 * loaded at startup, runs the launcher's splash screen until it finishes, builds MainActivity from
 * the intent the splash started and waits for the SDK's init text. The first screen the game then
 * starts must be the privacy policy screen.
 */
package com.jallarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jz.overseasdk.manager.KuConfigManager;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.ui.activity.KuPrivatePolicyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, as the README's start command runs it: application, splash, MainActivity,
 * SDK init against the server stand-in, then the login screen.
 */
public class AppStartTest extends GameTestBase {

    @Test
    public void appStartsThroughSplashToInitAndLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        // The SDK URL points at port 18080, where GameTestBase starts the test server.
        assertEquals("http://127.0.0.1:18080", KuConfigManager.getInstance().getConfigParam("ku_sdk_url"));
        assertTrue(KuLocalSaveManager.getInstance().isBuglyInitSuccess());

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent is resolved from the manifest, so this builds whichever activity the
        // package marks as its launcher.
        SDKLaunchActivity splash = Robolectric.buildActivity(SDKLaunchActivity.class, launcher).setup().get();
        waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> shown(game).startsWith("init"));
        System.out.println("MainActivity shows: " + shown(game));
        // The exact init text includes the channel fields the server answered with.
        assertEquals("init success: {\"biChannel\":\"\",\"channel\":\"miku\"}", shown(game));
        assertEquals("local_test", KuLocalSaveManager.getInstance().getChannelName());

        String loginScreen = nextScreen(game);
        System.out.println("Login opened: " + loginScreen);
        // With no agreement yet, the first login opens the privacy screen rather than a login
        // form.
        assertEquals(KuPrivatePolicyActivity.class.getName(), loginScreen);
    }
}
