/*
 * Checks the exit dialog's two buttons by swapping the game listener for a recording proxy during
 * the test and restoring it afterwards. Cancel must close the dialog with no callback, and the
 * Exit button must deliver exactly one onExitSuccess.
 */
package com.jallarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.listener.KuGameListener;
import com.jz.overseasdk.manager.KuLocalSaveManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The exit dialog. */
public class ExitTest extends GameTestBase {

    @Test
    public void exitButtonReportsExitSuccessAndCancelDoesNot() {
        MainActivity game = startGame();
        // Kept so the finally block can put the real listener back for later tests that share the
        // singleton.
        KuGameListener gameListener = KuLocalSaveManager.getInstance().getGameSDKListener();
        // SDKListener.onExitSuccess calls System.exit(0), which would end the test JVM: for this
        // test the SDK gets a listener that only records which callbacks it received.
        List<String> calls = new ArrayList<>();
        // The proxy records each callback's method name and returns null, so no real handler runs.
        KuLocalSaveManager.getInstance().setGameSDKListener((KuGameListener) Proxy.newProxyInstance(
                KuGameListener.class.getClassLoader(), new Class<?>[] {KuGameListener.class},
                (proxy, method, args) -> calls.add(method.getName()) ? null : null));
        try {
            KuGame.getInstance().exit(game);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // "Cancel"
            // Idling the main looper runs any callback the click posted before the list is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            // An empty list proves cancel reported nothing to the game.
            assertTrue(calls.isEmpty());

            KuGame.getInstance().exit(game);
            AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Exit", again.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
            again.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one entry, so exit reports onExitSuccess once and no other callback.
            assertEquals(List.of("onExitSuccess"), calls);
        } finally {
            // Restored even when an assertion fails, so other tests do not keep the recording
            // proxy.
            KuLocalSaveManager.getInstance().setGameSDKListener(gameListener);
        }
    }
}
