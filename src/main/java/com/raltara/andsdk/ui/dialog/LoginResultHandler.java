/*
 * Handles the boolean outcome of a login request. Success is passed to the page's LoginCallback;
 * failure shows the error and rebuilds the main page in the child container.
 */
package com.raltara.andsdk.ui.dialog;

import android.app.FragmentTransaction;

import com.raltara.andsdk.ui.fragment.LoginCallback;
import com.raltara.andsdk.ui.fragment.MainFragment;
import com.raltara.andsdk.utils.ResourceUtils;
import com.raltara.andsdk.utils.ResultCallback;

public final class LoginResultHandler implements ResultCallback {
    public final LoginDialog loginDialog;
    public final LoginCallback loginPage;

    public LoginResultHandler(LoginDialog loginDialog, LoginCallback page) {
        this.loginDialog = loginDialog;
        this.loginPage = page;
    }

    @Override
    public void onResult(Object result, Object errorMsg) {
        // result must be a non-null Boolean, because unboxing null throws. errorMsg must be a
        // String or null.
        boolean success = (boolean) result;
        String errorMessage = (String) errorMsg;
        if (success) {
            // 登录成功
            loginPage.onSuccess();
        } else {
            // 显示错误信息
            loginDialog.showError(errorMessage);
            MainFragment fragment = loginDialog.createMainFragment(true);
            FragmentTransaction trans = loginDialog.getChildFragmentManager().beginTransaction();
            // The replace is not added to the back stack, so pressing back does not return to the
            // failed page.
            trans.replace(ResourceUtils.getViewId("fragment_container"), fragment, "main").commitAllowingStateLoss();
        }
    }
}
