/*
 * Exposes methods to the page in WebCardDialog under the JavaScript name android. The page can
 * close the dialog, send a purchase request or open a URL through SdkAccountUi. The purchase JSON
 * is read field by field and passed to the dialog's purchaseListener.
 */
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
            // A null payload becomes an empty object, so optString returns empty strings for every
            // field. Malformed JSON throws instead, is printed below, and skips the listener.
            if (json == null) {
                json = "{}";
            }
            JSONObject jo = new JSONObject(json);
            String productId = jo.optString("productId");
            String payId = jo.optString("payId");
            String amount = jo.optString("amount");
            String currencyCode = jo.optString("currencyCode");
            String extra = jo.optString("extra");

            if (fragment.purchaseListener != null) {
                fragment.purchaseListener.onIabPurchase(productId, payId, amount, currencyCode, extra);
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
