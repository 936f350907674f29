/*
 * Handles the /user/link response. On success it opens the returned url in the browser and passes
 * the url to the listener. On failure it passes the message. A null listener is skipped in both
 * cases.
 */
package com.raltara.andsdk.iab;

import com.raltara.andsdk.external.JoySdkListener;
import com.raltara.andsdk.network.ResponseCallback;
import com.raltara.andsdk.ui.SdkAccountUi;

import java.util.Map;

/**
 * /user/link 的结果：第三方充值页面在浏览器中打开，listener 收到 url；失败时收到原因。listener 可为 null
 */
public final class TppResultCallback implements ResponseCallback {
    public final JoySdkListener.OnTppResultListener listener;

    public TppResultCallback(JoySdkListener.OnTppResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, Object data, String msg) {
        if (!success) {
            if (listener != null) {
                listener.onResult(false, msg);
            }
            return;
        }
        // A successful data map must carry url; it is opened before the listener is told.
        String url = (String) ((Map<String, Object>) data).get("url");
        SdkAccountUi.openUrl(true, url);
        if (listener != null) {
            listener.onResult(true, url);
        }
    }
}
