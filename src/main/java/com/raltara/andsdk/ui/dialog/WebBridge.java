/*
 * Exposes methods to the page in WebDialogFragment under the JavaScript name android. The page can
 * close that dialog, open a URL through SdkAccountUi, or open a second page in a centred
 * WebCardDialog sized by the card's own rules. The half-screen call needs SdkContext to have a
 * current activity.
 */
package com.raltara.andsdk.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.raltara.andsdk.internal.SdkContext;
import com.raltara.andsdk.ui.SdkAccountUi;
import com.raltara.andsdk.utils.CommonUtils;

import org.json.JSONObject;

public final class WebBridge {
    public final WebDialogFragment fragment;

    public WebBridge(WebDialogFragment fragment) {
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
            if(json == null) {
                json = "{}";
            }
            JSONObject jo = new JSONObject(json);
            String productId = jo.optString("productId");
            String payId = jo.optString("payId");
            String amount = jo.optString("amount");
            String currencyCode = jo.optString("currencyCode");
            String extra = jo.optString("extra");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void starOpenBrowser(String url) {
        SdkAccountUi.openUrl(true, url);
    }

    /**
     * Opens a URL in a half-screen WebView dialog
     * @param url URL to load in the WebView dialog
     */
    @JavascriptInterface
    public void starOpenHalfScreenWeb(String url) {
        // When no activity is current, the method returns silently and the page's request is
        // dropped.
        Activity activity = SdkContext.getCurrentActivity();
        if (activity == null) {
            return;
        }

        // Setting both sizes to zero makes WebCardDialog choose 5:3 in landscape or 2:3 in
        // portrait, capped at 90% of the screen.
        Bundle args = new Bundle();
        args.putString("url", url);
        // 0 lets the dialog compute its own size
        args.putInt("pref_w", 0);
        args.putInt("pref_h", 0);

        // No purchaseListener or dismissCallback is attached on this path, so the card's bridge
        // skips purchase forwarding.
        WebCardDialog dialog = new WebCardDialog();
        dialog.setArguments(args);

        FragmentManager fragmentManager = activity.getFragmentManager();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
        // Shown under the tag web on the current activity's framework FragmentManager, not on a
        // child manager of this dialog.
        dialog.show(fragmentManager, "web");
    }
}
