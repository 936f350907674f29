// Stand-in for the fusion SDK's error type (com.valrovan.sdk.exception.ValroVanFusionException), host code.
package com.valrovan.sdk.exception;

public class ValroVanFusionException extends Exception {
    public ValroVanFusionException(String message) {
        super(message);
    }
}
