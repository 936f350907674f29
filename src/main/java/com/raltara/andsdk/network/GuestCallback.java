/*
 * Guest login handler with no fallback email, so the session email comes only from the response.
 */
package com.raltara.andsdk.network;

public final class GuestCallback extends SessionResponseHandler {
    public GuestCallback(ResponseCallback callback) {
        super(null, callback);
    }
}
