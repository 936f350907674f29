/*
 * Fixes isUpgrade to true, so a successful Huawei authorization is bound to the current account.
 */
package com.raltara.andsdk.ui;

import com.raltara.andsdk.utils.ResultCallback;

public final class BindHuaweiListener extends ThirdPartyAuthListener {
    public BindHuaweiListener(SdkAccountUi ui, ResultCallback callback) {
        super(ui, callback, true);
    }
}
