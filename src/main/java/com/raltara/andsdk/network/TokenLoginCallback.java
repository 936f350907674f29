/*
 * Wraps the saved-token login's result lambda in MainFragment as a SessionResponseHandler.
 */
package com.raltara.andsdk.network;

public final class TokenLoginCallback extends SessionResponseHandler {
    public TokenLoginCallback(ResponseCallback callback) {
        super(null, callback);
    }
}
