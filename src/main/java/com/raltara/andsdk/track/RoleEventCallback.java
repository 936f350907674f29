/*
 * Drops the response data and logs only the success flag and message. A failed upload changes no
 * state.
 */
package com.raltara.andsdk.track;

import com.raltara.andsdk.network.ResponseCallback;
import com.raltara.andsdk.utils.CommonUtils;

/**
 * Result of the "role" event upload; only logged.
 */
public final class RoleEventCallback implements ResponseCallback {
    @Override
    public void onResult(boolean success, Object data, String msg) {
        CommonUtils.logDebug("Track event [role] result: %s %s", success, msg);
    }
}
