// Stand-in for Google Play Billing's ConsumeResponseListener: hears whether the BillingClient
// stand-in consumed a purchase, with the purchase's token.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
