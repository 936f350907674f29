/*
 * Translates a Play Billing consume response into the SDK's ConsumeCallback. An OK code reports
 * success with no error; any other code is logged and reported as failure carrying the billing
 * debug message. The purchase token passed back by the billing library is not forwarded.
 */
package com.raltara.googleiab;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.raltara.andsdk.iab.ConsumeCallback;
import com.raltara.andsdk.utils.CommonUtils;

public final class ConsumeListener implements ConsumeResponseListener {
    public final ConsumeCallback callback;
    
    public ConsumeListener(ConsumeCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            callback.onConsumeResult(true, null);
        } else {
            CommonUtils.logDebug("consumeAsync failed: %s", billingResult.getDebugMessage());
            callback.onConsumeResult(false, billingResult.getDebugMessage());
        }
    }
}
