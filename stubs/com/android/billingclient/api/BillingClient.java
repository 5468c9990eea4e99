// Stand-in for Google Play Billing's BillingClient (Play Billing is not part of this build). It
// answers unpaid: a purchase flow ends as cancelled by the user, with no purchase. Consuming a
// purchase succeeds only for a purchase this client has handed out, and no app code path can
// make one: simulatePurchase is package-private and meant for test code alone.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

    /** Response codes of billing calls. */
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    /** A purchase that test code set up for the next purchase flow of its sku; null when none. */
    private static Purchase sSimulatedPurchase;

    private final PurchasesUpdatedListener mPurchasesUpdatedListener;
    /** Tokens of purchases handed out and not yet consumed. */
    private final Set<String> mOwnedTokens = new HashSet<>();
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mPurchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Test hook, package-private so no app code can reach it: the next purchase flow for this
     * purchase's sku ends paid with it instead of cancelled.
     */
    static synchronized void simulatePurchase(Purchase purchase) {
        sSimulatedPurchase = purchase;
    }

    private static synchronized Purchase takeSimulatedPurchase(String sku) {
        Purchase purchase = sSimulatedPurchase;
        if (purchase == null || !purchase.getSku().equals(sku)) {
            return null;
        }
        sSimulatedPurchase = null;
        return purchase;
    }

    /** Connects at once; the listener hears the outcome on the main thread. */
    public void startConnection(BillingClientStateListener listener) {
        mReady = true;
        post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        mReady = false;
    }

    /**
     * Opens the purchase flow; its outcome reaches the PurchasesUpdatedListener on the main thread.
     * There is no store here to pay, so the flow ends as cancelled by the user.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mReady) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        if (params.getSku() == null || params.getType() == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR);
        }
        Purchase purchase = takeSimulatedPurchase(params.getSku());
        if (purchase == null) {
            post(() -> mPurchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED), null));
        } else {
            mOwnedTokens.add(purchase.getPurchaseToken());
            List<Purchase> purchases = Collections.unmodifiableList(new ArrayList<>(
                    Collections.singletonList(purchase)));
            post(() -> mPurchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.OK), purchases));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    /** Uses up an owned purchase; the listener hears the outcome on the main thread. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        int responseCode;
        if (!mReady) {
            responseCode = BillingResponseCode.SERVICE_DISCONNECTED;
        } else if (mOwnedTokens.remove(token)) {
            responseCode = BillingResponseCode.OK;
        } else {
            responseCode = BillingResponseCode.ITEM_NOT_OWNED;
        }
        post(() -> listener.onConsumeResponse(new BillingResult(responseCode), token));
    }

    // Runs on the main thread, unless the connection has been ended by then.
    private void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mReady) {
                callback.run();
            }
        });
    }

    public static class Builder {

        private PurchasesUpdatedListener mListener;
        private boolean mPendingPurchasesEnabled;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            mPendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (mListener == null) {
                throw new IllegalArgumentException("A PurchasesUpdatedListener is required");
            }
            if (!mPendingPurchasesEnabled) {
                throw new IllegalArgumentException("Pending purchases must be enabled");
            }
            return new BillingClient(mListener);
        }
    }
}
