/*
 * Carries one purchase's outcome; on failure, IabManager's data map holds only productId.
 */
package com.raltara.andsdk.iab;

import java.util.Map;

/**
 * 一次购买的结果：计费结果（PurchaseUpdateListener / GooglePlayManager）与 IabManager 交给游戏的结果
 */
public interface PurchaseCallback {
    void onPurchaseResult(boolean success, Map<String, String> data, String error);
}
