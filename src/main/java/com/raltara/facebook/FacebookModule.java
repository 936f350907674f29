/*
 * Acts as the SDK's Facebook module: it forwards custom events and purchases to the Facebook
 * app-event logger and starts a read-permission login. Its public fields are filled by the
 * initializer's static block. Each method checks the field it needs and, when that field is null,
 * logs or reports instead of acting. login stores the caller's listener, and the login result
 * callback reads it when the Facebook flow ends.
 */
package com.raltara.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.raltara.andsdk.iab.IabManager;
import com.raltara.andsdk.module.callback.AuthResultListener;
import com.raltara.andsdk.module.callback.LoginListener;
import com.raltara.andsdk.network.ProductConfig;
import com.raltara.andsdk.utils.CommonUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.Map;
import java.util.Set;

public final class FacebookModule implements com.raltara.andsdk.module.callback.FacebookModule, LoginListener {
    /**
     * Set by the initializer; while it is null, login fails at once.
     */
    public CallbackManager callbackManager;
    /**
     * Holds the listener from the latest login call; a new call replaces it, so only the newest
     * caller hears the result.
     */
    public AuthResultListener loginListener;
    public AppEventsLogger eventLogger;

    @Override
    public final void onEventWithData(String eventName, Map params) {
        if (eventLogger == null) {
            CommonUtils.logDebug("can not track facebook event [%s] without initialization", eventName);
            return;
        }
        Bundle fillParams = new Bundle();
        if (params != null) {
            // Each key and value is cast to String, so a map with a non-String key or value throws
            // ClassCastException here before anything is logged.
            Set<Map.Entry> entrySet = (Set<Map.Entry>) params.entrySet();
            for (Map.Entry entry: entrySet) {
                fillParams.putString((String)entry.getKey(), (String)entry.getValue());

            }
        }
        eventLogger.logEvent(eventName, fillParams);
    }

    @Override
    public final void onEvent(String productId, String amountString, String currencyCode) {
        Log.d("RaltaraSDK",  "track fb purchase event: "+productId);

        if (eventLogger == null) {
            CommonUtils.logDebug("can not track facebook event without initialization");
            return;
        }
        String amount = amountString;
        String currency = currencyCode;
        // 本地产品配置
        String configuredPrice = "";
        // A catalog product whose id equals productId overrides the caller's amount and currency.
        // For example, a configured price of "0.99" is logged as 0.99 USD whatever amountString
        // was.
        for(ProductConfig entry : IabManager.productCatalog.products){
            // The first match wins; a null productId throws here because equals is called on it.
            if(productId.equals(entry.productId)){
                configuredPrice = entry.price;
                break;
            }
        }

        // An empty or null configured price, whether from no match or a blank catalog entry, keeps
        // the caller's amount and currency.
        if(!TextUtils.isEmpty(configuredPrice)){
            amount = configuredPrice;
            currency = "USD";
        }

        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        params.putString("fb_content_type", "product");
        params.putString("fb_num_items", "1");
        params.putString("fb_content_id", productId);
        try{
            // If the amount is not a valid decimal (null or "abc"), BigDecimal throws and the
            // purchase is logged as zero in the same currency. With an unknown or null currency
            // code no purchase is logged.
            BigDecimal value = new BigDecimal(amount);
            eventLogger.logPurchase(value, Currency.getInstance(currency), params);
        } catch (Exception e) {
            CommonUtils.logDebug("Facebook log purchase event error:"+e.getLocalizedMessage());
            try {
                eventLogger.logPurchase(BigDecimal.ZERO, Currency.getInstance(currency), params);
            } catch (Exception currencyError) {
                CommonUtils.logDebug("Facebook log purchase event error:"+currencyError.getLocalizedMessage());
            }
        }
    }

    public final void login(Activity activity, AuthResultListener handler) {
        if (callbackManager == null) {
            // The failure goes to the handler synchronously with a message; the stored listener is
            // left as it was.
            handler.onResult(false, null, "Facebook is not initialized");
            return;
        }
        this.loginListener = handler;
        // Asks for public_profile and email; the outcome reaches the stored listener later through
        // LoginResultCallback.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }
}
