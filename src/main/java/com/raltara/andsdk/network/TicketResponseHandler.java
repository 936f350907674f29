/*
 * On success it reads the "url" entry of the response map and shows it through the stored
 * CustomerServiceDialog. On failure it logs the server message, shows it as a toast and never
 * touches the dialog.
 */
package com.raltara.andsdk.network;

import com.raltara.andsdk.ui.CustomerServiceDialog;
import com.raltara.andsdk.ui.SdkAccountUi;
import com.raltara.andsdk.utils.CommonUtils;

import java.util.Map;

/**
 * /yooland/ticket 的结果：成功时打开工单页面，失败时提示服务器的消息
 */
public final class TicketResponseHandler implements ResponseCallback {
    public final CustomerServiceDialog dialog;

    public TicketResponseHandler(CustomerServiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean success, Object data, String msg) {
        if (!success) {
            CommonUtils.logDebug("Customer service failed: %s", msg);
            SdkAccountUi.showToast(msg);
            return;
        }
        // Success data must be a map. A missing "url" reaches dialog.show as null.
        Map<String, Object> map = (Map<String, Object>) data;
        dialog.show((String) map.get("url"));
    }
}
