package com.raltara.andsdk.network;

/**
 * Same call shape as ResponseCallback, for callers that take the response's data map.
 */
public interface ResultCallback extends ResponseCallback {
}
