// Stand-in for Google Play Billing's BillingClient: a client of the billing service that
// BillingStandIn keeps (see there for the test hooks). Answers are delivered synchronously on the
// calling thread. startConnection always connects; queries answer from BillingStandIn's catalogue
// and owned purchases; launchBillingFlow delivers USER_CANCELED unless a test made the purchase paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pendingPurchasesParams;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            this.pendingPurchasesParams = params;
            return this;
        }

        public BillingClient build() {
            if (context == null || listener == null) {
                throw new IllegalArgumentException("Please provide a valid Context and PurchasesUpdatedListener.");
            }
            return new BillingClient(context, listener, pendingPurchasesParams);
        }
    }

    public final Context context;
    public final PurchasesUpdatedListener listener;
    public final PendingPurchasesParams pendingPurchasesParams;
    private boolean ready = false;

    BillingClient(Context context, PurchasesUpdatedListener listener, PendingPurchasesParams pendingPurchasesParams) {
        this.context = context;
        this.listener = listener;
        this.pendingPurchasesParams = pendingPurchasesParams;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    static BillingResult result(int code, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(debugMessage).build();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        List<UnfetchedProduct> unfetched = new ArrayList<>();
        if (!ready) {
            responseListener.onProductDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not ready"),
                    new QueryProductDetailsResult(found, unfetched));
            return;
        }
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = BillingStandIn.catalogue.get(product.productId);
            if (details != null && details.productType.equals(product.productType)) {
                found.add(details);
            } else {
                unfetched.add(new UnfetchedProduct(product.productId, UnfetchedProduct.StatusCode.PRODUCT_NOT_FOUND));
            }
        }
        responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), new QueryProductDetailsResult(found, unfetched));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not ready");
        }
        if (params.productDetailsParamsList.isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No product details given");
        }
        BillingFlowParams.ProductDetailsParams productParams = params.productDetailsParamsList.get(0);
        ProductDetails details = productParams.productDetails;
        if (details.getOneTimePurchaseOfferDetails() == null
                || !details.getOneTimePurchaseOfferDetails().getOfferToken().equals(productParams.offerToken)) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "Offer token does not match the product's offer");
        }
        boolean paid = BillingStandIn.payNext;
        BillingStandIn.payNext = false;
        if (!paid) {
            listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            return result(BillingResponseCode.OK, "");
        }
        BillingStandIn.orderCount++;
        Purchase purchase;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", String.format("GPA.%04d-%04d", BillingStandIn.orderCount, Math.abs(UUID.randomUUID().hashCode()) % 10000));
            json.put("packageName", context.getPackageName());
            json.put("productId", details.getProductId());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("obfuscatedAccountId", params.obfuscatedAccountId);
            json.put("obfuscatedProfileId", params.obfuscatedProfileId);
            purchase = new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        BillingStandIn.owned.add(purchase);
        listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        if (!ready) {
            responseListener.onConsumeResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not ready"), params.purchaseToken);
            return;
        }
        for (Iterator<Purchase> it = BillingStandIn.owned.iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(params.purchaseToken)) {
                it.remove();
                responseListener.onConsumeResponse(result(BillingResponseCode.OK, ""), params.purchaseToken);
                return;
            }
        }
        responseListener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned: " + params.purchaseToken),
                params.purchaseToken);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!ready) {
            responseListener.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not ready"),
                    new ArrayList<>());
            return;
        }
        List<Purchase> purchases = new ArrayList<>();
        if (ProductType.INAPP.equals(params.productType)) {
            purchases.addAll(BillingStandIn.owned);
        }
        responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases);
    }
}
