/*
 * Base for the six bind and login listeners, which differ only in isUpgrade. On success the same
 * ResultCallback is handed to SdkAccountUi.loginThirdParty, so that callback hears the final login
 * outcome rather than the authorization. On failure it gets false and the provider's error
 * straight away.
 */
package com.raltara.andsdk.ui;

import com.raltara.andsdk.module.callback.AuthResultListener;
import com.raltara.andsdk.utils.ResultCallback;

import java.util.Map;

/**
 * 第三方授权结果：成功后走第三方登录（upgrade 为绑定到当前账号），失败交给回调
 */
public class ThirdPartyAuthListener implements AuthResultListener {
    public final SdkAccountUi ui;
    public final ResultCallback callback;
    public final boolean isUpgrade;

    public ThirdPartyAuthListener(SdkAccountUi ui, ResultCallback callback, boolean isUpgrade) {
        this.ui = ui;
        this.callback = callback;
        this.isUpgrade = isUpgrade;
    }

    @Override
    public void onResult(boolean success, Map<String, String> params, String error) {
        if (success) {
            ui.loginThirdParty(isUpgrade, params, callback);
        } else {
            callback.onResult(false, error);
        }
    }
}
