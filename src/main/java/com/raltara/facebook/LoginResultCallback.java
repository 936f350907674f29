/*
 * Turns the Facebook login outcome into a call on the listener that FacebookModule.login saved.
 * Cancel and error report failure, with a message only on error, and success reports a map of
 * tokens and ids. When no listener has been stored, each outcome is dropped.
 */
package com.raltara.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.raltara.andsdk.module.callback.AuthResultListener;
import com.raltara.andsdk.utils.CommonUtils;

import java.util.Map;

public final class LoginResultCallback implements FacebookCallback<LoginResult> {

    public final FacebookModule module;
    public LoginResultCallback(FacebookModule module) {
        this.module = module;
    }

    @Override
    public final void onCancel() {
        AuthResultListener listener = module.loginListener;
        if (listener == null) {
            return;
        }
        listener.onResult(false, null, null);
    }

    @Override
    public final void onError(FacebookException error) {
        AuthResultListener listener = module.loginListener;
        if (listener == null) {
            return;
        }
        listener.onResult(false, null, error.getLocalizedMessage());
    }

    @Override
    public final void onSuccess(LoginResult loginResult) {
        AuthResultListener listener = module.loginListener;
        if (listener == null) {
            return;
        }
        String userId = loginResult.getAccessToken().getUserId();
        String token = loginResult.getAccessToken().getToken();
        // Without an authentication token, idToken is sent as an empty string rather than left
        // out.
        String idToken = loginResult.getAuthenticationToken()==null? "" : loginResult.getAuthenticationToken().getToken();
        // The array alternates keys and values, giving accessToken, thirdId (the Facebook user
        // id), idToken and thirdType set to facebook.
        Map<String, String> loginParams = CommonUtils.toStringMap(new String[]{"accessToken", token, "thirdId", userId, "idToken", idToken, "thirdType", "facebook"});
        listener.onResult(true, loginParams, null);
    }
}
