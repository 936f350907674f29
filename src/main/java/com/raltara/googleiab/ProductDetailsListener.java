/*
 * Handles a product-details query for GooglePlayManager. On success it replaces the manager's
 * cached details with the returned products that have a one-time offer. It then reports a map from
 * each product ID to its price, currency and name to the ProductQueryCallback. Products the
 * library could not fetch are logged and appended to the manager's unfetchedProductIds. A non-OK
 * response reports failure with a localized error and leaves the cache untouched.
 */
package com.raltara.googleiab;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.UnfetchedProduct;
import com.raltara.andsdk.iab.ProductQueryCallback;
import com.raltara.andsdk.utils.CommonUtils;
import com.raltara.andsdk.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public final class ProductDetailsListener implements ProductDetailsResponseListener {
    public final GooglePlayManager manager;
    public final ProductQueryCallback callback;
    
    public ProductDetailsListener(GooglePlayManager manager, @NonNull ProductQueryCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }
    
    @Override
    public final void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull QueryProductDetailsResult detailsResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The cache is cleared before refilling, so only this query's products remain; details
            // cached earlier by launchPurchase are dropped.
            manager.productDetailsMap.clear();
            Map<String, Map<String, String>> productMap = new HashMap<>(detailsResult.getProductDetailsList().size());
            
            for (ProductDetails productDetails : detailsResult.getProductDetailsList()) {
                // Products without a one-time offer, such as subscriptions, are left out of both
                // the cache and the reported map.
                if (productDetails.getOneTimePurchaseOfferDetails() == null) continue;
                
                manager.productDetailsMap.put(productDetails.getProductId(), productDetails);
                // Micros are converted to units, so 990000 becomes 0.99 and is reported as the
                // string "0.99".
                double price = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() /
                        1_000_000D;
                productMap.put(productDetails.getProductId(), CommonUtils.toStringMap(new String[]{"price", String.valueOf(price),
                        "currency", productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode(),
                        "name", productDetails.getTitle()}));
            }
            
            for (UnfetchedProduct unfetchedProduct : detailsResult.getUnfetchedProductList()) {
                CommonUtils.logDebug("Invalid product[%s]-[unfetched:%s]: ", unfetchedProduct.getProductId(), unfetchedProduct.getStatusCode());
                manager.unfetchedProductIds.add(unfetchedProduct.getProductId());
            }
            
            callback.onQueryResult(true, productMap, null);
        } else {
            CommonUtils.logDebug("Error querying products:[code=%s]-[%s]", billingResult.getResponseCode(), billingResult.getDebugMessage());
            callback.onQueryResult(false, null, ResourceUtils.getLocalizedString("error_iap_query_products"));
        }
    }
}
