/*
 * Reports whether connecting to the billing service succeeded, with error text otherwise.
 */
package com.raltara.andsdk.iab;

/**
 * 计费服务连接结果（BillingSetupListener 调用）
 */
public interface BillingInitCallback {
    void onInitResult(boolean success, String error);
}
