// Stand-in for Google Play Billing's Purchase: a purchase read from its JSON and signature.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return json.optString("orderId", null);
    }

    public String getPackageName() {
        return json.optString("packageName", null);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken", null);
    }

    /** The JSON "purchaseState" as given; 1 means purchased. */
    public int getPurchaseState() {
        return json.optInt("purchaseState", 0);
    }

    /** The JSON "productIds" array, or the single "productId". */
    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        // Always an object carrying only the profile id; Play Billing also carries the account id
        // and gives null when neither is present.
        return new AccountIdentifiers(json.optString("obfuscatedProfileId", null));
    }
}
