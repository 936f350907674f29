// Stand-in for the Facebook SDK's AppEventsLogger: app-event logging. Nothing is sent anywhere;
// every logged event and purchase is appended to the public list AppEventsLogger.events (shared by
// all loggers) so a test can see it. A purchase is recorded as event "fb_mobile_purchase" with its
// amount and currency, the currency code also put in its parameters under "fb_currency".
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public final class AppEventsLogger {
    public static final class Event {
        public final String name;
        public final Bundle params;
        public final BigDecimal amount;
        public final Currency currency;

        Event(String name, Bundle params, BigDecimal amount, Currency currency) {
            this.name = name;
            this.params = params;
            this.amount = amount;
            this.currency = currency;
        }
    }

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    public final Context context;

    private AppEventsLogger(Context context) {
        this.context = context;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        // Only appended to events; Facebook's logger queues events and flushes them to its
        // servers.
        events.add(new Event(eventName, parameters == null ? new Bundle() : new Bundle(parameters), null, null));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle params = parameters == null ? new Bundle() : new Bundle(parameters);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency.getCurrencyCode());
        events.add(new Event(AppEventsConstants.EVENT_NAME_PURCHASED, params, purchaseAmount, currency));
    }
}
