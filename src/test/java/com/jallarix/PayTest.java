/*
 * Exercises KuGame.pay on both paths the server can choose: Google Play billing, where GooglePay
 * launches a purchase flow for a server-created order, and a web pay page opened in
 * KuWebCommonActivity. The helpers send one fixed pay request, read GooglePay's private orderInfo
 * to learn which order the last flow was for, feed onPurchasesUpdated a purchase tied to an order,
 * and look orders up in the local order database. Tests count /createOrder reports before paying,
 * so orders left on the shared server by earlier tests do not disturb the checks.
 */
package com.jallarix;

import static com.jallarix.ThirdPartyLoginTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.google.GooglePay;
import com.jz.overseasdk.info.KuApiLoginInfo;
import com.jz.overseasdk.info.KuOrderInfo;
import com.jz.overseasdk.info.KuPayInfo;
import com.jz.overseasdk.info.KuRoleInfo;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.ui.activity.KuWebCommonActivity;
import com.jz.overseasdk.util.KuUtil;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import local.data.order.db.OrderDbManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Pay through Google Play (the billing stand-in never takes money) and through the web. */
public class PayTest extends GameTestBase {

    @Before
    public void pastPayThrottle() throws InterruptedException {
        Thread.sleep(500);   // LoginManager2 refuses a pay within 500 ms of the last one
    }

    /**
     * Goods p1, money 99 and role r1 are the same in every test, so server reports can be matched
     * by productId p1.
     */
    private static void pay(MainActivity game) {
        KuPayInfo pay = new KuPayInfo();
        pay.setGoodsId("p1");
        pay.setPayMoney(99);
        KuRoleInfo role = new KuRoleInfo();
        role.setRoleID("r1");
        KuGame.getInstance().pay(game, pay, role);
    }

    /** The order GooglePay last launched a purchase flow for (the flow's obfuscatedProfileId). */
    private static String flowOrder() {
        KuOrderInfo o = ReflectionHelpers.getField(GooglePay.getInstance(), "orderInfo");
        // Null until a flow has been launched in this process. Tests compare against the value
        // read before pay() to detect a new flow.
        return o == null ? null : o.getOrderId();
    }

    private static void purchased(String orderId) throws Exception {
        GooglePay.getInstance().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.garvivan.mha\","
                        + "\"productId\":\"p1\",\"purchaseToken\":\"tok1\",\"purchaseState\":1,"
                        + "\"obfuscatedProfileId\":\"" + orderId + "\"}", "sig")));
    }

    /**
     * Scans every local order row for an orderID equal to orderId; an empty table gives false.
     */
    private static boolean storedLocally(MainActivity game, String orderId) {
        for (Map<String, String> row : OrderDbManager.getInstance().queryAll(game)) {
            if (orderId.equals(row.get("orderID"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void googlePlayPayStaysUnpaidUntilAPaidPurchaseIsVerifiedAndNotified() throws Exception {
        MainActivity game = startGame();
        guest(game);
        // The count taken before paying lets the next check index exactly this test's order.
        int orders = server.reports("/createOrder").size();
        String before = flowOrder();
        pay(game);
        // pay returns before the order exists, so this waits until GooglePay holds a different
        // order than before.
        waitFor(() -> !Objects.equals(flowOrder(), before));
        shadowOf(Looper.getMainLooper()).idle();   // the billing stand-in answers USER_CANCELED
        String id = flowOrder();
        assertEquals("p1", server.reports("/createOrder").get(orders).get("productId"));
        // Unpaid (USER_CANCELED) is only logged: no pay result, nothing stored, order open.
        assertEquals("", shown(game));
        assertFalse(storedLocally(game, id));
        assertFalse(server.orderPaid(id));

        // The paid purchase for the same order is verified with the server, and the game is then
        // told pay success.
        purchased(id);
        assertEquals("pay success", await(game, "pay"));
        assertTrue(server.orderPaid(id));
        // After a verified payment the order is not left in the local order table.
        assertFalse(storedLocally(game, id));
    }

    @Test
    public void webPayOpensThePayPageTheServerNames() throws Exception {
        // Third pay on the server turns the pay into a web page. It is reset in finally because
        // the server is shared.
        server.setThirdPay(true);
        try {
            MainActivity game = startGame();
            guest(game);
            pay(game);
            waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
            KuWebCommonActivity page = open(game, KuWebCommonActivity.class);
            String url = page.getIntent().getStringExtra("load_url");
            // The load_url extra carries the server's pay url, with the order id after order=.
            assertTrue(url, url.startsWith(server.baseUrl() + "/pay?order="));
            // The page's WebView is the first child of the content view, and it must have been
            // asked to load that same url.
            WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            // The page shows the order unpaid, and the old pay link's parameter pays nothing.
            String html = new String(new URL(url + "&done=1").openStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("Product p1, amount 99") && html.contains("Unpaid"));
            // The order id is everything after "order=", and the server reports it unpaid.
            assertFalse(server.orderPaid(url.substring(url.indexOf("order=") + "order=".length())));
        } finally {
            server.setThirdPay(false);
        }
    }

    @Test
    public void payBeforeLoginMakesNoOrder() {
        // Nobody has logged in yet in this process (the login info is a static singleton).
        KuLocalSaveManager.getInstance().setKuApiLoginInfo(new KuApiLoginInfo());
        MainActivity game = startGame();
        int orders = server.reports("/createOrder").size();
        pay(game);
        // Idling the main looper lets the posted toast appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂未登陆，不能使用充值功能！", ShadowToast.getTextOfLatestToast());
        // An unchanged /createOrder count shows that pay stopped before sending any request.
        assertEquals(orders, server.reports("/createOrder").size());
    }

    @Test
    public void aSecondPayWithin500msAndAnUnknownOrdersPurchaseFail() throws Exception {
        MainActivity game = startGame();
        guest(game);
        int orders = server.reports("/createOrder").size();
        String before = flowOrder();
        pay(game);
        // The second call comes inside the 500 ms window after the first, so it fails at once with
        // the frequent-pay toast. The first call goes on to create its order.
        pay(game);
        assertEquals("pay failed", await(game, "pay"));
        assertEquals(KuUtil.getLocalizedString(game, "ku_game_pay_frequent_time_tip"), ShadowToast.getTextOfLatestToast());
        waitFor(() -> !Objects.equals(flowOrder(), before));
        // Only one order is created for the two calls.
        assertEquals(orders + 1, server.reports("/createOrder").size());

        purchased("no-such-order");
        assertEquals("pay failed", await(game, "pay"));
        assertEquals(KuUtil.getLocalizedString(game, "ku_game_pay_gp_try_again_tip"), ShadowToast.getTextOfLatestToast());
    }
}
