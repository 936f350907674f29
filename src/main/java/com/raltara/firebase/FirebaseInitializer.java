/*
 * Plugs Firebase Analytics into the SDK's module lifecycle. A single FirebaseTracker is built when
 * the class loads, using SdkContext's context. That tracker is what getModule returns, and it also
 * holds the analytics instance used at login. On SDK initialization the current activity is
 * checked for Google Play services, and a failed check only logs an error. On user login the
 * session's user ID and email are pushed to Analytics as the user ID and an "email" user property.
 */
package com.raltara.firebase;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.raltara.andsdk.internal.SdkContext;
import com.raltara.andsdk.module.callback.SdkModule;
import com.raltara.andsdk.utils.CommonUtils;
import com.raltara.andsdk.utils.SdkSession;

@SuppressWarnings("unused")
public class FirebaseInitializer implements SdkModule {
    /**
     * Static, so the tracker, and the FirebaseApp initialization in its constructor, happen once
     * at class load, ahead of any lifecycle callback, with whatever context SdkContext holds then.
     */
    private static FirebaseTracker tracker = new FirebaseTracker(SdkContext.getContext());
    
    public void preSdkInitialization(Context context) {
        
    }
    
    @Override
    public void OnSdkInitialized(Context context) {
        Activity activity = SdkContext.getCurrentActivity();
        // A false result only produces a log line; the method returns normally either way.
        if (!checkGooglePlayServicesAvailable(activity)) {
            Log.e("RaltaRaSDK", "Cant init firebase without google play services");
        }
    }
    
    @Override
    public void OnSdkUserLogined() {
        String userId = SdkSession.getUserId();
        FirebaseAnalytics analytics = tracker.analytics;
        if (analytics == null) {
            CommonUtils.logDebug("can not set firebase user id without initialization");
        } else {
            analytics.setUserId(userId);
        }
        
        String email = SdkSession.email;
        // A missing email is sent as an empty string rather than null.
        if (email == null) email = "";
        if (analytics == null) {
            CommonUtils.logDebug("can not set firebase email without initialization");
            return;
        }
        analytics.setUserProperty("email", email);
    }
    
    @Override
    public void onActivityCreated(@NonNull Activity activity) {
        
    }
    
    @NonNull
    @Override
    public Object getModule() {
        return tracker;
    }
    
    
    /**
     *
     * 判断当前设备是否支持Google Play Services
     *
     * @param activity 当前Activity对象
     * @return true表示支持并可用，false表示不支持或未安装/未启用
     */
    public boolean checkGooglePlayServicesAvailable(final Activity activity) {
        // An activity that is null, finishing or destroyed counts as unavailable, and no
        // resolution dialog is attempted for it.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        
        if (resultCode == ConnectionResult.SUCCESS) {
            // Google Play Services 可用
            return true;
        } else {
            // 不可用时，根据错误类型进行提示
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                // 可以通过用户操作解决的问题（如需要更新）
                googleApiAvailability.makeGooglePlayServicesAvailable(activity);
            } else {
                // 不可修复的错误
                Log.e("JoySDK", "设备不支持 Google Play Services");
            }
            return false;
        }
    }

}
