package com.jallarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.ui.activity.KuPrivatePolicyActivity;
import com.jz.overseasdk.util.KuUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 4: first start, privacy agreement, guest registration; the guest is kept on the device. */
public class GuestLoginTest extends GameTestBase {

    /** Agrees on the privacy screen the game opened at its first login; returns the login result. */
    static JSONObject agreeToPolicy(MainActivity game) {
        KuPrivatePolicyActivity policy = Robolectric.buildActivity(KuPrivatePolicyActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        AccountLoginTest.click(policy, "ku_sdk_agree");
        return AccountLoginTest.loginResult(game);
    }

    @Test
    public void firstLoginRegistersGuestAndNextLoginKeepsIt() throws Exception {
        MainActivity game = startGame();
        JSONObject first = agreeToPolicy(game);
        String uid = first.getString("uid");
        assertEquals(KuUtil.getSdkUserId(game), uid);
        assertEquals("guest" + uid, first.getString("nickName"));   // the server's guest name
        assertEquals("1", first.getString("channel"));
        String password = KuUtil.getGuestAccountPassword(game);
        assertFalse(password.isEmpty());

        AccountLoginTest.clearShown(game);
        KuGame.getInstance().login(game);
        JSONObject second = AccountLoginTest.loginResult(game);
        assertEquals(uid, second.getString("uid"));
        assertEquals("guest" + uid, second.getString("nickName"));
        // The token login keeps the guest's password (from the saved accounts), so later logins still find it.
        assertEquals(password, KuUtil.getGuestAccountPassword(game));
    }
}
