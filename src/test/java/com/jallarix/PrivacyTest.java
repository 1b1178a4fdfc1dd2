/*
 * Covers the privacy screen that the first login opens. Agreeing continues to guest login, the
 * Terms of Service link opens the policy page, and refusing leaves the game in its init-success
 * state. policyScreen pops the next started intent from the game and builds
 * KuPrivatePolicyActivity from it. It must therefore run after startGame and before anything else
 * starts a screen.
 */
package com.jallarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.ui.activity.KuPrivatePolicyActivity;
import com.jz.overseasdk.ui.activity.KuPrivatePolicycontentActivity;
import com.jz.overseasdk.util.KuUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The privacy-policy screen that login opens first. */
public class PrivacyTest extends GameTestBase {

    /** Opens the privacy screen the game's first login started. */
    static KuPrivatePolicyActivity policyScreen(MainActivity game) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Only the next started intent is checked, so this fails if login started any other screen
        // first.
        assertEquals(KuPrivatePolicyActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(KuPrivatePolicyActivity.class, intent).setup().get();
    }

    @Test
    public void agreeingGoesOnToGuestLogin() throws Exception {
        MainActivity game = startGame();
        JSONObject user = loginAsGuest(game);
        assertEquals("1", user.getString("channel"));   // guest
        assertEquals("local_test", user.getString("channelId"));
        KuGame.getInstance().login(game);
        assertNull(nextScreen(game));   // agreed once: not asked again, logs in at once
        // A second "login success" line in the MainActivity log shows that the repeated login
        // finished without asking again.
        waitFor(() -> ShadowLog.getLogsForTag("MainActivity").stream().filter(l -> l.msg.startsWith("login success")).count() == 2);
    }

    @Test
    public void termsLinkOpensConfiguredPolicyPage() {
        KuPrivatePolicyActivity policy = policyScreen(startGame());
        TextView body = (TextView) view(policy, "ku_private_body");
        Spanned text = (Spanned) body.getText();
        // The first clickable span in the policy body is expected to be the terms link.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("Terms of Service", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        // Calling the span's onClick directly starts the policy content screen with the page it
        // should load.
        link.onClick(body);
        Intent next = shadowOf(policy).getNextStartedActivity();
        assertEquals(KuPrivatePolicycontentActivity.class.getName(), next.getComponent().getClassName());
        KuPrivatePolicycontentActivity content =
                Robolectric.buildActivity(KuPrivatePolicycontentActivity.class, next).setup().get();
        WebView page = (WebView) view(content, "ku_game_private_policy_activity_policy_wb");
        // The content screen's WebView must have loaded the policy url on the test server.
        assertEquals("http://127.0.0.1:18080/policy", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void notAgreeingDoesNotLogIn() throws Exception {
        MainActivity game = startGame();
        view(policyScreen(game), "ku_sdk_no_agree").performClick();
        Thread.sleep(300);   // time enough for a login request to come back
        shadowOf(Looper.getMainLooper()).idle();
        // Refusing leaves the stored agreement flag false.
        assertFalse(KuUtil.getPrivateInitAgree(game));
        // shown still starts with "init success", so no login result reached the game.
        assertTrue(shown(game).startsWith("init success"));
    }
}
