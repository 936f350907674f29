/*
 * Opens the given url through SdkAccountUi.openUrl, with false as its flag.
 */
package com.raltara.andsdk.ui;

/**
 * 客服中心：服务器返回的工单页面在 SDK 的 WebView 中打开
 */
public final class CustomerServiceDialog {

    public void show(String url) {
        SdkAccountUi.openUrl(false, url);
    }
}
