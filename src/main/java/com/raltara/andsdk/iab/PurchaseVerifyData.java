/*
 * Holds the six fields sent to /google-play/verify. It is built either directly or from a billing
 * purchase map, and turned into request parameters by toParams.
 */
package com.raltara.andsdk.iab;

import java.util.HashMap;
import java.util.Map;

/**
 * /google-play/verify 的请求参数
 */
public final class PurchaseVerifyData {
    public final String productId;
    public final String tradeId;
    /**
     * Also used as the purchase token when the purchase is consumed after verification succeeds.
     */
    public final String receipt;
    public final String transactionId;
    public final String purchaseId;
    public final String purchaseData;

    public PurchaseVerifyData(String productId, String tradeId, String receipt, String transactionId,
                              String purchaseId, String purchaseData) {
        this.productId = productId;
        this.tradeId = tradeId;
        this.receipt = receipt;
        this.transactionId = transactionId;
        this.purchaseId = purchaseId;
        this.purchaseData = purchaseData;
    }

    /** From a purchase map as the billing listeners build it (tradeId, receipt, transactionId, purchaseData). */
    public static PurchaseVerifyData fromPurchase(String productId, Map<String, String> purchase) {
        // Keys missing from the purchase map become null fields; productId comes from the caller,
        // not from the map.
        return new PurchaseVerifyData(productId, purchase.get("tradeId"), purchase.get("receipt"),
                purchase.get("transactionId"), purchase.get("purchaseId"), purchase.get("purchaseData"));
    }

    public HashMap<String, String> toParams() {
        // Builds a new map on each call, with one entry per field under the same name; null fields
        // are put as null values.
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("tradeId", tradeId);
        params.put("receipt", receipt);
        params.put("transactionId", transactionId);
        params.put("purchaseId", purchaseId);
        params.put("purchaseData", purchaseData);
        return params;
    }
}
