/*
 * Receives every purchase update from the billing client and routes each purchase by its state and
 * by the manager's purchasing flag. A non-OK update, or one without a purchase list, goes to
 * handlePurchaseError, with a null message for user cancellation. While a purchase is in progress,
 * a pending purchase reports a localized pending error. A completed one reports its trade, order,
 * token and JSON data to purchaseCallback. Completed purchases arriving outside that state go to
 * the pending-purchase handler's verifier instead.
 */
package com.raltara.googleiab;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.raltara.andsdk.iab.PendingPurchaseCallback;
import com.raltara.andsdk.iab.PendingPurchaseHandler;
import com.raltara.andsdk.utils.CommonUtils;
import com.raltara.andsdk.utils.ResourceUtils;

import java.util.List;
import java.util.Map;

/**
 * PurchasesUpdatedListener implementation
 */
public final class PurchaseUpdateListener implements PurchasesUpdatedListener {
    public final GooglePlayManager manager;
    
    public PurchaseUpdateListener(GooglePlayManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        // A null list with an OK code is treated as a failure and reported with the billing debug
        // message.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                manager.handlePurchaseError(null);
            } else {
                manager.handlePurchaseError(billingResult.getDebugMessage());
            }
            return;
        }
        
        for (Purchase purchase : purchases) {
            // A pending purchase outside an active purchase falls to the next branch and is only
            // logged as not purchased.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING && manager.purchasing) {
                CommonUtils.logDebug("Pending purchase");
                manager.purchasing = false;
                if (manager.purchaseCallback != null) {
                    manager.purchaseCallback.onPurchaseResult(false, null, ResourceUtils.getLocalizedString("error_iap_payment_pending"));
                }
            } else if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                CommonUtils.logDebug("Not purchased");
            } else {
                String accountId = purchase.getAccountIdentifiers() != null ? purchase.getAccountIdentifiers().getObfuscatedAccountId() : "";
                CommonUtils.logDebug("Purchased: " + accountId);
                
                // Purchasing is cleared after the callback, so success is delivered once per
                // attempt and a second purchased item in the same update takes the verifier path.
                if (manager.purchasing && manager.purchaseCallback != null) {
                    Map<String, String> data = CommonUtils.toStringMap(new String[]{"tradeId", accountId == null ? "" : accountId,
                            "transactionId", purchase.getOrderId() == null ? "" : purchase.getOrderId(),
                            "receipt", purchase.getPurchaseToken(),
                            "purchaseData", purchase.getOriginalJson()});
                    manager.purchaseCallback.onPurchaseResult(true, data, null);
                    manager.purchasing = false;
                } else {
                    CommonUtils.logDebug("Not in purchasing state");
                    // handle not-pending purchase
                    PendingPurchaseHandler handler = manager.pendingPurchaseHandler;
                    // Unlike the direct path, this map also carries the first product ID, which
                    // the verifier and PendingPurchaseCallback receive.
                    Map<String, String> data = CommonUtils.toStringMap(new String[]{"tradeId", accountId == null ? "" : accountId,
                            "transactionId", purchase.getOrderId() == null ? "" : purchase.getOrderId(),
                            "receipt", purchase.getPurchaseToken(),
                            "purchaseData", purchase.getOriginalJson(),
                            "productId", purchase.getProducts().get(0)});
                    
                    String productId = data.get("productId");
                    String tradeId = data.get("tradeId");
                    String receipt = data.get("receipt");
                    String transactionId = data.get("transactionId");
                    String originalData = data.get("purchaseData");
                    String purchaseId = data.get("purchaseId");
                    CommonUtils.logDebug("Receive pending purchase: %s", data);
                    // Requires the manager's pendingPurchaseHandler to be set before such updates
                    // arrive; the verifier gets a PendingPurchaseCallback bound to this product
                    // ID.
                    handler.purchaseVerifier.verifyPurchase(productId, tradeId, receipt, transactionId, purchaseId,
                            originalData, new PendingPurchaseCallback(productId));
                    
                }
            }
        }
    }
}
