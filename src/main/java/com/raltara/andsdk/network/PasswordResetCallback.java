/*
 * Passes the password reset request result on unchanged, adding nothing to ApiResponseHandler.
 */
package com.raltara.andsdk.network;

/**
 * /password/reset-request 的结果，原样交给调用方
 */
public final class PasswordResetCallback extends ApiResponseHandler {
    public PasswordResetCallback(ResponseCallback callback) {
        super(callback);
    }
}
