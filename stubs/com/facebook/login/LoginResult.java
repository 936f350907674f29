// Stand-in for the Facebook SDK's LoginResult: the tokens a successful login gives.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.AuthenticationToken;

public final class LoginResult {
    private final AccessToken accessToken;
    private final AuthenticationToken authenticationToken;

    /**
     * Has no recently granted or denied permission sets, unlike Facebook's LoginResult
     * constructor.
     */
    public LoginResult(AccessToken accessToken, AuthenticationToken authenticationToken) {
        this.accessToken = accessToken;
        this.authenticationToken = authenticationToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    /** Null when the login gave no id token. */
    public AuthenticationToken getAuthenticationToken() {
        return authenticationToken;
    }
}
