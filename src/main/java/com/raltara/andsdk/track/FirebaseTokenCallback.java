/*
 * Finishes one push token upload. The token captured at construction is stored under
 * "firebasePushToken" in SharedPrefs on success, and the failure message is logged otherwise. The
 * static TrackManager.isSyncingPushToken flag is reset after either branch, so it never stays set
 * once a result has arrived, whatever the outcome.
 */
package com.raltara.andsdk.track;

import com.raltara.andsdk.network.ResponseCallback;
import com.raltara.andsdk.utils.CommonUtils;
import com.raltara.andsdk.utils.SharedPrefs;

/**
 * Result of a push token upload. On success the token is saved, so the same token is not uploaded
 * again; either way the upload is no longer in flight.
 */
public final class FirebaseTokenCallback implements ResponseCallback {
    public final TrackManager trackManager;
    /** The token being uploaded, taken when the upload starts, so a newer token is not marked as sent. */
    public final String token;

    public FirebaseTokenCallback(TrackManager trackManager) {
        this.trackManager = trackManager;
        this.token = trackManager.pushToken;
    }

    @Override
    public void onResult(boolean success, Object data, String msg) {
        if (success) {
            SharedPrefs.getInstance().putString("firebasePushToken", token);
        } else {
            CommonUtils.logDebug("Upload firebase push token failed: %s", msg);
        }
        TrackManager.isSyncingPushToken = false;
    }
}
