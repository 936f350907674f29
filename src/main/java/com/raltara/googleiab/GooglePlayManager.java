/*
 * Holds the Google Play billing state that the listener classes in this package read and write,
 * and offers the product, price, connection, verification and purchase entry points. Product
 * details are cached in productDetailsMap, which the price and product-info getters read, so those
 * getters return empty results for IDs not yet fetched. launchPurchase fetches a product's
 * details, caches them and opens the billing flow. Outcomes come back through
 * purchaseUpdateListener, and errors go through handlePurchaseError. The purchasing, connected and
 * disconnected flags are shared with those listeners, which set or clear them as responses arrive.
 */
package com.raltara.googleiab;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;
import com.raltara.andsdk.config.SdkConfig;
import com.raltara.andsdk.iab.BillingInitCallback;
import com.raltara.andsdk.iab.PendingPurchaseHandler;
import com.raltara.andsdk.iab.PurchaseCallback;
import com.raltara.andsdk.iab.PurchaseVerifyData;
import com.raltara.andsdk.module.callback.CoreModule;
import com.raltara.andsdk.module.callback.SdkResultListener;
import com.raltara.andsdk.network.ApiResponseHandler;
import com.raltara.andsdk.network.HttpClient;
import com.raltara.andsdk.network.ResultCallback;
import com.raltara.andsdk.network.base.ApiRequest;
import com.raltara.andsdk.utils.CommonUtils;
import com.raltara.andsdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class GooglePlayManager implements CoreModule {
    public BillingClient billingClient;
    public BillingInitCallback initCallback;
    public PendingPurchaseHandler pendingPurchaseHandler;
    public PurchaseCallback purchaseCallback;
    /**
     * Together with connected and billingClient.isReady(), decides whether connectBillingClient
     * can skip starting a new connection.
     */
    public boolean ready = false;
    public final HashMap<String, ProductDetails> productDetailsMap = new HashMap<>();
    /**
     * Raw list that ProductDetailsListener appends unfetched IDs to; nothing in these classes
     * removes entries, so repeated queries can add the same ID again.
     */
    public final ArrayList unfetchedProductIds = new ArrayList();
    public boolean disconnected = false;
    /**
     * Cleared by handlePurchaseError and by PurchaseUpdateListener when a purchase completes or
     * goes pending; PurchaseUpdateListener reads it to choose between the purchaseCallback path
     * and the verifier path.
     */
    public boolean purchasing = false;
    public boolean connected = false;
    public final PurchaseUpdateListener purchaseUpdateListener = new PurchaseUpdateListener(this);
    
    public final String getCurrencyCode(String productId) {
        ProductDetails productDetails = productDetailsMap.get(productId);
        if (productDetails != null) {
            ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
            if (offerDetails != null) {
                return offerDetails.getPriceCurrencyCode();
            }
        }
        return "";
    }
    
    public final String getPrice(String productId) {
        if (productDetailsMap.containsKey(productId)) {
            ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetailsMap.get(productId).getOneTimePurchaseOfferDetails();
            if (offerDetails != null) {
                // Micros divided by one million: 4990000 gives "4.99".
                return String.valueOf(offerDetails.getPriceAmountMicros() / 1_000_000D);
            }
        }
        return "";
    }
    
    public final Map getProductInfo(String productId) {
        // Empty or null IDs, uncached IDs, cached null entries and products without a one-time
        // offer all give the shared immutable empty map.
        if (TextUtils.isEmpty(productId)) return Collections.EMPTY_MAP;
        if (productDetailsMap.containsKey(productId)) {
            ProductDetails productDetails = productDetailsMap.get(productId);
            if (productDetails == null)
                return Collections.EMPTY_MAP;
            ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
            if (offerDetails == null) return Collections.EMPTY_MAP;
            // Keys and values alternate in the array; price uses the same micros-to-units
            // conversion as getPrice, while localizedPrice is the store's own formatted string.
            return CommonUtils.toStringMap(new String[]{
                    "productId", productId,
                    "price", String.valueOf(offerDetails.getPriceAmountMicros() / 1_000_000D),
                    "currencyCode", offerDetails.getPriceCurrencyCode(),
                    "localizedPrice", offerDetails.getFormattedPrice(),
                    "localizedTitle", productDetails.getTitle(),
                    "localizedDescription", productDetails.getDescription()});
        }
        return Collections.EMPTY_MAP;
    }
    
    public final void handlePurchaseError(@Nullable String error) {
        this.purchasing = false;
        // A null error is the user-cancel case from PurchaseUpdateListener; the callback still
        // receives false with a null error, so callers can tell cancellation from a failure
        // message.
        if (error == null) {
            CommonUtils.logDebug("User canceled");
        }
        
        CommonUtils.logDebug("GooglePlayManager error: %s", error);
        if (this.purchaseCallback != null) {
            this.purchaseCallback.onPurchaseResult(false, null, error);
        }
    }
    
    /**
     * Skips reconnecting only when ready, the client's own ready state and connected all hold;
     * otherwise it starts a connection whose outcome BillingSetupListener writes back here,
     * including its ten-second retries.
     */
    public final void connectBillingClient() {
        // client ready
        if (ready && billingClient.isReady() && connected) {
            return;
        }
        // client not prepared or not connected to Play store
        billingClient.startConnection(new BillingSetupListener(this));
    }
    
    public final void verifyPurchase(Context context, PurchaseVerifyData data, String reIssue, SdkResultListener listener) {
        ResultCallback callback = new MapCallbackAdapter(listener);
        
        HashMap<String, String> parameters = data.toParams();
        parameters.put("reissue", reIssue);
        
        // Sent to the /google-play/verify path with the configured locale; the listener hears back
        // asynchronously through MapCallbackAdapter once the HTTP client's queue handles the
        // response.
        ApiRequest request = ApiRequest.forPath("/google-play/verify", SdkConfig.getInstance().locale, parameters, context);
        
        HttpClient.getInstance().enqueue(request, new ApiResponseHandler(callback));
    }
    
    public final void launchPurchase(Activity activity, String productId, String tradeNo, String accountId) {
        // Queries fresh details for this one in-app product instead of reading the cache, and
        // launches the flow from inside the query callback, so the flow always uses the details
        // just returned.
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                Collections.singletonList(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(productId)
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()))
                        .build();
        
        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                (billingResult, queryProductDetailsResult) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // the product may be missing from the result
                        if (queryProductDetailsResult.getProductDetailsList().isEmpty()) {
                            handlePurchaseError(ResourceUtils.getLocalizedString("error_iap_query_products"));
                            return;
                        }
                        // Retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                        ProductDetails productDetails = queryProductDetailsResult.getProductDetailsList().get(0);
                        // Cached so getPrice, getCurrencyCode and getProductInfo can later answer
                        // for this ID.
                        productDetailsMap.put(productId, productDetails);
                        
                        // Only one-time offers can be bought here; a product without one ends as a
                        // purchase error, though its details stay cached.
                        if (productDetails.getOneTimePurchaseOfferDetails() == null) {
                            handlePurchaseError(ResourceUtils.getLocalizedString("error_iap_query_products"));
                            return;
                        }
                        
                        // Get the offerToken of the selected offer
                        // Set the parameters for the offer that will be presented
                        // in the billing flow creating separate productDetailsParamsList variable
                        ImmutableList productDetailsParamsList = ImmutableList.of(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                        .setProductDetails(productDetails)
                                        .setOfferToken(productDetails.getOneTimePurchaseOfferDetails().getOfferToken())
                                        .build()
                        );
        
                        // Launch the billing flow
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setObfuscatedAccountId(tradeNo)
                                .setObfuscatedProfileId(accountId)
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();
        
                        billingClient.launchBillingFlow(activity, billingFlowParams);
                    } else {
                        CommonUtils.logDebug("error_iap_query_products: " + billingResult.getDebugMessage());
                        // show error
                        handlePurchaseError(billingResult.getDebugMessage());
                    }
                });
    }
}
