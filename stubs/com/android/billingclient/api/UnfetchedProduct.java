// Stand-in for Google Play Billing's UnfetchedProduct: a queried product the catalogue does not have.
package com.android.billingclient.api;

public final class UnfetchedProduct {
    public interface StatusCode {
        int PRODUCT_NOT_FOUND = 3;
    }

    private final String productId;
    private final int statusCode;

    UnfetchedProduct(String productId, int statusCode) {
        this.productId = productId;
        this.statusCode = statusCode;
    }

    public String getProductId() {
        return productId;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
