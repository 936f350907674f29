/*
 * Callback receiving three untyped values: success, result and error message.
 */
package com.raltara.andsdk.utils;

/**
 * 带三个参数的回调接口。
 */
public interface TripleCallback {
    void accept(Object success, Object result, Object errorMsg);
}
