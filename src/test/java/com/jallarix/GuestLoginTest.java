package com.jallarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.util.KuUtil;

import org.json.JSONObject;
import org.junit.Test;

/** First start, privacy agreement, guest registration; the guest is kept on the device. */
public class GuestLoginTest extends GameTestBase {

    @Test
    public void firstLoginRegistersGuestAndNextLoginKeepsIt() throws Exception {
        MainActivity game = startGame();
        JSONObject first = loginAsGuest(game);
        String uid = first.getString("uid");
        assertEquals(KuUtil.getSdkUserId(game), uid);
        assertEquals("guest" + uid, first.getString("nickName"));   // the server's guest name
        assertEquals("1", first.getString("channel"));
        String password = KuUtil.getGuestAccountPassword(game);
        assertFalse(password.isEmpty());

        clearShown(game);
        KuGame.getInstance().login(game);
        JSONObject second = loginResult(game);
        assertEquals(uid, second.getString("uid"));
        assertEquals("guest" + uid, second.getString("nickName"));
        // The token login keeps the guest's password (from the saved accounts), so later logins still find it.
        assertEquals(password, KuUtil.getGuestAccountPassword(game));
    }
}
