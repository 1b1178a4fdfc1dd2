/*
 * Covers binding a logged-in guest to a name and password or to Facebook, refused binds, and the
 * link-and-switch screen. Each test starts the game, logs in, calls an extension method through
 * KuGame and drives the opened screens by tag. Results are read from the text MainActivity shows,
 * where an ext method reports as true or false, then the method name and success or failed.
 */
package com.jallarix;

import static com.jallarix.ThirdPartyLoginTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.ui.activity.*;
import com.jz.overseasdk.util.KuUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bind a guest to a name + password or to Facebook, switch account, link and switch. */
public class BindSwitchTest extends GameTestBase {

    /**
     * The text MainActivity shows when bindAccount succeeds.
     */
    private static final String OK = "ext method: true|bindAccount|success";

    /**
     * The tags are used as the form declares them: the name goes into the field tagged confirm_et,
     * then password and confirmation.
     */
    private static void fill(Activity form, String name, String pwd, String confirm) {
        type(form, "ku_bind_account_activity_confirm_et", name);
        type(form, "ku_bind_pwd_activity_pwd_confirm_et", pwd);
        type(form, "ku_bind_pwd_activity_pwd_confirm_et1", confirm);
        click(form, "ku_account_bind_activity_bind_btn");
    }

    /**
     * The warning dialog's buttons are found by tag in its decor view, so a test can agree or
     * decline without knowing their position.
     */
    private static void tapWarning(String tag) {
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    @Test
    public void guestBindsANameAndPasswordThatThenLogsIntoTheSameAccount() throws Exception {
        MainActivity game = startGame();
        String guestUid = guest(game);
        KuGame.getInstance().callExtMethod(game, "bindAccount", "");
        KuNewBind2Activity bind = open(game, KuNewBind2Activity.class);
        click(bind, "ku_bind_h_account_btn");
        KuAccountBind2Activity form = open(bind, KuAccountBind2Activity.class);
        // nanoTime modulo 10^12 keeps the name at most 13 characters, inside the form's 6-to-18
        // rule.
        String name = "u" + System.nanoTime() % 1000000000000L;

        // The form's rules: confirm must match, name 6-18 chars, password at least 6.
        fill(form, name, "secret1", "secret2");
        assertEquals("Password Inconsistent", ShadowToast.getTextOfLatestToast());
        // abcde is 5 characters, one under the minimum, so the name tip is shown.
        fill(form, "abcde", "secret1", "secret1");
        assertEquals(KuUtil.getLocalizedString(form, "ku_game_register_m_activity_account_tip"), ShadowToast.getTextOfLatestToast());
        fill(form, name, "abc12", "abc12");
        assertEquals(KuUtil.getLocalizedString(form, "ku_game_register_m_activity_pwd_length_tip"), ShadowToast.getTextOfLatestToast());
        // None of the refused inputs closed the form.
        assertFalse(form.isFinishing());

        fill(form, name, "secret1", "secret1");
        assertEquals(OK, await(game, "ext method"));
        // Asked again, a bound guest is answered at once, with no screen.
        KuGame.getInstance().callExtMethod(game, "bindAccount", "");
        assertEquals(OK, await(game, "ext method"));
        // No activity start after the second call shows the bound state was remembered.
        assertNull(shadowOf(game).getNextStartedActivity());

        KuLoginKuActivity login = Robolectric.buildActivity(KuLoginKuActivity.class).setup().get();
        type(login, "ku_login_ku2_activity_account_tv", name);
        type(login, "ku_login_ku2_activity_pwd_tv", "secret1");
        click(login, "ku_login_ku2_activity_login_btn");
        // Logging in with the bound name returns the guest's own uid, proving the bind attached to
        // that account.
        assertEquals(guestUid, uid(await(game, "login success")));
    }

    @Test
    public void guestBindsFacebookThatThenLogsIntoTheSameAccount() throws Exception {
        MainActivity game = startGame();
        String guestUid = guest(game);
        KuGame.getInstance().callExtMethod(game, "bindAccount", "");
        click(open(game, KuNewBind2Activity.class), "ku_bind_h_facebook_btn");
        assertEquals(OK, await(game, "ext method"));
        loginScreen("ku_login_activity_fb_login_ll");
        assertEquals(guestUid, uid(await(game, "login success")));
    }

    @Test
    public void bindingAFacebookIdThatHasItsOwnAccountIsRefused() throws Exception {
        MainActivity game = startGame();
        // The Facebook login first gets its own account; the following guest login is a different
        // uid.
        loginScreen("ku_login_activity_fb_login_ll");
        String facebookUid = uid(await(game, "login success"));
        loginScreen("ku_login_activity_tourist_login_ll");
        assertNotEquals(facebookUid, uid(await(game, "login success")));
        KuGame.getInstance().callExtMethod(game, "bindAccount", "");
        click(open(game, KuNewBind2Activity.class), "ku_bind_h_facebook_btn");
        // That Facebook id already owns an account, so binding it to the guest reports failure.
        assertEquals("ext method: false|bindAccount|failed", await(game, "ext method"));
    }

    @Test
    public void linkThenSwitchLogsOutAndTheSwitchScreenLogsInAnotherUser() throws Exception {
        MainActivity game = startGame();
        String guestUid = guest(game);
        KuGame.getInstance().callExtMethod(game, "linkandswitch");
        KuLinkandSwitchActivity link = open(game, KuLinkandSwitchActivity.class);
        click(link, "Ku_link_button");
        // Pressing link closes the link screen and opens the bind screen from it.
        assertTrue(link.isFinishing());
        click(open(link, KuNewBindActivity.class), "ku_bind_h_facebook_btn");
        // The wait ends when KuUtil reports the Facebook bind flag as "1".
        waitFor(() -> KuUtil.getFacebookBindFacebook(game).equals("1"));

        KuGame.getInstance().callExtMethod(game, "linkandswitch");
        click(open(game, KuLinkandSwitchActivity.class), "Ku_switch_button");
        // Once linked, switch logs the game out instead of warning.
        assertEquals("logout success", await(game, "logout"));
        KuGame.getInstance().login(game);
        KuNewSwitchActivity switchScreen = open(game, KuNewSwitchActivity.class);
        click(switchScreen, "ku_login_h_google_login_btn");
        signIn(switchScreen, GOOGLE, true);
        // The Google sign-in from the switch screen yields a user other than the guest.
        assertNotEquals(guestUid, uid(await(game, "login success")));
    }

    @Test
    public void switchingAnUnlinkedGuestWarnsAndOffersTheBindScreen() throws Exception {
        MainActivity game = startGame();
        guest(game);
        KuGame.getInstance().callExtMethod(game, "linkandswitch");
        KuLinkandSwitchActivity link = open(game, KuLinkandSwitchActivity.class);
        click(link, "Ku_switch_button");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Declining the warning closes it and sends the guest to the bind screen instead.
        tapWarning("ku_dialog_no_agree");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        next(link, KuNewBindActivity.class.getName());
        assertTrue(link.isFinishing());

        KuGame.getInstance().callExtMethod(game, "linkandswitch");
        link = open(game, KuLinkandSwitchActivity.class);
        click(link, "Ku_switch_button");
        tapWarning("ku_dialog_agree");
        // Agreeing only closes the dialog and the link screen: no screen starts and the game gets
        // no logout text.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(link.isFinishing());
        assertNull(shadowOf(link).getNextStartedActivity());
        assertEquals("", shown(game));   // not logged out
    }
}
