/*
 * Checks logout and the login that follows it. loggedOutGame starts the game, logs in as a new
 * guest through the privacy screen and then logs out. Each test therefore begins with a game whose
 * saved last-login type is the logout marker, and then calls login again to follow the switch
 * screen that login opens.
 */
package com.jallarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.ui.activity.KuLoginKuActivity;
import com.jz.overseasdk.ui.activity.KuNewSwitchActivity;
import com.jz.overseasdk.util.KuUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Logout, and what the next login offers. */
public class LogoutTest extends GameTestBase {

    private static MainActivity loggedOutGame() {
        MainActivity game = startGame();
        loginAsGuest(game);
        KuGame.getInstance().logout(game);
        return game;
    }

    @Test
    public void logoutClearsStateAndNextLoginOpensSwitchScreen() {
        MainActivity game = loggedOutGame();
        assertEquals("logout success", shown(game));
        // Logout stores LOGIN_KU_LOGOUT and turns auto login off. The next login call reads both
        // and opens the switch screen instead of logging in.
        assertEquals(KuLoginType.LOGIN_KU_LOGOUT, KuUtil.getLastLoginType(game));
        assertFalse(KuUtil.isAutoLogin(game));

        KuGame.getInstance().login(game);
        assertEquals(KuNewSwitchActivity.class.getName(), nextScreen(game));
        // Opening the switch screen sends the game no callback, so the logout message is still
        // what it shows.
        assertEquals("logout success", shown(game));
    }

    @Test
    public void switchScreenOffersSavedGuestAndAccountLogin() throws Exception {
        MainActivity game = loggedOutGame();
        String uid = KuUtil.getSdkUserId(game);
        KuGame.getInstance().login(game);
        KuNewSwitchActivity sw = Robolectric.buildActivity(KuNewSwitchActivity.class).setup().get();

        // No SDK account saved yet: the account button opens the password login screen.
        click(sw, "ku_login_h_account_login_btn");
        assertEquals(KuLoginKuActivity.class.getName(), nextScreen(sw));

        // A new switch screen is built for the guest button, because the first one has already
        // started the password screen.
        sw = Robolectric.buildActivity(KuNewSwitchActivity.class).setup().get();
        click(sw, "ku_login_h_guest_login_btn");
        assertEquals(uid, loginResult(game).getString("uid"));
        // Guest login from the switch screen reuses the saved guest uid. It also restores guest as
        // the last login type with auto login on.
        assertEquals(KuLoginType.LOGIN_KU_GUEST, KuUtil.getLastLoginType(game));
        assertTrue(KuUtil.isAutoLogin(game));
    }
}
