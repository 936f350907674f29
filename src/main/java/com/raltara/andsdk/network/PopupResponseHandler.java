/*
 * Routes the popup response. A failure goes to onFailed with the message; a success opens the
 * popup named in data with its url.
 */
package com.raltara.andsdk.network;

import com.raltara.andsdk.iab.PopupCallback;

import java.util.Map;

/**
 * /yooland/popup 的结果：该类型有弹窗时交给 PopupCallback 打开，没有时报告失败
 */
public final class PopupResponseHandler implements ResponseCallback {
    public final PopupCallback callback;

    public PopupResponseHandler(PopupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, Object data, String msg) {
        if (!success) {
            callback.onFailed(msg);
            return;
        }
        // A success response must hold name and url as text; a missing one reaches onPopup as
        // null.
        Map<String, Object> map = (Map<String, Object>) data;
        callback.onPopup((String) map.get("name"), (String) map.get("url"));
    }
}
