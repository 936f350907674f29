/*
 * SessionResponseHandler subclass that passes null and the caller's callback to its parent.
 */
package com.raltara.andsdk.network;

public final class ThirdUpgradeCallback extends SessionResponseHandler {
    public ThirdUpgradeCallback(ResponseCallback callback) {
        super(null, callback);
    }
}
