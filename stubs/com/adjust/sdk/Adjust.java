// Stand-in for the Adjust SDK's Adjust: attribution. Nothing is sent anywhere; the last push token
// it was given is recorded in Adjust.pushToken.
package com.adjust.sdk;

import android.content.Context;

public final class Adjust {
    public static volatile String pushToken;

    private Adjust() {
    }

    public static void setPushToken(String token, Context context) {
        pushToken = token;
    }
}
