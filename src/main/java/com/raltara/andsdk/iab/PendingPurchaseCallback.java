/*
 * Ends a purchase handled outside a purchase flow. It logs the outcome with its product id and,
 * only on success, reports the purchase to event listeners through IabManager.reportPurchase.
 */
package com.raltara.andsdk.iab;

import com.raltara.andsdk.module.callback.SdkResultListener;
import com.raltara.andsdk.utils.CommonUtils;

import java.util.Map;

/**
 * 补单结果：没有游戏回调，成功时上报购买事件
 */
public final class PendingPurchaseCallback implements SdkResultListener {
    public final String productId;

    public PendingPurchaseCallback(String productId) {
        this.productId = productId;
    }

    @Override
    public void onResult(boolean success, Map<String, String> params, String error) {
        CommonUtils.logDebug("Pending purchase [%s] delivered: %s %s", productId, success, error);
        if (success) {
            IabManager.reportPurchase(productId);
        }
    }
}
