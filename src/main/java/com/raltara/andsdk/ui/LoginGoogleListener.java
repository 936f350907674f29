/*
 * Fixes isUpgrade to false, so a successful Google authorization runs a plain third-party login.
 */
package com.raltara.andsdk.ui;

import com.raltara.andsdk.utils.ResultCallback;

public final class LoginGoogleListener extends ThirdPartyAuthListener {
    public LoginGoogleListener(SdkAccountUi ui, ResultCallback callback) {
        super(ui, callback, false);
    }
}
