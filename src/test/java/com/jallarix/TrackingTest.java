/*
 * Starts the game, clears the log, then sends one event through each of KuGame's AppsFlyer,
 * Facebook and Firebase tracking calls and one payment. It then checks what each analytics SDK
 * class logged under its own tag. Only lines starting with "logEvent " count, so the SDKs' init
 * and start lines never affect the comparison.
 */
package com.jallarix;

import static org.junit.Assert.assertEquals;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.info.KuPayInfo;

import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Game events and payments reach the analytics SDKs (their stand-ins log them). */
public class TrackingTest extends GameTestBase {

    /**
     * Joins the tag's "logEvent " messages in log order with "; ", so the payment line must come
     * after af_level.
     */
    private static String events(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).filter(m -> m.startsWith("logEvent "))
                .collect(Collectors.joining("; "));
    }

    @Test
    public void eventsAndPaymentReachTheirSdks() {
        MainActivity game = startGame();
        ShadowLog.clear();   // drop what the start logged
        KuGame.getInstance().trackEventAF(game, "af_level", Collections.singletonMap("level", 3));
        KuGame.getInstance().trackEventFacebook(game, "fb_level", "3");
        KuGame.getInstance().trackEventFirebase(game, "fire_level", Collections.singletonMap("level", 3));
        KuPayInfo pay = new KuPayInfo();
        pay.setPayMoney(30);
        KuGame.getInstance().trackPayment(game, pay);
        // Payment shows up only under AppsFlyer, as sample_event_pay with the money under
        // af_revenue.
        assertEquals("logEvent af_level {level=3}; logEvent sample_event_pay {af_revenue=30}", events("AppsFlyer"));
        assertEquals("logEvent fb_level Bundle[{fb_level=3}]", events("AppEventsLogger"));
        assertEquals("logEvent fire_level Bundle[{level=3}]", events("FirebaseAnalytics"));
    }
}
