/*
 * Fixes isUpgrade to false, so a successful Facebook authorization runs a plain third-party login.
 */
package com.raltara.andsdk.ui;

import com.raltara.andsdk.utils.ResultCallback;

public final class LoginFacebookListener extends ThirdPartyAuthListener {
    public LoginFacebookListener(SdkAccountUi ui, ResultCallback callback) {
        super(ui, callback, false);
    }
}
