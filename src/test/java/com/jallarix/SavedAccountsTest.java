/*
 * Tests the accounts the SDK stores on the device through LoginManager2. Registering saves a row
 * whose token the next session's auto login uses, and the password screen and remembered-account
 * screen log in from those rows. A token the server rejects sends the player back to the switch
 * screen, and the dropdown on KuLoginKuThirdActivity lists and selects saved rows. Accounts are
 * registered and logged in through AccountLoginTest's helpers with unique names. savedNames
 * returns the rows in the order getLocalAccounts gives, which in these tests is newest first.
 */
package com.jallarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.info.KuLocalAccountInfo;
import com.jz.overseasdk.sdk.LoginManager2;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.ui.activity.KuLoginKuThirdActivity;
import com.jz.overseasdk.ui.activity.KuNewSwitchActivity;
import com.jz.overseasdk.util.KuUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Accounts saved on the device, token login, the saved-accounts dropdown. */
public class SavedAccountsTest extends GameTestBase {

    /**
     * Keeps the list order so that tests can compare whole lists.
     */
    private static List<String> savedNames(MainActivity game) {
        List<String> names = new ArrayList<>();
        for (KuLocalAccountInfo a : LoginManager2.getInstance().getLocalAccounts(game)) {
            names.add(a.getAccountName());
        }
        return names;
    }

    @Test
    public void savedAccountLogsInByTokenInNextSession() throws Exception {
        MainActivity game = startGame();
        String guest = loginAsGuest(game).getString("nickName");
        String name = AccountLoginTest.uniqueName();
        String uid = AccountLoginTest.register(game, name, "abc123").getString("uid");
        // The newest row comes first and holds the uid, login type 2 and the password as
        // registered.
        KuLocalAccountInfo saved = LoginManager2.getInstance().getLocalAccounts(game).get(0);
        assertEquals(uid + " 2 abc123", saved.getUserId() + " " + saved.getLoginType() + " " + saved.getPassword());
        // The guest saved earlier follows the new account.
        assertEquals(List.of(name, guest), savedNames(game));

        // Next session: SDK init closes the database cache; auto login goes by the saved token.
        // (Not startGame(): the auto login answers within the same looper run as init.)
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        // loginResult on the new activity waits for its auto login from the saved account.
        assertEquals(uid, loginResult(next).getString("uid"));
        // The password comes back from the saved accounts, which survived the cache reset.
        assertEquals("abc123", KuUtil.getSdkAccountPassword(next));
    }

    @Test
    public void passwordScreenLoginIsTheNextSessionsTokenLogin() throws Exception {
        MainActivity game = startGame();
        loginAsGuest(game);
        String first = AccountLoginTest.uniqueName();
        String firstUid = AccountLoginTest.register(game, first, "first1").getString("uid");
        // A second, newer account is registered, so the next session has to follow the
        // password-screen login rather than the latest registration.
        AccountLoginTest.register(game, AccountLoginTest.uniqueName(), "second2");
        AccountLoginTest.loginOnAccountScreen(game, first, "first1");
        assertEquals(firstUid, loginResult(game).getString("uid"));

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The new session logs in the first account, which was last used on the password screen.
        assertEquals(firstUid, loginResult(next).getString("uid"));
        // Its saved row, prefilled on the remembered-account screen, logs it in.
        KuLoginKuThirdActivity screen = Robolectric.buildActivity(KuLoginKuThirdActivity.class).setup().get();
        // The remembered-account screen prefills that account's name.
        assertEquals(first, ((TextView) view(screen, "ku_login_activity_kuthrid_account_et")).getText().toString());
        // Cleared so that loginResult waits for this click's result and not the earlier auto
        // login's.
        clearShown(next);
        click(screen, "ku_login_activity_kuthrid_login_btn");
        assertEquals(firstUid, loginResult(next).getString("uid"));
    }

    @Test
    public void badTokenClearsLoginAndOpensSwitchScreen() {
        MainActivity game = startGame();
        loginAsGuest(game);
        // The server no longer knows the saved token (as after expiry).
        KuUtil.saveGuestLogin(game, KuUtil.getSdkUserId(game), KuUtil.getGuestAccountName(game),
                KuUtil.getGuestAccountPassword(game), "expired-token", 2);
        clearShown(game);
        KuGame.getInstance().login(game);
        AccountLoginTest.waitForToast("Login expired, please log in again");
        // The rejected token is treated like a logout. The last type becomes the logout marker,
        // auto login is off, the switch screen opens and the game gets no login result.
        assertEquals(KuLoginType.LOGIN_KU_LOGOUT, KuUtil.getLastLoginType(game));
        assertFalse(KuUtil.isAutoLogin(game));
        assertEquals(KuNewSwitchActivity.class.getName(), nextScreen(game));
        assertEquals("", shown(game));
    }

    @Test
    public void dropdownListsSavedAccountsAndSelectedOneLogsIn() throws Exception {
        MainActivity game = startGame();
        String first = AccountLoginTest.uniqueName();
        String firstUid = AccountLoginTest.register(game, first, "first1").getString("uid");
        String second = AccountLoginTest.uniqueName();
        AccountLoginTest.register(game, second, "second2");

        KuLoginKuThirdActivity screen = Robolectric.buildActivity(KuLoginKuThirdActivity.class).setup().get();
        // Tapping the spinner icon opens a PopupWindow that lists the saved accounts.
        click(screen, "ku_login_activity_kuthrid_account_spinner_iv");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup list = popup.getContentView().findViewWithTag("ku_account_dropdown_list_ll");
        // Only the two registered accounts are listed, because no guest logged in during this
        // test.
        assertEquals(2, list.getChildCount());
        // The newest account is listed first.
        assertEquals(second, ((TextView) list.getChildAt(0).findViewWithTag("ku_account_dropdown_item_tv")).getText().toString());

        // Picking the second row closes the popup and fills both the name and password fields from
        // that saved account.
        list.getChildAt(1).performClick();
        assertFalse(popup.isShowing());
        assertEquals(first, ((TextView) view(screen, "ku_login_activity_kuthrid_account_et")).getText().toString());
        assertEquals("first1", ((TextView) view(screen, "ku_login_activity_kuthird_pwd_et")).getText().toString());
        clearShown(game);
        click(screen, "ku_login_activity_kuthrid_login_btn");
        // An SDK account's nickname is its account name.
        assertEquals(first, loginResult(game).getString("nickName"));

        // No screen deletes a saved account; the bind flow is the only caller.
        LoginManager2.getInstance().deleteLocalAccount(game, firstUid);
        // Deleting by uid removes only that account's row.
        assertEquals(List.of(second), savedNames(game));
    }
}
