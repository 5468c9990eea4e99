// Stand-in for Google Play Billing's BillingFlowParams: which product (sku and type) a purchase
// flow of the BillingClient stand-in is for.
package com.android.billingclient.api;

public class BillingFlowParams {

    private final String mSku;
    private final String mType;

    private BillingFlowParams(String sku, String type) {
        mSku = sku;
        mType = type;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return mSku;
    }

    public String getType() {
        return mType;
    }

    public static class Builder {

        private String mSku;
        private String mType;

        private Builder() {
        }

        public Builder setSku(String sku) {
            mSku = sku;
            return this;
        }

        public Builder setType(String type) {
            mType = type;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(mSku, mType);
        }
    }
}
