// Stand-in for the AppsFlyer SDK's AppsFlyerLib: attribution events. Nothing is sent anywhere;
// each logged event (name and values) is appended to the public list events so a test can see it,
// then the listener, if any, is told onSuccess.
package com.appsflyer;

import android.content.Context;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppsFlyerLib {
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        // Only copied into events and answered at once on the calling thread; AppsFlyer's logEvent
        // sends the event over the network first.
        events.add(new Event(eventName, eventValues == null ? new HashMap<>() : new HashMap<>(eventValues)));
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
