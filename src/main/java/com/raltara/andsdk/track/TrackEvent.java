/*
 * Holds an event name and its parameter map in final fields. The map is kept by reference, not
 * copied, so later changes to it show through.
 */
package com.raltara.andsdk.track;

import java.util.Map;

/**
 * An event queued by RaltaRaSDK.trackEvent until the SDK is initialized.
 */
public final class TrackEvent {
    public final String eventName;
    public final Map<String, String> params;

    public TrackEvent(String eventName, Map<String, String> params) {
        this.eventName = eventName;
        this.params = params;
    }
}
