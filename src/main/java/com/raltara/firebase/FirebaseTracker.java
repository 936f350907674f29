/*
 * Wraps Firebase Analytics as the SDK's event sink. The constructor initializes the default
 * FirebaseApp and takes the Analytics instance. onEventWithData copies each map entry into a
 * Bundle of string values before logging the event. The three-argument onEvent does nothing.
 */
package com.raltara.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.raltara.andsdk.module.callback.LoginListener;
import com.raltara.andsdk.utils.CommonUtils;

import java.util.Map;
import java.util.Set;

public final class FirebaseTracker implements LoginListener {
    public final FirebaseAnalytics analytics;
    
    
    public FirebaseTracker(Context context) {
        FirebaseApp.initializeApp(context);
        analytics = FirebaseAnalytics.getInstance(context);
    }
    
    @Override
    public final void onEventWithData(String event, Map data) {
        if (analytics == null) {
            CommonUtils.logDebug("can not track firebase event [%s] without initialization", event);
            return;
        }
        
        Bundle bundle = new Bundle();
        if (data != null) {
            //noinspection unchecked
            for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>)data.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        analytics.logEvent(event, bundle);
    }
    
    @Override
    public final void onEvent(String productId, String price, String currencyCode) {
    }
}
