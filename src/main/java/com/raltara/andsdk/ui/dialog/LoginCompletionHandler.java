/*
 * Decides what happens after a login step completes, based on the code entry of the result map.
 * Two specific codes rebuild the main page in the dialog's child fragment container. Any other
 * code closes the dialog and reports success to SdkAccountUi.
 */
package com.raltara.andsdk.ui.dialog;

import android.app.FragmentTransaction;

import com.raltara.andsdk.ui.SdkAccountUi;
import com.raltara.andsdk.ui.fragment.CompletionCallback;
import com.raltara.andsdk.ui.fragment.MainFragment;
import com.raltara.andsdk.utils.ResourceUtils;

import java.util.Map;
import java.util.Objects;

public final class LoginCompletionHandler implements CompletionCallback {
    public final LoginDialog dialog;
    public final Map data;

    public LoginCompletionHandler(LoginDialog dialog, Map data) {
        this.dialog = dialog;
        this.data = data;
    }

    @Override
    public void onComplete() {
        // code must be a non-null String. A missing entry throws NullPointerException and a value
        // of another type throws ClassCastException.
        if (Objects.requireNonNull((String) data.get("code")).equals("40102") ||
                Objects.requireNonNull((String) data.get("code")).equals("40103")) {
            // 错误码 40102 / 40103 时返回主页面
            MainFragment fragment = dialog.createMainFragment(true);
            FragmentTransaction trans = dialog.getChildFragmentManager().beginTransaction();
            trans.replace(ResourceUtils.getViewId("fragment_container"), fragment, "main").commitAllowingStateLoss();
        } else {
            dialog.dismiss();
            SdkAccountUi.INSTANCE.onLoginSuccess();
        }
    }
}
