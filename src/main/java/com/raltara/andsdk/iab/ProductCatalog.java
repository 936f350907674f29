/*
 * Product list that is cleared and refilled on each successful /start, then read when product
 * details are queried.
 */
package com.raltara.andsdk.iab;

import com.raltara.andsdk.network.ProductConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * /start 下发的商品配置（StartResponseHandler 填充）
 */
public final class ProductCatalog {
    public final List<ProductConfig> products = new ArrayList<>();
}
