package com.raltara.andsdk.iab;

import java.util.HashMap;

/**
 * /google-play/verify 的请求参数
 */
public final class PurchaseVerifyData {
    public final String productId;
    public final String tradeId;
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

    public HashMap<String, String> toParams() {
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
