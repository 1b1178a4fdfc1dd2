/*
 * Drives SDK init against the test server and checks what the game sees. A forced update takes the
 * place of the init-success callback, init loads its config itself before reading the ad keys, and
 * an unreachable server behaves according to KuInitInfo.networkErrorReconnectType. The helpers
 * read Robolectric's shadow state: the latest dialog for the update and network-error views, and
 * the MainActivity log tag for counting init failures. Tests that change shared state (the
 * server's version status, the config singleton's map) put it back in finally blocks, because the
 * server and the config outlive a single test.
 */
package com.jallarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.info.KuInitInfo;
import com.jz.overseasdk.manager.KuConfigManager;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** SDK init: the forced-update answer and the network-error rules. */
public class InitTest extends GameTestBase {

    /**
     * Looks up a view by tag in the window of the most recent dialog. It returns null when no
     * dialog exists yet or the latest one is dismissed, so waitFor can poll it before the update
     * dialog appears.
     */
    private static View updateView(String tag) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : d.getWindow().getDecorView().findViewWithTag(tag);
    }

    /** The network-error dialog on screen (not the loading one), or null. */
    private static AlertDialog errorDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is a subclass of AlertDialog, so without this check the loading dialog
        // could be returned as the latest alert.
        return d != null && !(d instanceof ProgressDialog) && d.isShowing() ? d : null;
    }

    /**
     * Counts init failures from the "init failed" lines logged under the MainActivity tag. The
     * count accumulates within a test, which is why the reconnect test expects 1 and then 2.
     */
    private static long initFailures() {
        return ShadowLog.getLogsForTag("MainActivity").stream().filter(l -> l.msg.startsWith("init failed")).count();
    }

    /**
     * Runs init again with only the reconnect type set. Each call gets a new SDKListener bound to
     * the same game activity.
     */
    private static void init(MainActivity game, int reconnectType) {
        KuInitInfo info = new KuInitInfo();
        info.networkErrorReconnectType = reconnectType;
        KuGame.getInstance().init(game, info, new SDKListener(game));
    }

    @Test
    public void versionStatusOneShowsUpdateDialogInsteadOfInitSuccess() {
        // Status 1 makes the server answer init with a forced update. It is reset to 0 in finally
        // because later tests share the server.
        server.setVersionStatus(1);
        try {
            // Building the activity with setup starts init. The test then polls for the update
            // dialog's confirm button instead of waiting for init success.
            MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> updateView("ku_update_dialog_confirm_btn") != null);
            assertEquals("1.0.8", ((TextView) updateView("ku_update_dialog_version_tv")).getText().toString());
            assertEquals("", shown(game));   // the game is not told init success
            assertNull(nextScreen(game));    // so no login starts
            // Confirming starts an ACTION_VIEW intent on the server's download path rather than an
            // SDK screen.
            updateView("ku_update_dialog_confirm_btn").performClick();
            Intent download = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(server.baseUrl() + "/download", download.getDataString());
        } finally {
            server.setVersionStatus(0);
        }
    }

    @Test
    public void initLoadsTheConfigBeforeReadingTheAdKeys() throws Exception {
        MainActivity game = startGame();
        // As on a start where nothing loaded the config before the game's init.
        Field field = KuConfigManager.class.getDeclaredField("configMap");
        field.setAccessible(true);
        field.set(KuConfigManager.getInstance(), null);
        // Cleared so the checks below see only the AppsFlyer lines written by this init call.
        ShadowLog.clear();
        init(game, 0);
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").stream().anyMatch(l -> l.msg.equals("init sample-ad-dev-key")));
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").stream().anyMatch(l -> l.msg.equals("logEvent sample_event_init {}")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unreachableServerFollowsReconnectType() throws Exception {
        MainActivity game = startGame();
        // The config is loaded once per JVM and has no setter: point the server url at a closed
        // local port for this test only.
        Field field = KuConfigManager.class.getDeclaredField("configMap");
        field.setAccessible(true);
        Map<String, String> config = (Map<String, String>) field.get(KuConfigManager.getInstance());
        // put returns the previous url, which the finally block restores so that later tests reach
        // the test server again.
        String url = config.put("ku_sdk_url", "http://127.0.0.1:1");
        try {
            // 0: no dialog, init fails at once.
            init(game, 0);
            waitFor(() -> initFailures() == 1);
            assertEquals("init failed: Network request failed, please try again.", shown(game));
            assertNull(errorDialog());

            // 1: retry asks again; cancel ends in init failed.
            init(game, 1);
            waitFor(() -> errorDialog() != null);
            AlertDialog first = errorDialog();
            // The positive button retries. The retry fails again and shows a new dialog instance,
            // so the wait compares against first. The failure count stays at 1 because retrying
            // reports nothing to the game.
            first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> errorDialog() != null && errorDialog() != first);
            assertEquals(1, initFailures());
            errorDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // Cancelling reports the failure, which takes the count to 2.
            waitFor(() -> initFailures() == 2);

            // 2: retry only, no way to give up.
            init(game, 2);
            waitFor(() -> errorDialog() != null);
            AlertDialog only = errorDialog();
            assertEquals(View.GONE, only.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            only.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> errorDialog() != null && errorDialog() != only);
            // A retry under type 2 only shows the dialog again, so the count stays at the 2 from
            // the type 1 run.
            assertEquals(2, initFailures());
        } finally {
            config.put("ku_sdk_url", url);
        }
    }
}
