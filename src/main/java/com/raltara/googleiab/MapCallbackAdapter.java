/*
 * Adapts the network layer's ResultCallback to an SdkResultListener by passing success and error
 * through unchanged and casting the data object to a map of strings.
 */
package com.raltara.googleiab;

import androidx.annotation.NonNull;

import com.raltara.andsdk.module.callback.SdkResultListener;
import com.raltara.andsdk.network.ResultCallback;

import java.util.Map;

public final class MapCallbackAdapter implements ResultCallback {
    public final SdkResultListener callback;
    
    public MapCallbackAdapter(@NonNull SdkResultListener callback) {
        this.callback = callback;
    }
    
    @Override
    public final void onResult(boolean success, Object data, String error) {
        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>)data;
        callback.onResult(success, map, error);
    }
}
