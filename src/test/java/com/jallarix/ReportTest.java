/*
 * Checks what the SDK reports to the test server: role info submitted by the game, the periodic BI
 * beat, action reports whose type only rises, and the splash report on first install. sent keeps
 * the requests recorded for a path whose field contains a given value. Each test marks its
 * requests with a unique nanoTime role id or mark, so reports from earlier tests on the shared
 * server never match. lastAction reads the last reported action type from preferences, which the
 * tests poll to know a report went out.
 */
package com.jallarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.info.KuRoleInfo;
import com.jz.overseasdk.manager.KuApplicationManager;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.util.PrefsUtil;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Role info, action reports and the splash report. */
public class ReportTest extends GameTestBase {

    /**
     * A missing field counts as an empty string, so a report without the key never matches a
     * non-empty value.
     */
    private static List<Map<String, String>> sent(String path, String key, String value) {
        return server.reports(path).stream().filter(r -> r.getOrDefault(key, "").contains(value))
                .collect(Collectors.toList());
    }

    private static int lastAction(MainActivity game) {
        // Reads 1 when nothing has been stored yet.
        return (int) PrefsUtil.get(game, "lastReportActionType", 1);
    }

    @Test
    public void submittedRoleReachesServer() throws Exception {
        MainActivity game = startGame();
        String token = loginAsGuest(game).getString("accessToken");
        String roleId = "r" + System.nanoTime();
        KuRoleInfo role = new KuRoleInfo();
        role.setDataType(1);   // role created: also goes to the BI url
        role.setServerID(7);
        role.setServerName("S7");
        role.setRoleID(roleId);
        role.setRoleName("Hero");
        role.setRoleLevel(12);
        KuGame.getInstance().submitGameRoleInfo(game, role);
        // Data type 1 sends one request to /reportRole and one BI request to the root path whose
        // jsonString contains the role id. The wait needs both to arrive.
        waitFor(() -> sent("/reportRole", "roleId", roleId).size() == 1 && sent("/", "jsonString", roleId).size() == 1);
        Map<String, String> r = sent("/reportRole", "roleId", roleId).get(0);
        // Joining the fields compares them in one assertion. For example, server 7 named S7 with
        // role Hero at level 12 gives "1 7 S7 Hero 12 " followed by the login access token.
        assertEquals("1 7 S7 Hero 12 " + token, r.get("actionType") + " " + r.get("serverId") + " "
                + r.get("serverName") + " " + r.get("roleName") + " " + r.get("roleLevel") + " " + r.get("LoginToken"));
        // The BI request carries the server id as clientid.
        assertEquals("7", sent("/", "jsonString", roleId).get(0).get("clientid"));
    }

    @Test
    public void roleBeatRepeatsEveryIntervalAndANewCollectRestartsIt() throws Exception {
        MainActivity game = startGame();
        loginAsGuest(game);
        String roleId = "r" + System.nanoTime();
        KuRoleInfo role = new KuRoleInfo();
        role.setDataType(1);
        role.setRoleID(roleId);
        KuGame.getInstance().submitGameRoleInfo(game, role);
        KuGame.getInstance().submitGameRoleInfo(game, role);   // the second collect restarts the beat
        // Each of the two collects sends one BI request at once.
        waitFor(() -> sent("/", "jsonString", roleId).size() == 2);
        // Advancing the main looper by the SDK's BI interval fires one beat. The later check for
        // exactly three requests shows that only one timer was running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(KuLocalSaveManager.getInstance().getBiEverytime()));
        waitFor(() -> sent("/", "jsonString", roleId).size() == 3);
        // The pause and the idle give any extra beat time to be sent before the final count.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, sent("/", "jsonString", roleId).size());
        assertEquals("Beat", sent("/", "jsonString", roleId).get(2).get("metric"));
    }

    @Test
    public void actionAtOrBelowLastSentIsSkipped() {
        MainActivity game = startGame();
        loginAsGuest(game);
        // Login reports action 6, which becomes the stored last type.
        waitFor(() -> lastAction(game) == 6);   // login result reported
        String mark = "m" + System.nanoTime();
        KuGame.getInstance().reportAction(game, 8, mark, "a");
        waitFor(() -> lastAction(game) == 8);
        // Type 7 is below the stored 8 and the next call repeats 8, so both are skipped. Type 9 is
        // above and is sent.
        KuGame.getInstance().reportAction(game, 7, mark, "below");
        KuGame.getInstance().reportAction(game, 8, mark, "same");
        KuGame.getInstance().reportAction(game, 9, mark, "b");
        waitFor(() -> lastAction(game) == 9);
        List<Map<String, String>> reports = sent("/reportAction", "actionStatus", mark);
        // Only "8a" and "9b" reach the server, in that order.
        assertEquals("8a 9b", reports.stream().map(r -> r.get("actionType") + r.get("ext")).collect(Collectors.joining(" ")));
        assertTrue(!reports.get(0).get("LoginToken").isEmpty());   // types above 5 carry the token
    }

    @Test
    public void splashIsReportedOnFirstInstallOnly() {
        int before = sent("/reportAction", "actionType", "1").size();   // "1" = splash shown
        SDKLaunchActivity first = Robolectric.buildActivity(SDKLaunchActivity.class).setup().get();
        // On first install the launch screen reports action 1 and finishes after the splash.
        waitFor(first::isFinishing);
        assertEquals(before + 1, sent("/reportAction", "actionType", "1").size());
        // The app starts again: no first install now, the splash goes on without a report.
        KuApplicationManager.onApplicationOnCreate(RuntimeEnvironment.getApplication());
        SDKLaunchActivity again = Robolectric.buildActivity(SDKLaunchActivity.class).setup().get();
        // Without a first install the launch screen finishes already during setup and goes on to
        // MainActivity.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), nextScreen(again));
        assertEquals(before + 1, sent("/reportAction", "actionType", "1").size());
    }
}
