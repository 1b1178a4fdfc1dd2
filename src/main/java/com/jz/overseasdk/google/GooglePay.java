/*
 * Connects to Google Play Billing, launches in-app purchases, and carries each completed purchase
 * through server verification, consumption, a local database record and a server payment notice.
 * init builds the BillingClient, opens the order table and re-reports stored orders, so it must
 * run before pay or any query. A purchase started by pay returns through onPurchasesUpdated, is
 * verified, then consumed; the consumed order is written to the database with notifyState "false"
 * and reported, and the row is deleted only once the report succeeds. Purchases found already
 * owned are consumed and reported without verification and without sending a result to the game.
 * The activity, current orderInfo, connection flag and consume retry counter are shared across
 * these asynchronous callbacks.
 */
package com.jz.overseasdk.google;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.jz.overseasdk.api.KuApiClient;
import com.jz.overseasdk.callback.IKuRequestCallback;
import com.jz.overseasdk.plugin.BasePay;
import com.jz.overseasdk.ad.core.AdManager;
import com.jz.overseasdk.info.KuOrderInfo;
import com.jz.overseasdk.manager.KuConfigManager;
import com.jz.overseasdk.sdk.LoginManager2;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import local.data.order.db.OrderDbManager;
import local.data.order.db.column.ColumnType;

/**
 * Obtained through getInstance and registered as the BillingClient's purchase listener, so every
 * purchase result arrives in onPurchasesUpdated.
 */
public class GooglePay extends BasePay implements PurchasesUpdatedListener {
    private Activity activity;
    /**
     * Order of the most recent pay call; consume saves it and reportOrder reads its pay money, so
     * a later pay call replaces the order these callbacks use.
     */
    private KuOrderInfo orderInfo;
    /**
     * Set true only when billing setup returns OK; pay fails with code 14002 while it is false.
     * Nothing in this class sets it back to false.
     */
    private boolean connected = false;
    /**
     * Counts consume retries after failures; one counter serves all purchases and is reset to 0 on
     * success or after giving up.
     */
    private int consumeRetryCount = 0;
    private static GooglePay instance = null;
    /**
     * Holds the localized tip shown when billing setup fails with a code other than timeout,
     * disconnected or unavailable.
     */
    private static String unsupportedTip = "";
    private BillingClient billingClient;

