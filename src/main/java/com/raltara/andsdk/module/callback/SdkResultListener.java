/*
 * Callback receiving a success flag, string parameters and an error message.
 */
package com.raltara.andsdk.module.callback;

import java.util.Map;

public interface SdkResultListener {
    void onResult(boolean success, Map<String, String> params, String error);
}
