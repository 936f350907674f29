/*
 * Single no-argument method; no result data reaches the listener.
 */
package com.raltara.andsdk.ui.fragment;

/**
 * 页面流程结束回调
 */
public interface CompletionCallback {
    void onComplete();
}
