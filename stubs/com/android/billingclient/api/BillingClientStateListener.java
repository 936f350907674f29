// Stand-in for Google Play Billing's BillingClientStateListener: told the outcome of startConnection.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
