/*
 * Passes the account deletion result on unchanged, adding nothing to ApiResponseHandler.
 */
package com.raltara.andsdk.network;

/**
 * /user/deletion 的结果（data 含注销页面 url），原样交给调用方
 */
public final class DeleteAccountCallback extends ApiResponseHandler {
    public DeleteAccountCallback(ResponseCallback callback) {
        super(callback);
    }
}
