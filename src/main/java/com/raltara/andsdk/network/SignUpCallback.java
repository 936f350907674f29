/*
 * Sign-up handler with no fallback email, so only the response supplies one.
 */
package com.raltara.andsdk.network;

public final class SignUpCallback extends SessionResponseHandler {
    public SignUpCallback(ResponseCallback callback) {
        super(null, callback);
    }
}
