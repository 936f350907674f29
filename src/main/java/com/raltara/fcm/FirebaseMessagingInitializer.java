/*
 * Hooks push messaging into the SDK lifecycle. After the SDK reports that it is initialized, it
 * asks for notification permission and, if permission is granted, fetches the FCM registration
 * token and hands the result to PushTokenListener. getModule returns the process-wide
 * PushTokenModule singleton.
 */
package com.raltara.fcm;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessaging;
import com.raltara.andsdk.internal.SdkContext;
import com.raltara.andsdk.module.callback.SdkModule;
import com.raltara.andsdk.utils.CommonUtils;
import com.raltara.andsdk.utils.PermissionUtils;

public class FirebaseMessagingInitializer implements SdkModule {
    @Override
    public PushTokenModule getModule() {
        return PushTokenModule.getInstance();
    }

    public void preSdkInitialization(Context context) {

    }

    @Override
    public void OnSdkInitialized(Context context) {
        requestNotificationPermission();
    }

    @Override
    public void OnSdkUserLogined() {

    }

    public void requestNotificationPermission(){
        // Below Android 13 (TIRAMISU), no permission is requested and no token is fetched on this
        // path.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU){
            // The SDK's current activity hosts the permission request; a denied request ends
            // without a token fetch.
            PermissionUtils.requestNotificationPermission(SdkContext.getCurrentActivity(), isGranted -> {
                if(isGranted){
                    CommonUtils.logDebug("Notification Permission is granted");
                    PushTokenModule module = getModule();
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new PushTokenListener(module));
                }
            });
        }
    }


    @Override
    public void onActivityCreated(Activity activity) {

    }
}
