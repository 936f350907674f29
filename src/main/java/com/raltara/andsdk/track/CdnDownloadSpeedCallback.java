/*
 * Ignores the response data and writes the success flag and server message to the debug log. A
 * failed upload has no other effect.
 */
package com.raltara.andsdk.track;

import com.raltara.andsdk.network.ResponseCallback;
import com.raltara.andsdk.utils.CommonUtils;

/**
 * Result of the "cdnDownloadSpeed" event upload; only logged.
 */
public final class CdnDownloadSpeedCallback implements ResponseCallback {
    @Override
    public void onResult(boolean success, Object data, String msg) {
        CommonUtils.logDebug("Track event [cdnDownloadSpeed] result: %s %s", success, msg);
    }
}
