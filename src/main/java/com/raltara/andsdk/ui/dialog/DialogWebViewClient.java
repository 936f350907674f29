/*
 * Keeps every navigation inside the hosting WebView. Each link is loaded into the same view and
 * the override returns true, so pages in WebDialogFragment do not hand links to another app.
 */
package com.raltara.andsdk.ui.dialog;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在对话框中使用的 WebViewClient，阻止外部浏览器打开
 */
public final class DialogWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        view.loadUrl(url);
        return true; // 返回 true 表示不应让系统处理该 URL
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 所有跳转在内部加载
        view.loadUrl(url);
        return true; // 返回 true 表示不应让系统处理该 URL
    }
}
