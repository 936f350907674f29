package com.raltara.andsdk.module.callback;

import java.util.Map;

/**
 * 模块事件监听器
 */
public interface LoginListener {
    /**
     * Module objects implementing this are collected into eventListeners by registerInitializer.
     */
    void onEvent(String productId, String price, String currencyCode);

    void onEventWithData(String event, Map<String, Object> data);
}
