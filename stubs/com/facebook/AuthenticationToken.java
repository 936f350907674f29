// Stand-in for the Facebook SDK's AuthenticationToken: the id token (OpenID Connect JWT) of a login.
package com.facebook;

public final class AuthenticationToken {
    private final String token;

    /**
     * Any string is accepted here; Facebook's constructor verifies the token.
     */
    public AuthenticationToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
