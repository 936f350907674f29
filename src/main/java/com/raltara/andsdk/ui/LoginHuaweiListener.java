/*
 * Fixes isUpgrade to false, so a successful Huawei authorization runs a plain third-party login.
 */
package com.raltara.andsdk.ui;

import com.raltara.andsdk.utils.ResultCallback;

public final class LoginHuaweiListener extends ThirdPartyAuthListener {
    public LoginHuaweiListener(SdkAccountUi ui, ResultCallback callback) {
        super(ui, callback, false);
    }
}
