/*
 * Lazily created singleton. logEvent hands each event to every listener in
 * ModuleManager.instance.eventListeners. trackCustomEvent does the same and also posts the event
 * to the account server with a result that is only logged. The latest push token waits in
 * pushToken until scheduleBehaviorEvents records a ready session, and then it is given to
 * PushTokenModule. isSyncingPushToken and lastCdnReportTime are static, so every caller shares
 * them whatever instance it holds.
 */
package com.raltara.andsdk.track;

import android.content.Context;

import com.raltara.andsdk.module.ModuleManager;
import com.raltara.andsdk.module.callback.LoginListener;
import com.raltara.andsdk.network.AccountApi;
import com.raltara.andsdk.utils.CommonUtils;
import com.raltara.fcm.PushTokenModule;

import java.util.Map;

/**
 * Sends tracking events to the event modules (Facebook, Firebase) and to the account server, and
 * holds the push token until a session exists to upload it with.
 */
public final class TrackManager {
    public static TrackManager instance;
    /** True while a push token upload is in flight; FirebaseTokenCallback clears it. */
    public static boolean isSyncingPushToken;
    /** When the last cdn download report was sent, in seconds. */
    public static long lastCdnReportTime;
    /** The latest push token; kept even when it could not be uploaded yet. */
    public String pushToken;
    /** Set at login; push tokens are only uploaded once it is true. */
    public boolean sessionReady;

    /**
     * Synchronized so two threads calling this first at the same time still create only one
     * instance.
     */
    public static synchronized TrackManager getInstance() {
        if (instance == null) {
            instance = new TrackManager();
        }
        return instance;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void logEvent(String name, Map<String, String> params) {
        for (LoginListener listener : ModuleManager.instance.eventListeners) {
            // The raw cast lets the String-to-String map pass where the listener method takes a
            // wider map type.
            listener.onEventWithData(name, (Map) params);
        }
    }

    public void trackCustomEvent(Context context, String name, Map<String, String> params) {
        logEvent(name, params);
        AccountApi.postEvent(context, name, params, (success, data, msg) ->
                CommonUtils.logDebug("Track event [%s] result: %s %s", name, success, msg));
    }

    /**
     * Called at login: the session can now carry uploads, so a push token that arrived before it is
     * sent now (PushTokenModule skips a token already uploaded).
     */
    public void scheduleBehaviorEvents(boolean ready) {
        sessionReady = ready;
        // A call with false only records the state. With a null token nothing is sent, and a token
        // that arrives later has to be sent by its own path.
        if (ready && pushToken != null) {
            PushTokenModule.sendPushToken(pushToken);
        }
    }
}
