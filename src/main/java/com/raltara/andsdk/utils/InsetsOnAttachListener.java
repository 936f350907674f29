/*
 * Waits for a view to attach to a window, then removes itself and asks ViewCompat to dispatch
 * window insets, so the request runs once after attach.
 */
package com.raltara.andsdk.utils;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * View 挂载到窗口后自移除并请求应用 WindowInsets 的监听器。
 */
public final class InsetsOnAttachListener implements View.OnAttachStateChangeListener {
    public InsetsOnAttachListener() {}

    @Override
    public void onViewAttachedToWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        ViewCompat.requestApplyInsets(v);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
