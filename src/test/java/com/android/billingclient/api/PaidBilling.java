package com.android.billingclient.api;

/** Test code only: makes the billing stand-in's next purchase flow for a sku end paid. */
public final class PaidBilling {

    private PaidBilling() {
    }

    public static void payNext(String sku, String token) {
        BillingClient.simulatePurchase(new Purchase(sku, token));
    }
}
