/*
 * Turns a query of owned purchases into SDK data for a PurchasesQueryCallback. Only purchases in
 * the PURCHASED state are considered. A purchase whose first product ID equals the configured last
 * login channel is reported separately as a pre-registration purchase. Each other purchase becomes
 * a map of trade ID, token, JSON, order ID and product ID. The list of those maps is reported as
 * success; a non-OK response reports failure with the billing debug message.
 */
package com.raltara.googleiab;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.raltara.andsdk.config.SdkConfig;
import com.raltara.andsdk.iab.PurchasesQueryCallback;
import com.raltara.andsdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * PurchasesQueryListener implementation
 */
public final class PurchasesQueryListener implements PurchasesResponseListener {
    public final PurchasesQueryCallback callback;
    
    public PurchasesQueryListener(@NonNull PurchasesQueryCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<Map<String, String>> dataList = new ArrayList<>();
            // The raw list is cast per element, so each entry must be a Purchase.
            for (Purchase purchase : (List<Purchase>)list) {
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                
                // Each match triggers its own callback immediately and is not added to dataList.
                if (Objects.equals(purchase.getProducts().get(0), SdkConfig.getInstance().lastLoginChannel)) {
                    CommonUtils.logDebug("Pre-registration purchase found");
                    callback.onPreRegistrationPurchase(CommonUtils.toStringMap(new String[]{
                        "receipt", purchase.getPurchaseToken(),
                        "purchaseData", purchase.getOriginalJson(),
                        "transactionId", purchase.getOrderId() == null ? "" : purchase.getOrderId(),
                        "productId", purchase.getProducts().get(0)}));
                } else {
                    String accountId = purchase.getAccountIdentifiers() == null ? "" : purchase.getAccountIdentifiers().getObfuscatedAccountId();
                    if (accountId == null) {
                        accountId = "";
                    }
                    Map<String, String> data = CommonUtils.toStringMap(new String[]{"tradeId", accountId,
                            "receipt", purchase.getPurchaseToken(),
                            "purchaseData", purchase.getOriginalJson(),
                            "transactionId", purchase.getOrderId() == null ? "" : purchase.getOrderId(),
                            "productId", purchase.getProducts().get(0)});
                    dataList.add(data);
                }
            }
            // Success is reported even when no purchases qualify, with an empty list.
            callback.onQueryResult(true, dataList, null);
        } else {
            CommonUtils.logDebug("queryPurchasesAsync failed: %s", billingResult.getDebugMessage());
            callback.onQueryResult(false, null, billingResult.getDebugMessage());
        }
    }
}
