/*
 * After the base application's own startup, this starts RaltaRaSDK initialization with the
 * application instance. The completion listener only logs the result: a debug line on success, or
 * an error line carrying the returned message on failure.
 */
package com.valrovan.raltara;

import android.util.Log;

import com.raltara.andsdk.RaltaRaSDK;
import com.raltara.andsdk.external.JoySdkListener;
import com.valrovan.application.CompatApplication;

import java.util.Map;

public class CustomApplication extends CompatApplication {

    private static final String TAG = "CustomApplication";

    @Override
    public void onCreate() {
        // This runs first so that the base class setup is complete before the SDK starts
        // initializing.
        super.onCreate();
        
        RaltaRaSDK.initializeSdkWithApplication(this, new JoySdkListener.OnInitializationFinishedListener() {
            @Override
            public void onInitializationFinished(boolean success, Map<String, Object> info, String message) {
                if (success) {
                    Log.d(TAG, "SDK初始化成功");
                } else {
                    Log.e(TAG, "SDK初始化失败: " + message);
                }
            }
        });
    }

}
