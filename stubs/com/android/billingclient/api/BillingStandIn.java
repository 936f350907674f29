// Stand-in for the Google Play billing service behind BillingClient: its product catalogue and the
// purchases the user owns. It answers unpaid: the catalogue is empty and every purchase flow ends
// USER_CANCELED until a test's own call changes that.
// Test hooks (static, only tests call them):
//   BillingStandIn.putProduct(String productId, String title, String description, long priceMicros, String currencyCode)
//       adds (or replaces) an in-app product in the catalogue;
//   BillingStandIn.payNextPurchase(boolean paid) makes the next launched purchase flow paid (one flow only);
//   BillingStandIn.reset() empties catalogue and owned purchases and makes purchases unpaid again.
// owned holds the purchased, not yet consumed purchases (what queryPurchasesAsync answers).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BillingStandIn {
    public static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    public static final List<Purchase> owned = new ArrayList<>();
    public static boolean payNext = false;
    static int orderCount = 0;

    private BillingStandIn() {
    }

    public static void putProduct(String productId, String title, String description, long priceMicros, String currencyCode) {
        catalogue.put(productId, new ProductDetails(productId, BillingClient.ProductType.INAPP, title, description,
                new ProductDetails.OneTimePurchaseOfferDetails(priceMicros, currencyCode, "offer-" + productId)));
    }

    public static void payNextPurchase(boolean paid) {
        payNext = paid;
    }

    public static void reset() {
        catalogue.clear();
        owned.clear();
        payNext = false;
    }
}
