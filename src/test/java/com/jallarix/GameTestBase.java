package com.jallarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.ui.activity.KuPrivatePolicyActivity;

import java.util.function.BooleanSupplier;

import kuserver.KuServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app under Robolectric against the SDK server stand-in on the port that
 * ku_sdk_config.json names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected static KuServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = KuServer.start(18080);
        }
    }

    /** Runs the main looper until cond holds; the SDK's requests are answered meanwhile. */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Before
    public void notLoggedOut() {
        // A static singleton's flag that logout sets: a new process starts without it.
        KuLocalSaveManager.getInstance().setLogoutState(false);
    }

    /** What MainActivity's text view shows. */
    protected static String shown(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    /** Empties MainActivity's text view, so that a wait sees the next message. */
    protected static void clearShown(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((TextView) content.getChildAt(0)).setText("");
    }

    /** Waits for the login that reaches MainActivity and returns what SDKListener handed it. */
    protected static JSONObject loginResult(MainActivity game) {
        waitFor(() -> shown(game).startsWith("login success: "));
        try {
            return new JSONObject(shown(game).substring("login success: ".length()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Agrees on the privacy screen that the game's first login opened; returns the guest login. */
    protected static JSONObject loginAsGuest(MainActivity game) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(KuPrivatePolicyActivity.class.getName(), intent.getComponent().getClassName());
        click(Robolectric.buildActivity(KuPrivatePolicyActivity.class, intent).setup().get(), "ku_sdk_agree");
        return loginResult(game);
    }

    protected static <T extends View> T view(Activity activity, String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    protected static void click(Activity activity, String tag) {
        view(activity, tag).performClick();
    }

    protected static void type(Activity activity, String tag, String text) {
        ((TextView) view(activity, tag)).setText(text);
    }

    /** Starts the game's screen and waits for the SDK's init result. */
    protected static MainActivity startGame() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shown(game).startsWith("init"));
        return game;
    }

    /** The next screen that activity started, or null. */
    protected static String nextScreen(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
