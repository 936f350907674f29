// Stand-in for Firebase's FirebaseAnalytics: nothing is sent anywhere; what it is given is recorded
// in public fields so a test can see it: events (name and parameters of each logEvent), userId,
// userProperties.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static FirebaseAnalytics instance;

    public final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, String> userProperties = Collections.synchronizedMap(new HashMap<>());
    public volatile String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Records any name as given, while Firebase drops invalid or reserved event names.
     */
    public void logEvent(String name, Bundle params) {
        events.add(new Event(name, params == null ? new Bundle() : new Bundle(params)));
    }

    public void setUserId(String id) {
        userId = id;
    }

    /**
     * A null value is stored as null here, while Firebase clears the property instead.
     */
    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }
}
