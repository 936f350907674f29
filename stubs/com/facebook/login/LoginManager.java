// Stand-in for the Facebook SDK's LoginManager: Facebook login. No Facebook account is signed in
// on this machine, so every login answers onCancel, unless a test's own call signed one in first:
//   LoginManager.signInForTest(String userId, String accessToken)
//   LoginManager.signInForTest(String userId, String accessToken, String idToken)  (idToken may be null)
//   LoginManager.signInForTest(null, null) signs out again.
// While signed in, logInWithReadPermissions answers onSuccess with a LoginResult holding
// AccessToken(accessToken, userId) and, if an idToken was given, AuthenticationToken(idToken).
// The answer is posted to the main thread, as the login activity's result would be (PAUSED looper:
// idle the main looper to receive it). requestedPermissions records the last login's permissions.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.AuthenticationToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class LoginManager {
    private static final LoginManager instance = new LoginManager();

    static String signedInUserId;
    static String signedInToken;
    static String signedInIdToken;

    public CallbackManager callbackManager;
    public FacebookCallback<LoginResult> callback;
    public List<String> requestedPermissions;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public static void signInForTest(String userId, String accessToken) {
        signInForTest(userId, accessToken, null);
    }

    public static void signInForTest(String userId, String accessToken, String idToken) {
        signedInUserId = userId;
        signedInToken = accessToken;
        signedInIdToken = idToken;
    }

    /**
     * Keeps the callback on this manager and does not register it with callbackManager, whereas in
     * the Facebook SDK the callback is reached through that manager's onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        this.callback = callback;
    }

    /**
     * No login activity is started and activity is ignored; the answer depends only on
     * signInForTest, not on a user's choice.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        requestedPermissions = new ArrayList<>(permissions);
        final FacebookCallback<LoginResult> target = callback;
        final LoginResult result = signedInUserId == null ? null
                : new LoginResult(new AccessToken(signedInToken, signedInUserId),
                        signedInIdToken == null ? null : new AuthenticationToken(signedInIdToken));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target == null) {
                return;
            }
            if (result == null) {
                target.onCancel();
            } else {
                target.onSuccess(result);
            }
        });
    }
}
