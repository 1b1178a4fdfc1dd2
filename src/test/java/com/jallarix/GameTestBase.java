package com.jallarix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import kuserver.KuServer;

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

    /** What MainActivity's text view shows. */
    protected static String shown(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    /** Starts the game's screen and waits for the SDK's init result. */
    protected static MainActivity startGame() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shown(game).startsWith("init"));
        return game;
    }

    /** The next screen that activity started, or null. */
    protected static String nextScreen(Activity activity) {
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
