/*
 * SessionResponseHandler subclass created with a null first argument and the given callback.
 */
package com.raltara.andsdk.network;

public final class UpgradeCallback extends SessionResponseHandler {
    public UpgradeCallback(ResponseCallback callback) {
        super(null, callback);
    }
}
