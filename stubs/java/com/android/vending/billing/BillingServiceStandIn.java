// Stand-in for the Play Store's billing service: answers UNPAID (no products, no purchases, every buy refused); only a test's own call adds a product or an owned purchase.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    private static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static final class OwnedPurchase {
        final String sku, data, signature;
        final JSONObject json;

        OwnedPurchase(String sku, String data, String signature, JSONObject json) {
            this.sku = sku;
            this.data = data;
            this.signature = signature;
            this.json = json;
        }
    }

    private final Map<String, String> products = new LinkedHashMap<String, String>(); // productId -> SKU-details JSON
    private final List<OwnedPurchase> owned = new ArrayList<OwnedPurchase>();

    /** Test-only: make a product known (a SKU-details JSON string with at least "productId"). */
    public synchronized void addProduct(String productJson) {
        String productId = parse(productJson).optString("productId", "");
        if (productId.isEmpty()) throw new IllegalArgumentException("product JSON has no \"productId\": " + productJson);
        products.put(productId, productJson);
    }

    /** Test-only: make the user own a purchase (its data JSON should carry a "purchaseToken" or "token"). */
    public synchronized void addOwnedPurchase(String sku, String purchaseDataJson, String signature) {
        owned.add(new OwnedPurchase(sku, purchaseDataJson, signature, parse(purchaseDataJson)));
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        ArrayList<String> requested = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (requested != null) {
            for (Map.Entry<String, String> product : products.entrySet()) {
                if (requested.contains(product.getKey())) details.add(product.getValue());
            }
        }
        Bundle b = response(BILLING_RESPONSE_RESULT_OK);
        b.putStringArrayList("DETAILS_LIST", details);
        return b;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        // Nothing can be paid here: a known product is refused as billing-unavailable, an unknown one as item-unavailable.
        return response(products.containsKey(sku)
                ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
                : BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
    }

    /**
     * type and continuationToken are ignored: every owned purchase comes back in one page with no
     * INAPP_CONTINUATION_TOKEN, whereas the real service lists only purchases of the given type.
     */
    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (OwnedPurchase p : owned) {
            skus.add(p.sku);
            data.add(p.data);
            signatures.add(p.signature);
        }
        Bundle b = response(BILLING_RESPONSE_RESULT_OK);
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return b;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        if (purchaseToken != null && !purchaseToken.isEmpty()) {
            for (Iterator<OwnedPurchase> it = owned.iterator(); it.hasNext(); ) {
                JSONObject json = it.next().json;
                if (purchaseToken.equals(json.optString("purchaseToken", null))
                        || purchaseToken.equals(json.optString("token", null))) {
                    it.remove();
                    return BILLING_RESPONSE_RESULT_OK;
                }
            }
        }
        return BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
    }

    private static Bundle response(int code) {
        Bundle b = new Bundle();
        b.putInt(RESPONSE_CODE, code);
        return b;
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            throw new IllegalArgumentException("not a JSON object: " + json, e);
        }
    }
}
