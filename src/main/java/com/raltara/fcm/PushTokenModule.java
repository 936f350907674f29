/*
 * Holds a lazily created singleton and the static path that sends an FCM token to the backend and
 * to Adjust. The token is always stored on TrackManager and given to Adjust. The account update
 * runs only when no sync is in progress, the session is ready, and the token differs from the one
 * saved in shared preferences.
 */
package com.raltara.fcm;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.raltara.andsdk.internal.SdkContext;
import com.raltara.andsdk.network.AccountApi;
import com.raltara.andsdk.track.FirebaseTokenCallback;
import com.raltara.andsdk.track.TrackManager;
import com.raltara.andsdk.utils.CommonUtils;
import com.raltara.andsdk.utils.SharedPrefs;

import java.util.HashMap;

public final class PushTokenModule {
    /**
     * volatile, together with the double check in getInstance, means that at most one instance is
     * created even when several threads call it.
     */
    public static volatile PushTokenModule instance;

    public static PushTokenModule getInstance() {
        if (instance == null) {
            synchronized (PushTokenModule.class) {
                if (instance == null) {
                    instance = new PushTokenModule();
                }
            }
        }
        return instance;
    }

    public static void sendPushToken(String token){
        CommonUtils.logDebug("FirebasePushToken:" + token);
        TrackManager trackManager = TrackManager.getInstance();
        trackManager.pushToken = token;
        Context context = SdkContext.getContext();
        // 仅在未同步中且与本地保存的 token 不同时上报
        if (trackManager.pushToken != null && !TrackManager.isSyncingPushToken && trackManager.sessionReady) {
            String savedToken = SharedPrefs.getInstance().getString("firebasePushToken", null);
            if (savedToken == null || !savedToken.equals(trackManager.pushToken)) {
                // Set before the request so later calls skip the upload while this one is pending.
                TrackManager.isSyncingPushToken = true;
                HashMap map = new HashMap<>();
                map.put("firebasePushToken", trackManager.pushToken);
                AccountApi.updateUserData(context, "firebasePushToken", map, new FirebaseTokenCallback(trackManager));
            }
        }
        Adjust.setPushToken(token, SdkContext.getContext());
    }

}
