/*
 * Callback that delivers a result as a map from string keys to values.
 */
package com.raltara.andsdk.internal;

import java.util.Map;

public interface MapCallback {
    void onResult(Map<String, Object> params);
}
