/*
 * A URLSpan whose click sends an ACTION_VIEW intent for its URL, using the stored context or else
 * the clicked view's, and logs instead of throwing when starting it fails.
 */
package com.raltara.andsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;

/**
 * 点击时以 ACTION_VIEW 打开链接的 URLSpan，打开失败时只记录日志
 */
public final class SafeUrlSpan extends URLSpan {
    public final Context context;

    public SafeUrlSpan(Context context, String url) {
        super(url);
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        // 若主动传入 context 则使用, 否则从 widget 获取
        Context targetContext = context != null ? context : widget.getContext();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getURL()));
        if (!(targetContext instanceof Activity)) {
            // 非 Activity 的 Context 需要 FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            // If no app handles the URI, startActivity throws ActivityNotFoundException; it is
            // caught here so the click leaves the app running.
            targetContext.startActivity(intent);
        } catch (Exception e) {
            Log.w("RaltaraSDK", "Failed to open rich text link: " + this.getURL(), e);
        }
    }
}
