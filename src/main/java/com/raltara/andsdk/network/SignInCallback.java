/*
 * Sign-in handler that keeps the typed email as the fallback session email.
 */
package com.raltara.andsdk.network;

public final class SignInCallback extends SessionResponseHandler {
    public SignInCallback(String email, ResponseCallback callback) {
        super(email, callback);
    }
}
