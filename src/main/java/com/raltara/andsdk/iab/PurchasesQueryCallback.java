/*
 * Receives owned purchases as maps of text fields, and separately any pre-registration purchase
 * the query finds.
 */
package com.raltara.andsdk.iab;

import java.util.List;
import java.util.Map;

/**
 * 已购商品查询结果（PurchasesQueryListener 调用）
 */
public interface PurchasesQueryCallback {
    void onQueryResult(boolean success, List<Map<String, String>> purchases, String error);

    void onPreRegistrationPurchase(Map<String, String> purchase);
}
