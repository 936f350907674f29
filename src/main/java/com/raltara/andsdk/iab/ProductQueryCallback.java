/*
 * Called once per product-details query with the success flag, the product map and error text.
 */
package com.raltara.andsdk.iab;

import java.util.Map;

/**
 * 商品目录查询结果（ProductDetailsListener 调用），products 为 商品 id -> {price, currency, name}
 */
public interface ProductQueryCallback {
    void onQueryResult(boolean success, Map<String, Map<String, String>> products, String error);
}
