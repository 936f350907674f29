// Stand-in for Google Play Billing's ProductDetailsResponseListener: receives a product-details query's answer.
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult);
}
