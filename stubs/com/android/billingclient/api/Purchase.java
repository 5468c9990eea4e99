// Stand-in for Google Play Billing's Purchase: a paid product (its sku) and the token that
// identifies the purchase. The BillingClient stand-in answers unpaid and makes none itself; only
// test code hands one in (BillingClient.simulatePurchase).
package com.android.billingclient.api;

public class Purchase {

    private final String mSku;
    private final String mPurchaseToken;

    Purchase(String sku, String purchaseToken) {
        mSku = sku;
        mPurchaseToken = purchaseToken;
    }

    public String getSku() {
        return mSku;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }
}
