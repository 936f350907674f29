/*
 * Discards the response data and sends the success flag and message only to the debug log. A
 * failure triggers nothing else.
 */
package com.raltara.andsdk.track;

import com.raltara.andsdk.network.ResponseCallback;
import com.raltara.andsdk.utils.CommonUtils;

/**
 * Result of the "enter" event upload; only logged.
 */
public final class EnterEventCallback implements ResponseCallback {
    @Override
    public void onResult(boolean success, Object data, String msg) {
        CommonUtils.logDebug("Track event [enter] result: %s %s", success, msg);
    }
}
