/*
 * Registers Google Play billing as an SDK module whose only job is to expose one
 * GooglePlayManager, created when the class loads and returned from getModule. All lifecycle
 * callbacks are empty, so no billing connection starts here.
 */
package com.raltara.googleiab;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.raltara.andsdk.module.callback.SdkModule;

/**
 * Initializer of GooglePlayManager
 */
@SuppressWarnings("unused")
public class GooglePlayInitializer implements SdkModule {
    private static GooglePlayManager instance = new GooglePlayManager();
    
    public void preSdkInitialization(Context context) {
        
    }
    
    @Override
    public void OnSdkInitialized(Context context) {
    }
    
    @Override
    public void OnSdkUserLogined() {
    }
    
    @Override
    public void onActivityCreated(@NonNull Activity activity) {
        
    }
    
    @NonNull
    @Override
    public GooglePlayManager getModule() {
        return instance;
    }
}
