/*
 * SessionResponseHandler subclass built with a null first argument and the caller's callback.
 */
package com.raltara.andsdk.network;

public final class ThirdLoginCallback extends SessionResponseHandler {
    public ThirdLoginCallback(ResponseCallback callback) {
        super(null, callback);
    }
}
