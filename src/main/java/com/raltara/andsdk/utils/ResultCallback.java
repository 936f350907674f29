/*
 * Reports an account operation's outcome as a result object and an error message.
 */
package com.raltara.andsdk.utils;

/**
 * 账号操作结果：result 为 Boolean，errorMsg 为失败原因
 */
public interface ResultCallback {
    void onResult(Object result, Object errorMsg);
}
