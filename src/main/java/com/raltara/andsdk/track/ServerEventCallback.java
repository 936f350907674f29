/*
 * Ignores the response data and logs the success flag and server message. Nothing else happens on
 * failure.
 */
package com.raltara.andsdk.track;

import com.raltara.andsdk.network.ResponseCallback;
import com.raltara.andsdk.utils.CommonUtils;

/**
 * Result of the "server" event upload; only logged.
 */
public final class ServerEventCallback implements ResponseCallback {
    @Override
    public void onResult(boolean success, Object data, String msg) {
        CommonUtils.logDebug("Track event [server] result: %s %s", success, msg);
    }
}
