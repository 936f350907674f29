/*
 * A Runnable that puts the main page, built with createMainFragment(false), into the dialog's
 * fragment container through its fragmentManager field.
 */
package com.raltara.andsdk.ui.dialog;

import android.app.FragmentTransaction;

import com.raltara.andsdk.ui.fragment.MainFragment;
import com.raltara.andsdk.utils.ResourceUtils;

public final class ShowPageTask implements Runnable {
    public final LoginDialog dialog;

    public ShowPageTask(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // 显示主页面
        MainFragment fragment = dialog.createMainFragment(false);
        FragmentTransaction trans = dialog.fragmentManager.beginTransaction();
        trans.replace(ResourceUtils.getViewId("fragment_container"), fragment, "main");
        // The swap is recorded on the back stack, so pressing back returns to the page shown
        // before.
        trans.addToBackStack(null);
        trans.commitAllowingStateLoss();
    }
}
