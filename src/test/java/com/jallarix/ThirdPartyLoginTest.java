package com.jallarix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.sdk.LoginManager2;
import com.jz.overseasdk.ui.activity.KuLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Facebook, Google and LINE login through their stand-ins, ending in the game. */
public class ThirdPartyLoginTest extends GameTestBase {

    static final String GOOGLE = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String LINE = "com.linecorp.linesdk.LOGIN";

    // ---- helpers shared by BindSwitchTest and PayTest ----

    /** Pops started screens until one of that class (or intent action) comes. */
    static Intent next(Activity a, String name) {
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (name.equals(i.getAction()) || i.getComponent() != null && name.equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(name + " was not started");
    }

    static <T extends Activity> T open(Activity a, Class<T> c) {
        return Robolectric.buildActivity(c, next(a, c.getName())).setup().get();
    }

    /** Hands the sign-in intent back as its result (cancelled: an empty intent). */
    static void signIn(Activity a, String action, boolean ok) {
        Intent i = next(a, action);
        shadowOf(a).receiveResult(i, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, ok ? i : new Intent());
    }

    /** Waits for what the game shows next, then clears its view so the next wait sees a new message. */
    static String await(MainActivity game, String prefix) {
        waitFor(() -> shown(game).startsWith(prefix));
        String s = shown(game);
        clearShown(game);
        return s;
    }

    static String uid(String loginShown) throws Exception {
        return new JSONObject(loginShown.substring("login success: ".length())).getString("uid");
    }

    /** The game started and logged in as a new guest after the privacy screen; returns the guest uid. */
    static String guest(MainActivity game) throws Exception {
        String uid = loginAsGuest(game).getString("uid");
        clearShown(game);
        return uid;
    }

    /** Opens the login screen and taps one of its buttons. */
    static KuLoginActivity loginScreen(String button) {
        KuLoginActivity screen = Robolectric.buildActivity(KuLoginActivity.class).setup().get();
        click(screen, button);
        return screen;
    }

    // ---- tests ----

    @Test
    public void facebookLoginMakesAnAccountOnceAndFindsItAgain() throws Exception {
        MainActivity game = startGame();
        String guestUid = guest(game);
        loginScreen("ku_login_activity_fb_login_ll");
        String uid = uid(await(game, "login success"));
        assertNotEquals(guestUid, uid);
        loginScreen("ku_login_activity_fb_login_ll");
        assertEquals(uid, uid(await(game, "login success")));
    }

    @Test
    public void googleLoginMakesAnAccountOnceAndFindsItAgain() throws Exception {
        MainActivity game = startGame();
        String guestUid = guest(game);
        String uid = null;
        for (int n = 0; n < 2; n++) {
            KuLoginActivity screen = loginScreen("ku_login_activity_google_login_ll");
            signIn(screen, GOOGLE, true);
            String now = uid(await(game, "login success"));
            assertTrue(screen.isFinishing());
            assertNotEquals(guestUid, now);
            assertEquals(uid == null ? now : uid, now);
            uid = now;
        }
    }

    @Test
    public void lineLoginThenTheGamesNextLoginResumesTheSameAccount() throws Exception {
        MainActivity game = startGame();
        String guestUid = guest(game);
        LoginManager2.getInstance().loginWithLine(game);
        signIn(game, LINE, true);
        String uid = uid(await(game, "login success"));
        assertNotEquals(guestUid, uid);
        // The game logs in again: the last login type (LINE) is resumed with its saved token.
        KuGame.getInstance().login(game);
        assertEquals(uid, uid(await(game, "login success")));
    }

    @Test
    public void cancelledGoogleAndLineSignInsShowATipAndLogNobodyIn() {
        MainActivity game = startGame();
        KuLoginActivity screen = loginScreen("ku_login_activity_google_login_ll");
        signIn(screen, GOOGLE, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("signInResult:failed code= 12501", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        LoginManager2.getInstance().loginWithLine(game);
        signIn(game, LINE, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(" LineApiError{message='login cancelled'}", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(game).startsWith("init success"));
    }
}
