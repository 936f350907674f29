/*
 * Fixes isUpgrade to true, so a successful Facebook authorization is bound to the current account.
 */
package com.raltara.andsdk.ui;

import com.raltara.andsdk.utils.ResultCallback;

public final class BindFacebookListener extends ThirdPartyAuthListener {
    public BindFacebookListener(SdkAccountUi ui, ResultCallback callback) {
        super(ui, callback, true);
    }
}
