/*
 * Robolectric tests for the in-app purchase calls on MainActivity. They run against a local
 * billing service object that the shadow application returns when the activity binds to the Play
 * Store billing component. Each test fills that object with products or owned purchases. It then
 * reads results through the static polling getters: completion and success flags, a fail-reason
 * code, and the stored receipt fields. Because these results live in MainActivity statics, each
 * request is followed by fresh reads rather than reused values.
 */
package com.DalbeVel.DestinyChild;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Products and owned purchases added to this object are what the bound service reports to the
     * activity.
     */
    private BillingServiceStandIn store;
    private MainActivity activity;

    @Before
    public void bindTheStore() {
        store = new BillingServiceStandIn();
        // The Play Store answers the bind that MainActivity makes.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
        activity = GameLaunch.launchAllowed();
        // Runs the queued service connection so billing is bound before any test calls in.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anUnpaidPurchaseIsRefused() {
        MainActivity.registerStoreProductID("gem_100");
        // The JSON gives the price in micros, so 1990000 is 1.99 USD.
        store.addProduct("{\"productId\":\"gem_100\",\"price_amount_micros\":\"1990000\",\"price_currency_code\":\"USD\"}");
        MainActivity.refreshStoreProductInfo();
        MainActivity.IAP_TrackPurchaseWithStoreProductName("gem_100", "evt01");

        // No purchase of gem_100 is owned here, so the request completes without success and
        // records reason (GBI3). An id that was never registered gives (GBI4) instead.
        MainActivity.requestPurchaseToGooglePlay("gem_100", "pre-1");
        assertEquals(1, MainActivity.isCompletedToPurchaseFromGooglePlay());
        assertEquals(0, MainActivity.isSucceedToPurchaseFromGooglePlay());
        assertEquals("(GBI3)", MainActivity.IAP_GetFailReason());

        MainActivity.requestPurchaseToGooglePlay("unknown", "pre-2");
        assertEquals("(GBI4)", MainActivity.IAP_GetFailReason());
        // With nothing owned, there is no receipt and nothing to restore, so both calls return 0.
        assertEquals(0, MainActivity.IAP_IsExistReceipt());
        assertEquals(0, MainActivity.IAP_RestoreUnfinishedTransaction());

        // With the static billing service cleared, a request must still report completion, so a
        // caller polling the flag sees the request end.
        MainActivity.m_billingService = null;
        MainActivity.requestPurchaseToGooglePlay("gem_100", "pre-3");
        assertEquals("no store: the request ends", 1, MainActivity.isCompletedToPurchaseFromGooglePlay());
        assertEquals(0, MainActivity.isSucceedToPurchaseFromGooglePlay());
        MainActivity.IAP_RemoveReceipt();
    }

    @Test
    public void purchaseResultFromThePlayScreen() {
        Intent canceled = new Intent().putExtra("RESPONSE_CODE", 1);
        // Results arrive under request code 20005. A canceled result with RESPONSE_CODE 1 ends the
        // purchase with reason (PC1), and a null intent gives (PC0).
        activity.onActivityResult(20005, Activity.RESULT_CANCELED, canceled);
        assertEquals(1, MainActivity.isCompletedToPurchaseFromGooglePlay());
        assertEquals(0, MainActivity.isSucceedToPurchaseFromGooglePlay());
        assertEquals("(PC1)", MainActivity.IAP_GetFailReason());
        activity.onActivityResult(20005, Activity.RESULT_CANCELED, null);
        assertEquals("backed out with no intent", "(PC0)", MainActivity.IAP_GetFailReason());

        String data = "{\"productId\":\"gem_100\",\"purchaseToken\":\"tok-1\",\"developerPayload\":\"pre-1\"}";
        // The same data is registered as owned before the paid result arrives. Afterwards success
        // reads 1 and the payload from the JSON, pre-1, is returned.
        store.addOwnedPurchase("gem_100", data, "sig");
        Intent paid = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", "sig");
        activity.onActivityResult(20005, Activity.RESULT_OK, paid);
        assertEquals(1, MainActivity.isSucceedToPurchaseFromGooglePlay());
        assertEquals("pre-1", MainActivity.IAP_GetPurchasePayload());
    }

    @Test
    public void anOwnedPurchaseIsRestoredThenConsumed() {
        store.addOwnedPurchase("gem_100", "{\"purchaseToken\":\"tok-9\",\"developerPayload\":\"pre-9\"}", "sig-9");
        // An owned purchase left unconsumed counts as a receipt. Restoring it fills the product
        // name, payload and signature getters, and removing the receipt leaves none behind.
        assertEquals(1, MainActivity.IAP_IsExistReceipt());
        assertEquals(1, MainActivity.IAP_RestoreUnfinishedTransaction());
        assertEquals("gem_100", MainActivity.IAP_GetProductName());
        assertEquals("pre-9", MainActivity.IAP_GetPurchasePayload());
        assertEquals("sig-9", MainActivity.IAP_GetSignature());

        MainActivity.IAP_RemoveReceipt();
        assertEquals(0, MainActivity.IAP_IsExistReceipt());
    }
}
