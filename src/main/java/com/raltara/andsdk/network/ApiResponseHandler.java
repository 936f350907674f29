/*
 * Base for response handlers that pass every result on to the wrapped callback unchanged;
 * SessionResponseHandler acts first and then calls super.
 */
package com.raltara.andsdk.network;

/**
 * Hands the response's data map on to the callback.
 */
public class ApiResponseHandler implements ResponseCallback {
    public final ResponseCallback callback;

    public ApiResponseHandler(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, Object data, String msg) {
        callback.onResult(success, data, msg);
    }
}
