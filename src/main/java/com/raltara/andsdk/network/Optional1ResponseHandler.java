/*
 * Passes the optional1 event response to Optional1Callback with only the success flag and message;
 * the data object is dropped.
 */
package com.raltara.andsdk.network;

import com.raltara.andsdk.iab.Optional1Callback;

/**
 * /standard-event/optional1 的结果交给 Optional1Callback
 */
public final class Optional1ResponseHandler implements ResponseCallback {
    public final Optional1Callback callback;

    public Optional1ResponseHandler(Optional1Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, Object data, String msg) {
        callback.onResult(success, msg);
    }
}
