/*
 * One product from /start: its store id and price, both kept as text.
 */
package com.raltara.andsdk.network;

/**
 * 商品配置（来自 /start 的 products）
 */
public final class ProductConfig {
    public String productId;
    public String price;
}
