/*
 * Fixes isUpgrade to true, so a successful Google authorization is bound to the current account.
 */
package com.raltara.andsdk.ui;

import com.raltara.andsdk.utils.ResultCallback;

public final class BindGoogleListener extends ThirdPartyAuthListener {
    public BindGoogleListener(SdkAccountUi ui, ResultCallback callback) {
        super(ui, callback, true);
    }
}
