// Stand-in for Google Play Billing's ConsumeResponseListener: receives a consume result and the purchase token.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
