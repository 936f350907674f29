// Stand-in for the fusion SDK's request callback (com.valrovan.sdk.common.IResponse), host code.
package com.valrovan.sdk.common;

import com.valrovan.sdk.exception.ValroVanFusionException;

public interface IResponse<T> {
    void onStart();

    void onComplete(T result);

    void onError(ValroVanFusionException exception);
}
