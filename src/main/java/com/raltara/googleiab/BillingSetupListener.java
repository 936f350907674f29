/*
 * Receives the Play Billing connection outcome for a GooglePlayManager and writes it into the
 * manager's connected and disconnected flags. A successful setup marks the manager connected and
 * reports success to its initCallback. Every other response code is logged, marks it not connected
 * and reports failure with the code and debug message. A lost connection, or a
 * SERVICE_DISCONNECTED setup result, schedules connectBillingClient on the main-thread handler
 * after ten seconds, so retries continue while those failures repeat.
 */
package com.raltara.googleiab;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.raltara.andsdk.utils.MainThreadHolder;
import com.raltara.andsdk.utils.CommonUtils;

/**
 * BillingClientStateListener implementation
 */
public final class BillingSetupListener implements BillingClientStateListener {
    public final GooglePlayManager manager;
    
    public BillingSetupListener(GooglePlayManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void onBillingServiceDisconnected() {
        CommonUtils.logDebug("Billing service disconnected");
        // Clearing connected matters because connectBillingClient skips starting a connection
        // while connected is still true.
        manager.disconnected = true;
        manager.connected = false;
        
        // Try to reconnect after 10 seconds
        MainThreadHolder.handler.postDelayed(() -> manager.connectBillingClient(), 10000);
    }
    
    @Override
    public final void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // Any setup result, success or failure, ends the disconnected state; connected is decided
        // per response code below.
        manager.disconnected = false;
        
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                CommonUtils.logDebug("Billing service connected");
                manager.connected = true;
                if (manager.initCallback != null) {
                    manager.initCallback.onInitResult(true, null);
                }
                // Returns rather than breaks so the shared failure handling after the switch is
                // skipped.
                return;
                
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                CommonUtils.logDebug("Developer error: Incorrect API usage");
                break;
                
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                CommonUtils.logDebug("Service disconnected: try to reconnect later");
                // Try reconnect after 10 seconds
                MainThreadHolder.handler.postDelayed(() -> manager.connectBillingClient(), 10000);
                break;
                
            case BillingClient.BillingResponseCode.NETWORK_ERROR:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                CommonUtils.logDebug("Service unavailable: network problem or Play Store busy");
                break;
                
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                CommonUtils.logDebug("Billing unavailable: Play Store not supported or missing");
                break;
                
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                CommonUtils.logDebug("Feature not supported on this device");
                break;
                
            case BillingClient.BillingResponseCode.ERROR:
                CommonUtils.logDebug("Generic error occurred");
                break;
                
            default:
                CommonUtils.logDebug("Unknown billing setup result: " + billingResult.getResponseCode());
                break;
        }
        
        // Reached for every code except OK; for instance a code of 3 with debug message "busy"
        // yields the error "IAP init error: [3] busy".
        manager.connected = false;
        if (manager.initCallback != null) {
            manager.initCallback.onInitResult(false, "IAP init error: [" + billingResult.getResponseCode() + "] " + billingResult.getDebugMessage());
        }
    }
}
