/*
 * Calls the SDK's extension methods on a started game and checks their reports in MainActivity's
 * text, the screens they start and log lines. Each test first removes the privacy screen intent
 * left by startup, so nextScreen afterwards sees only what the tested call started.
 */
package com.jallarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.ui.activity.KuLinkandSwitchActivity;
import com.jz.overseasdk.ui.activity.KuNewBind2Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The game's extension methods. */
public class ExtMethodTest extends GameTestBase {

    /** A started game, its privacy screen (opened by the first login) taken off the list. */
    private static MainActivity game() {
        MainActivity game = startGame();
        // Consumes the privacy screen intent; later nextScreen checks would otherwise return it
        // first.
        nextScreen(game);
        return game;
    }

    private static boolean logged(String tag, String text) {
        // Matches by substring in any message logged under the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    private static void call(MainActivity game, String method, Object... args) {
        KuGame.getInstance().callExtMethod(game, method, args);
    }

    @Test
    public void facebookSharesReportSuccess() {
        MainActivity game = game();
        call(game, "share2Facebook");
        waitFor(() -> shown(game).equals("ext method: true|share2Facebook|success"));
        // The share also logs a facebook line under MainActivity's tag.
        assertTrue(logged("MainActivity", "facebook: true"));
        call(game, "sharePicture2Facebook", "/sdcard/shot.png");
        waitFor(() -> shown(game).equals("ext method: true|sharePicture2Facebook|success"));
    }

    @Test
    public void adVideoLoadsThenShowsWithReward() {
        MainActivity game = game();
        call(game, "loadAdVideo", "unit1");
        waitFor(() -> shown(game).equals("ext method: true|loadAdVideo|success"));
        call(game, "showAdVideo", "unit1");
        // Showing a loaded ad reports at once, with no wait needed.
        assertEquals("ext method: true|showAdVideo|success", shown(game));
        // The shown ad is used up, and its reload has not finished: showing now fails.
        call(game, "showAdVideo", "unit1");
        assertEquals("ext method: false|showAdVideo|failed", shown(game));
        // The reload reports its own loadAdVideo success, after which showing works again.
        waitFor(() -> shown(game).equals("ext method: true|loadAdVideo|success"));
        call(game, "showAdVideo", "unit1");
        assertEquals("ext method: true|showAdVideo|success", shown(game));
    }

    @Test
    public void linkSwitchBindAndAdjustEvent() {
        MainActivity game = game();
        call(game, "linkandswitch");
        assertEquals(KuLinkandSwitchActivity.class.getName(), nextScreen(game));
        call(game, "bindAccount", "");   // nothing bound yet: the bind screen opens
        assertEquals(KuNewBind2Activity.class.getName(), nextScreen(game));
        call(game, "trackAdjustEvent", "adj_event");
        // The Adjust event name shows up in the AppsFlyer log tag.
        assertTrue(logged("AppsFlyer", "logEvent adj_event"));
    }

    @Test
    public void supportedNamesAreExtMethodInfoFieldNames() {
        MainActivity game = game();
        assertTrue(KuGame.getInstance().isSupportMethod("showAdVideo"));
        // Upper-case field names count as supported alongside the camel-case method names.
        assertTrue(KuGame.getInstance().isSupportMethod("SHARE_LINK_2_FACEBOOK"));
        assertFalse(KuGame.getInstance().isSupportMethod("noSuchMethod"));
        assertFalse(KuGame.getInstance().isSupportMethod(""));
        // Empty and null names are refused rather than throwing.
        assertFalse(KuGame.getInstance().isSupportMethod(null));
        // An unknown name does nothing.
        String before = shown(game);
        call(game, "noSuchMethod");
        assertEquals(before, shown(game));
        // The unknown call left the text unchanged and started no screen.
        assertNull(nextScreen(game));
    }
}
