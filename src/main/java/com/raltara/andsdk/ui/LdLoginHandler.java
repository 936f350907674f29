/*
 * Receives the module found by the caller and casts it to the concrete
 * com.raltara.facebook.FacebookModule. It then starts that module's login on the current activity.
 * A successful result passes the returned params to loginThirdParty as a non-upgrade login whose
 * outcome is only logged. A failure opens the ordinary login panel through FragmentActivityWrapper
 * with no params.
 */
package com.raltara.andsdk.ui;

import com.raltara.andsdk.internal.SdkContext;
import com.raltara.andsdk.module.callback.FacebookModule;
import com.raltara.andsdk.ui.dialog.PanelKind;
import com.raltara.andsdk.ui.wrapper.FragmentActivityWrapper;
import com.raltara.andsdk.utils.CommonUtils;
import com.raltara.andsdk.utils.ModuleConsumer;

/**
 * 雷电渠道登录：渠道模块授权成功后走第三方登录，失败时打开普通登录面板
 */
public final class LdLoginHandler implements ModuleConsumer {
    public final SdkAccountUi ui;

    public LdLoginHandler(SdkAccountUi ui) {
        this.ui = ui;
    }

    @Override
    public void accept(FacebookModule module) {
        ((com.raltara.facebook.FacebookModule) module).login(SdkContext.getCurrentActivity(), (success, params, error) -> {
            if (success) {
                ui.loginThirdParty(false, params, (result, errorMsg) -> CommonUtils.logDebug("ld login: %s %s", result, errorMsg));
            } else {
                FragmentActivityWrapper.open(SdkContext.getContext(), PanelKind.LOGIN, null);
            }
        });
    }
}
