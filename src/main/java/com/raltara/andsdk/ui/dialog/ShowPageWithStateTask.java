/*
 * Works like ShowPageTask, except that the flag passed to createMainFragment comes from the
 * constructor, so each caller chooses it.
 */
package com.raltara.andsdk.ui.dialog;

import android.app.FragmentTransaction;

import com.raltara.andsdk.ui.fragment.MainFragment;
import com.raltara.andsdk.utils.ResourceUtils;

public final class ShowPageWithStateTask implements Runnable {
    public final LoginDialog dialog;
    public final boolean accountCenter;

    public ShowPageWithStateTask(LoginDialog dialog, boolean accountCenter) {
        this.dialog = dialog;
        this.accountCenter = accountCenter;
    }

    @Override
    public void run() {
        // 显示主页面
        MainFragment fragment = dialog.createMainFragment(accountCenter);
        FragmentTransaction trans = dialog.fragmentManager.beginTransaction();
        trans.replace(ResourceUtils.getViewId("fragment_container"), fragment, "main");
        trans.addToBackStack(null);
        // Commits while allowing state loss, so a run after the host has saved its state still
        // applies the swap. The swap is not part of that saved state.
        trans.commitAllowingStateLoss();
    }
}
