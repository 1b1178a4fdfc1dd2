/*
 * Drives the SDK's register, password login and password change screens with Robolectric and
 * checks what reaches the game. Helpers build each screen, fill views found by tag and click
 * buttons, then read the outcome from toasts or from MainActivity's text. register and
 * loginOnAccountScreen clear that text first, so loginResult and the empty-text checks see only
 * the current attempt.
 */
package com.jallarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.jz.overseasdk.ui.activity.KuChangePwdActivity;
import com.jz.overseasdk.ui.activity.KuLoginKuActivity;
import com.jz.overseasdk.ui.activity.KuLoginKuThird2Activity;
import com.jz.overseasdk.ui.activity.KuLoginKuThirdActivity;
import com.jz.overseasdk.ui.activity.KuRegisterKuActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** SDK account register, password login and password change, through the SDK screens. */
public class AccountLoginTest extends GameTestBase {

    /**
     * Base-36 nanoTime gives a fresh account name per call, so register never meets a name left by
     * an earlier test; for instance 1000000 gives "ulfls".
     */
    static String uniqueName() {
        return "u" + Long.toString(System.nanoTime(), 36);
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The register screen as the account login screen's register button opens it; fills and sends it. */
    static KuRegisterKuActivity submitRegister(String name, String pwd, String confirm) {
        // Building the register screen from the intent that the login screen's button started
        // gives it the same extras a real tap would.
        KuLoginKuThirdActivity login = Robolectric.buildActivity(KuLoginKuThirdActivity.class).setup().get();
        click(login, "ku_login_activity_kuthrid_reigster_btn");
        KuRegisterKuActivity reg = Robolectric.buildActivity(KuRegisterKuActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(reg, "ku_register_activity_account_et", name);
        type(reg, "ku_register_activity_pwd_et", pwd);
        type(reg, "ku_register_activity_pwd_confirm_et", confirm);
        // Clearing toasts first makes getTextOfLatestToast reflect only this submission.
        ShadowToast.reset();
        click(reg, "ku_register_activity_register_btn");
        return reg;
    }

    static JSONObject register(MainActivity game, String name, String pwd) {
        // Without clearing, loginResult could return the login text of an earlier step.
        clearShown(game);
        submitRegister(name, pwd, pwd);
        return loginResult(game);
    }

    static void loginOnAccountScreen(MainActivity game, String name, String pwd) {
        clearShown(game);
        KuLoginKuActivity s = Robolectric.buildActivity(KuLoginKuActivity.class).setup().get();
        type(s, "ku_login_ku2_activity_account_tv", name);
        type(s, "ku_login_ku2_activity_pwd_tv", pwd);
        ShadowToast.reset();
        click(s, "ku_login_ku2_activity_login_btn");
    }

    @Test
    public void registerThenLogInWithNameAndPassword() throws Exception {
        MainActivity game = startGame();
        String name = uniqueName();
        // A fresh account logs the game in straight away; the returned JSON carries its uid,
        // nickName and channel.
        JSONObject reg = register(game, name, "abc123");
        assertEquals(name, reg.getString("nickName"));
        assertEquals("2", reg.getString("channel"));

        loginOnAccountScreen(game, name, "abc123");
        JSONObject login = loginResult(game);
        // The same uid proves the password login reached the registered account rather than a new
        // one.
        assertEquals(reg.getString("uid"), login.getString("uid"));
        assertEquals(name, login.getString("nickName"));
    }

    @Test
    public void wrongPasswordAndTakenNameAreRefused() {
        MainActivity game = startGame();
        String name = uniqueName();
        register(game, name, "abc123");

        loginOnAccountScreen(game, name, "abc999");
        waitForToast("Login failed");
        // The text was cleared before the attempt, so an empty value means no login reached the
        // game.
        assertEquals("", shown(game));

        // The remembered-account screen (prefilled with the last account) shows the server's message.
        KuLoginKuThirdActivity third = Robolectric.buildActivity(KuLoginKuThirdActivity.class).setup().get();
        assertEquals(name, ((TextView) view(third, "ku_login_activity_kuthrid_account_et")).getText().toString());
        type(third, "ku_login_activity_kuthird_pwd_et", "abc999");
        click(third, "ku_login_activity_kuthrid_login_btn");
        waitForToast("Wrong account name or password");

        submitRegister(name, "xyz789", "xyz789");
        waitForToast("Account name is already taken");
        assertEquals("", shown(game));
    }

    @Test
    public void invalidRegisterInputNeverReachesTheServer() {
        MainActivity game = startGame();
        String name = uniqueName();
        // Each row is name, password, confirmation and the expected toast; the first two names are
        // 5 and 19 characters, one outside each end of the 6-to-18 rule.
        String[][] cases = {
                {"abc12", "abc123", "abc123", "Account must be 6 to 18 characters"},
                {"abcdefghij123456789", "abc123", "abc123", "Account must be 6 to 18 characters"},
                {name, "abc12", "abc12", "Password must be at least 6 characters"},
                {name, "abc_123", "abc_123", "Please enter a password of letters and digits"},
                {name, "abc123", "abc124", "The two passwords do not match"}};
        for (String[] c : cases) {
            KuRegisterKuActivity reg = submitRegister(c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // A refused form stays open so the user can correct it.
            assertFalse(reg.isFinishing());
        }
        // Had any of them been sent, this name would be taken now.
        assertEquals(name, register(game, name, "abc123").optString("nickName"));
    }

    @Test
    public void changedPasswordReplacesTheOldOne() {
        MainActivity game = startGame();
        String name = uniqueName();
        register(game, name, "abc123");

        // As KuLoginKuThird2Activity opens it for the logged-in SDK account (bound: change row shown).
        KuLoginKuThird2Activity third2 = Robolectric.buildActivity(KuLoginKuThird2Activity.class).setup().get();
        click(third2, "ku_login_thrid_platform2_activity_change_pwd_btn");
        KuChangePwdActivity change = Robolectric.buildActivity(KuChangePwdActivity.class,
                shadowOf(third2).getNextStartedActivity()).setup().get();
        type(change, "ku_change_pwd_activity_pwd_old_et", "abc123");
        // new45 has 5 characters, one short, so the first change attempt must be refused with the
        // length toast.
        type(change, "ku_change_pwd_activity_pwd_new_et", "new45");
        type(change, "ku_change_pwd_activity_pwd_confirm_et", "new45");
        click(change, "ku_change_pwd_activity_pwd_change_btn");
        assertEquals("Password must be at least 6 characters", ShadowToast.getTextOfLatestToast());
        type(change, "ku_change_pwd_activity_pwd_new_et", "new456");
        type(change, "ku_change_pwd_activity_pwd_confirm_et", "new456");
        click(change, "ku_change_pwd_activity_pwd_change_btn");
        waitFor(change::isFinishing);
        // The saved password is dropped, so the password login screen opens.
        assertEquals(KuLoginKuActivity.class.getName(), nextScreen(change));

        // After the change the old password must fail and the new one must log in the same name.
        loginOnAccountScreen(game, name, "abc123");
        waitForToast("Login failed");
        assertEquals("", shown(game));

        loginOnAccountScreen(game, name, "new456");
        assertEquals(name, loginResult(game).optString("nickName"));
    }
}
