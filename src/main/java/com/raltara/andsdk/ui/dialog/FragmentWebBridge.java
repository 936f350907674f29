package com.raltara.andsdk.ui.dialog;

import android.webkit.JavascriptInterface;

import com.raltara.andsdk.ui.SdkAccountUi;
import com.raltara.andsdk.utils.CommonUtils;

import org.json.JSONObject;

public final class FragmentWebBridge {
    public final WebCardDialog fragment;

    public FragmentWebBridge(WebCardDialog fragment) {
        this.fragment = fragment;
    }


    @JavascriptInterface
    public void starCloseWindow() {
        fragment.dismissAllowingStateLoss();
    }

    @JavascriptInterface
    public void starIabPurchase(String json) {
        try {
            CommonUtils.logDebug("iab request from webview: " + json);
            if (json == null) {
                json = "{}";
            }
            JSONObject jo = new JSONObject(json);
            String storePId = jo.optString("productId");
            String storePointsPId = jo.optString("payId");
            String count = jo.optString("amount");
            String currencyCode = jo.optString("currencyCode");
            String extras = jo.optString("extra");

            if (fragment.purchaseListener != null) {
                fragment.purchaseListener.onIabPurchase(storePId, storePointsPId, count, currencyCode, extras);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void starOpenBrowser(String url) {
        SdkAccountUi.openUrl(true, url);
    }
}
