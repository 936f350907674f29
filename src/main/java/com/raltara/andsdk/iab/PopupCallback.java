package com.raltara.andsdk.iab;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;

import com.raltara.andsdk.RaltaRaSDK;
import com.raltara.andsdk.external.JoySdkListener;
import com.raltara.andsdk.internal.SdkContext;
import com.raltara.andsdk.ui.dialog.WebCardDialog;
import com.raltara.andsdk.utils.CommonUtils;
import com.raltara.andsdk.utils.SdkSession;

/**
 * 弹窗：页面在当前 Activity 的 WebCardDialog 中打开，页面发起的内购走 SDK 的购买流程
 */
public final class PopupCallback {
    public final JoySdkListener.OnPopupResultListener listener;

    public PopupCallback(JoySdkListener.OnPopupResultListener listener) {
        this.listener = listener;
    }

    public void onPopup(String name, String url) {
        Activity activity = SdkContext.getCurrentActivity();
        if (activity == null) {
            listener.onResult(false, "Cant show popup without activity");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("pref_w", 0);
        bundle.putInt("pref_h", 0);
        WebCardDialog dialog = new WebCardDialog();
        dialog.setArguments(bundle);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.purchaseListener = (productId, payId, amount, currencyCode, extra) ->
                RaltaRaSDK.purchaseProductWithId(productId, SdkSession.serverId, SdkSession.serverName,
                        SdkSession.roleId, SdkSession.roleName,
                        (successful, id, tips) -> CommonUtils.logDebug("Popup purchase [%s] finished: %s %s", id, successful, tips));
        dialog.show(activity.getFragmentManager(), "popup");
        listener.onResult(true, name);
    }

    public void onFailed(String msg) {
        listener.onResult(false, msg);
    }
}