    @Override
    public String getChannelName() {
        return null;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        log("onPurchasesUpdated");
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && list.size() != 0){
            for (Purchase purchase: list){
                verifyPurchase(purchase.getOriginalJson(), purchase.getSignature(), purchase);
            }
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
            KuLog.d("支付取消");
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_TIMEOUT){
            KuLog.d("服务器超时");
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED){
            KuLog.d("服务器未连接");
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE){
            KuLog.d("服务不可用");
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE){
            KuLog.d("购买不可用");
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE){
            KuLog.d("商品不存在");
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            KuLog.d("商品未消耗");
            queryUnconsumedPurchases();
        }else{
            KuLog.d("支付失败" + billingResult.getDebugMessage());
        }
    }

    public static GooglePay getInstance(){
        if(instance == null){
            instance = new GooglePay();
        }
        return instance;
    }

    /**
     * Consumes a purchase found already owned. On OK it builds the order record from the purchase
     * itself rather than from orderInfo, saves it as not notified, and reports each product
     * without sending a result to the game. A failed consume is not retried here.
     */
    public void consumePurchase(Purchase purchase){
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<String> skuList = purchase.getProducts();
                    String billNum = purchase.getPackageName();
                    String orderId = purchase.getOrderId();
                    String profileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                    KuOrderInfo fsOrderInfo = new KuOrderInfo("goodsName", billNum, orderId, profileId,
                            "", "", 0, 0, 1, 1, 10);
                    saveOrderToDb(activity, purchase.getOriginalJson(), String.valueOf(Boolean.FALSE), fsOrderInfo);
                    for (String productId: skuList){
                        reportConsumedOrder(activity, profileId, productId, purchase.getOriginalJson());
                    }
                }
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Queries in-app purchases still owned by the account and consumes each one. Only a null list
     * stops it; the response code is not checked. Runs after a successful connection and when a
     * purchase fails as already owned.
     */
    public void queryUnconsumedPurchases() {
        log("queryInventoryAsync");
        // Exceptions raised while issuing the query, such as when billingClient has not been built
        // by init, are logged instead of thrown.
        try {
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list2) {
                            if(list2 == null){
                                return;
                            }
                            if(list2.size() > 0){
                                log("存在未消耗商品:" + list2.toString());
                                for (Purchase purchase: list2){
                                    consumePurchase(purchase);
                                }
                            }else{
                                log("不存在未消耗商品");
                            }
                        }
                    }
            );
        } catch (Exception e) {
            KuLog.d(e.getMessage());
        }
    }


    /**
     * Reports an order without linkage: on success the local row is removed and the pay event
     * sent, but the game receives neither a success nor a failure result.
     */
    public void reportConsumedOrder(Activity activity, String userId, String productId, String orginalJson) {
        log("消耗未到账商品成功");
        reportOrder(activity, userId, productId, orginalJson, false);
    }

    /**
     * Creates the order table with seven columns matching the keys saveOrderToDb writes, then
     * opens the database. init calls this before retryLocalOrders, which reads the table.
     */
    private void initLocalReplenish(Activity activity) {
        KuLog.d("初始化本地补单机制");
        HashMap<String, String> extraColumnsMap = new HashMap<>();
        extraColumnsMap.put("orderID", ColumnType.DEFAULT_TYPE);
        extraColumnsMap.put("goodsDesc", ColumnType.DEFAULT_TYPE);
        extraColumnsMap.put("goodsName", ColumnType.DEFAULT_TYPE);
        extraColumnsMap.put("goodsID", ColumnType.DEFAULT_TYPE);
        extraColumnsMap.put("payMoney", ColumnType.DEFAULT_TYPE);
        extraColumnsMap.put("gpJsonData", ColumnType.DEFAULT_TYPE);
        extraColumnsMap.put("notifyState", ColumnType.DEFAULT_TYPE);

        OrderDbManager.getInstance().createTable(activity, "ku_gp_sss_db", "ku_gp_sss_tb", extraColumnsMap);
        OrderDbManager.getInstance().open(activity);
    }

    /**
     * Builds the client with pending purchases enabled and this object as listener, then starts
     * the connection. The connection result arrives asynchronously, so the table setup and retry
     * of stored orders run at once without waiting for it. Timeout, disconnected and unavailable
     * are only logged and leave connected false; any other non-OK code shows a tip and reports
     * init failure to the callback.
     */
    public void init(Activity activity, IKuRequestCallback callback) {
        this.activity = activity;
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    KuLog.d("连接GooglePlay成功");
                    // Consumes purchases left over from earlier sessions once the client is ready.
                    queryUnconsumedPurchases();
                } else if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.SERVICE_TIMEOUT){
                    KuLog.d("服务器超时");
                } else if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.SERVICE_DISCONNECTED){
                    KuLog.d("服务器未连接");
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE){
                    KuLog.d("服务不可用");
                }else{
                    unsupportedTip = KuUtil.getLocalizedString(activity, "ku_game_pay_gp_un_support_tip");
                    notifyInitFailed(activity, unsupportedTip, callback);
                    KuLog.d("连接GooglePlay失败 code:" + billingResult.getResponseCode() + "message:" + billingResult.getDebugMessage());
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                
            }
        });
        initLocalReplenish(activity);
        // Reports use this.activity, assigned at the start of init.
        retryLocalOrders(activity);
    }

    /**
     * Upserts one row keyed by orderID, so saving the same order again overwrites its columns
     * instead of adding a row. pay money is stored as text. A null order info skips the write,
     * leaving that purchase with no local record to retry.
     */
    private void saveOrderToDb(Activity activity, String gpJsonData, String notifyState, KuOrderInfo fsOrderInfo) {
        if (fsOrderInfo == null) {
            KuLog.e("fsOrderInfo is null, no support mk pay sss.");
            return;
        }
        log("插入或更新数据库:" + fsOrderInfo.getGoodsId() + ", " + fsOrderInfo.getOrderId() + ", " + notifyState);

        HashMap<String, String> extraColumnsMap = new HashMap<>();
        extraColumnsMap.put("orderID", fsOrderInfo.getOrderId());
        extraColumnsMap.put("goodsDesc", fsOrderInfo.getGoodsDesc());
        extraColumnsMap.put("goodsName", fsOrderInfo.getGoodsName());
        extraColumnsMap.put("goodsID", fsOrderInfo.getGoodsId());
        extraColumnsMap.put("payMoney", String.valueOf(fsOrderInfo.getPayMoney()));
        extraColumnsMap.put("gpJsonData", gpJsonData);
        extraColumnsMap.put("notifyState", notifyState);
        OrderDbManager.getInstance().insertOrUpdate(activity, "orderID", fsOrderInfo.getOrderId(), extraColumnsMap);
    }

    /**
     * The tip is shown only when a callback is given; result code 1 tells the callback init
     * failed.
     */
    private void notifyInitFailed(Activity activity, String message, IKuRequestCallback callback){
        if(callback != null){
            KuUtil.showTip(activity, message);
            callback.onFusionSDKRequestCallback(1, "init failed", null);
        }
    }

    /**
     * Stores the activity and order for later callbacks, then either fails at once with 14002 when
     * not connected or starts the product lookup. The purchase outcome arrives later through
     * onPurchasesUpdated, not from this call.
     */
    public void pay(Activity activity, String gameUserId, String productId, KuOrderInfo orderInfo) {
        log("googlePay");
        this.activity = activity;
        this.orderInfo = orderInfo;
        if(!connected){
            String message = KuUtil.getLocalizedString(activity, "ku_game_pay_gp_init_failed_tip");
            finishPayResult(activity, false, 14002, message);
            return;
        }

        queryAndLaunchFlow(gameUserId, productId, orderInfo.getOrderId());
    }

    public void queryAndLaunchFlow(String gameUserId, String productId, String orderId){
        log("pay");
        log("pay" + productId);
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
       
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
       
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null){
                            log("pay1");
                            for (ProductDetails details : productDetailsList) {
                                log("pay2");
                                String pro = details.getProductId();
                                // Only the entry whose id equals the requested product launches
                                // the flow; if none matches, no flow is launched.
                                if(productId.equals(pro)){
                                    log("pay3");
                                    log("pro:" + pro);
                                    ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                            ImmutableList.of(
                                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(details)
                                                    .build()
                                            );

                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(productDetailsParamsList)
                                            .setObfuscatedAccountId(gameUserId)
                                            .setObfuscatedProfileId(orderId)
                                            .build();

                                    // Uses the activity field, last set by pay, rather than a
                                    // parameter.
                                    billingClient.launchBillingFlow(activity, billingFlowParams);
                                }
                            }
                        }else{
                            // A failed lookup is only logged; the game receives no result on this
                            // path.
                            log("pay" + billingResult.getResponseCode() + billingResult.getDebugMessage());
                        }
                    }
                }
        );
    }

    

    
    /**
     * Consumes a verified purchase from the current pay flow. On OK the order is saved as not
     * notified before the server notice, so a failed notice leaves a row for retryLocalOrders. On
     * failure it calls itself again: with the counter at 0 that allows four attempts in all, since
     * counts 0, 1 and 2 increment and retry, and at 3 it resets and stops.
     */
    public void consume(Purchase purchase) {
        log("consumeAsync");
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    consumeRetryCount = 0;
                    saveOrderToDb(activity, purchase.getOriginalJson(), String.valueOf(Boolean.FALSE), orderInfo);
                    for (String productId: purchase.getProducts()){
                        // The profile id carries the game order id, the same key the row saved
                        // just above uses, so a successful report deletes that row.
                        notifyPaySuccess(activity, purchase.getAccountIdentifiers().getObfuscatedProfileId(), productId, purchase.getOriginalJson());
                    }
                }else{
                    log("调用消耗接口失败: " + outToken + " " + consumeRetryCount);
                    // Give up after three retries
                    if (consumeRetryCount >= 3) {
                        consumeRetryCount = 0;
                        KuUtil.getLocalizedString(activity, "ku_game_pay_gp_consume_tip");
                        return;
                    }
                    consumeRetryCount++;

                    consume(purchase);
                }
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    

    /**
     * Sends the purchase JSON and signature to the server. Code 0 means verified, and only a
     * purchase in state 1, PURCHASED in Play Billing, is consumed, so pending purchases are left
     * unconsumed here. Any other code shows a retry tip and reports failure 24002 without
     * consuming.
     */
    public void verifyPurchase(String orderJson, String signature, Purchase purchase) {
        log("verifyPurchase");
        KuApiClient.getInstance().verifyGoogleOrder(activity, orderJson, signature, new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> data) {
                if (code == 0) {
                    KuLog.d("支付验证成功");
                    if(purchase.getPurchaseState() == 1){
                        consume(purchase);
                    }
                } else {
                    KuLog.d("支付验证失败:" + msg);
                    String message = KuUtil.getLocalizedString(activity, "ku_game_pay_gp_try_again_tip");
                    KuUtil.showTip(activity, message);
                    finishPayResult(activity, false, 24002, message);
                    
                }
            }
        });
    }

    

    /**
     * Reports with linkage, so the game receives the outcome through finishPayResult.
     */
    public void notifyPaySuccess(Activity activity, String userId, String productId, String orginalJson) {
        reportOrder(activity, userId, productId, orginalJson, true);
    }

    

    /**
     * Notifies the server of the purchase. On code 0 it reports success to the game when linked,
     * records the pay event with the current orderInfo amount, and deletes the local row whose
     * orderID equals userId. On failure the row stays for the next init to retry; only linked
     * calls send failure 14002 with the server message.
     */
    private void reportOrder(Activity activity, String userId, String productId, String orginalJson, boolean needLinkage) {
        KuApiClient.getInstance().notifyGooglePay(activity, productId, orginalJson, new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> data) {
                if (code == 0) {
                    log("支付通知成功：fsBillNum:" + userId + ",productId:" + productId);
                    if(needLinkage){
                        String message = KuUtil.getLocalizedString(activity, "ku_game_pay_gp_pay_success_tip");
                        finishPayResult(activity, true, 1, message);
                    }

                    AdManager.getInstance().reportEvent(activity,
                            KuConfigManager.getInstance().getConfigParam("ku_ad_event_pay"),
                            orderInfo.getPayMoney());
                    removeLocalOrder(activity, userId);
                } else {
                    if(needLinkage){
                        finishPayResult(activity, false, 14002, msg);
                    }
                }
            }
        });
    }

    

    /**
     * Routes the outcome to LoginManager2: success carries no code or message, failure passes
     * both.
     */
    public void finishPayResult(Activity activity, boolean isSuccess, int errorCode, String message) {
        if (isSuccess) {
            LoginManager2.getInstance().onGooglePurchase(activity);
        } else {
            LoginManager2.getInstance().notifyPayFailed(activity, errorCode, message);
        }
    }

    /**
     * Re-reports each stored row whose notifyState does not parse as true; Boolean.valueOf gives
     * false for "false", null or any other text, so all such rows are retried. The row's orderID
     * is passed as userId, so a successful report deletes that row.
     */
    private void retryLocalOrders(Activity activity) {
        log("检查本地是否存在通知失败订单");
        List<Map<String, String>> localData = new ArrayList<>();
        localData.addAll(OrderDbManager.getInstance().queryAll(activity));
        if (localData.size() > 0) {
            KuLog.d("本地存在通知失败订单 将开始进行补单");
        } else {
            KuLog.d("本地不存在通知失败订单！！！");
        }
        for (Map<String, String> entry : localData) {
            Boolean isNotified = Boolean.valueOf(entry.get("notifyState"));
            if (!isNotified) {
                String orderId = String.valueOf(entry.get("orderID"));
                String productId = String.valueOf(entry.get("goodsID"));
                String purchaseData = String.valueOf(entry.get("gpJsonData"));
                KuLog.d("本地订单数据: " + orderId);
                reportConsumedOrder(this.activity, orderId, productId, purchaseData);
            }
        }
    }

    /**
     * Deletes by the orderID column; reportOrder calls this only after a successful server notice.
     */
    private void removeLocalOrder(Activity activity, String orderId) {
        OrderDbManager.getInstance().delete(activity, "orderID", orderId);
    }


}
