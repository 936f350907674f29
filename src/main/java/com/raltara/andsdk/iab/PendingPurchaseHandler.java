/*
 * Only holds the IabManager that verifies and consumes purchases found outside a purchase flow.
 */
package com.raltara.andsdk.iab;

/**
 * 不在购买流程中的购买（补单）：由 purchaseVerifier 验证并消耗
 */
public final class PendingPurchaseHandler {
    public final IabManager purchaseVerifier;

    public PendingPurchaseHandler(IabManager purchaseVerifier) {
        this.purchaseVerifier = purchaseVerifier;
    }
}
