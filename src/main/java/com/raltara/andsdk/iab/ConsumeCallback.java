/*
 * Reports whether consuming a purchase succeeded, with error text otherwise.
 */
package com.raltara.andsdk.iab;

/**
 * 消耗结果（ConsumeListener 调用）
 */
public interface ConsumeCallback {
    void onConsumeResult(boolean success, String error);
}
