// Stand-in for Google Play Billing's BillingResult: the response code of a call to the
// BillingClient stand-in (see BillingClient.BillingResponseCode).
package com.android.billingclient.api;

public class BillingResult {

    private final int mResponseCode;

    BillingResult(int responseCode) {
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
