/*
 * Receives the purchase fields that FragmentWebBridge parses from a page's JSON.
 */
package com.raltara.andsdk.ui.dialog;

public interface PurchaseListener {
    void onIabPurchase(String productId, String payId, String amount, String currencyCode, String extra);
}
