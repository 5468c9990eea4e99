// Stand-in for Google Play Billing's PurchasesUpdatedListener: hears how a purchase flow of the
// BillingClient stand-in ended (purchases is null when nothing was bought).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
