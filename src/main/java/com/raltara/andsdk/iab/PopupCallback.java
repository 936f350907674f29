/*
 * Handles a popup result. It opens the page in the SDK's web card and reports success with the
 * popup name. It reports failure when no web card could be shown or the request failed. Purchases
 * started from the page are bought through RaltaRaSDK for the role held in SdkSession.
 */
package com.raltara.andsdk.iab;

import com.raltara.andsdk.RaltaRaSDK;
import com.raltara.andsdk.external.JoySdkListener;
import com.raltara.andsdk.ui.SdkAccountUi;
import com.raltara.andsdk.ui.dialog.WebCardDialog;
import com.raltara.andsdk.utils.CommonUtils;
import com.raltara.andsdk.utils.SdkSession;

/**
 * 弹窗：页面在 SDK 的网页卡片（openWebPage）中打开，页面发起的内购走 SDK 的购买流程
 */
public final class PopupCallback {
    public final JoySdkListener.OnPopupResultListener listener;

    public PopupCallback(JoySdkListener.OnPopupResultListener listener) {
        this.listener = listener;
    }

    public void onPopup(String name, String url) {
        // A null dialog is reported to the listener as a failure, and no purchase listener is
        // attached.
        WebCardDialog dialog = SdkAccountUi.openWebPage(url);
        if (dialog == null) {
            listener.onResult(false, "Cant show popup without activity");
            return;
        }
        // Server and role are read from SdkSession when the page asks to buy, not when the popup
        // opens.
        dialog.purchaseListener = (productId, payId, amount, currencyCode, extra) ->
                RaltaRaSDK.purchaseProductWithId(productId, SdkSession.serverId, SdkSession.serverName,
                        SdkSession.roleId, SdkSession.roleName,
                        (successful, id, tips) -> CommonUtils.logDebug("Popup purchase [%s] finished: %s %s", id, successful, tips));
        listener.onResult(true, name);
    }

    public void onFailed(String msg) {
        listener.onResult(false, msg);
    }
}
