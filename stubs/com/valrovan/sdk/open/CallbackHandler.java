// Stand-in for the fusion SDK's callback hub (com.valrovan.sdk.open.CallbackHandler), host code that passes
// platform results back to the game. It records each result in public static fields so a caller can read them.
package com.valrovan.sdk.open;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CallbackHandler {

    public interface OnInitListener {
        void onSuccess();
    }

    public interface OnChargeListener {
    }

    /** One compatCallback call as it was given. */
    public static final class CompatCall {
        public final String channel;
        public final String tag;
        public final String method;
        public final JSONObject json;

        CompatCall(String channel, String tag, String method, JSONObject json) {
            this.channel = channel;
            this.tag = tag;
            this.method = method;
            this.json = json;
        }
    }

    public static int logoutSuccessCount;
    public static final List<CompatCall> compatCalls = new ArrayList<>();

    public static void onLogoutSuccess() {
        logoutSuccessCount++;
    }

    public static void compatCallback(String channel, String tag, String method, JSONObject json) {
        compatCalls.add(new CompatCall(channel, tag, method, json));
    }
}
