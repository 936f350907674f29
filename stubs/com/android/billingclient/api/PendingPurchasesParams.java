// Stand-in for Google Play Billing's PendingPurchasesParams: whether pending one-time purchases are
// accepted (given to BillingClient.Builder.enablePendingPurchases).
package com.android.billingclient.api;

public final class PendingPurchasesParams {
    public static final class Builder {
        private boolean oneTimeProducts;

        public Builder enableOneTimeProducts() {
            this.oneTimeProducts = true;
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams(oneTimeProducts);
        }
    }

    public final boolean oneTimeProducts;

    private PendingPurchasesParams(boolean oneTimeProducts) {
        this.oneTimeProducts = oneTimeProducts;
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
