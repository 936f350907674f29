/*
 * Shows a full-screen, transparent overlay that cannot be cancelled and reveals only the
 * loading_bar view of the shared dialog_login_container layout. The static helper finds and
 * removes the fragment by the tag LoadingDialog, so callers must show it under that exact tag.
 * Full-screen setup is applied to the content view and the window at creation, and applied to the
 * window again on every start.
 */
package com.raltara.andsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltara.andsdk.utils.CommonUtils;
import com.raltara.andsdk.utils.ResourceUtils;
import com.raltara.andsdk.utils.WindowUtils;

public class LoadingDialog extends DialogFragment {

    public LoadingDialog() {
        // 禁止取消对话框
        setCancelable(false);
    }

    /**
     * Looks the dialog up by tag instead of holding a reference, so any caller that has the
     * activity can close it. A missing fragment is a no-op, and any exception, including one from
     * a null activity, is logged instead of thrown.
     */
    public static void dismissLoadingDialog(Activity activity) {
        try {
            Log.i("RaltaraSDK", "Dismissing loading dialog: " + activity.getClass().getSimpleName());
            LoadingDialog dialog = (LoadingDialog)
                    activity.getFragmentManager().findFragmentByTag("LoadingDialog");
            if (dialog != null) {
                // Allowing state loss lets this run even after the activity has saved its state.
                dialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            Log.e("RaltaraSDK", "Error dismissing loading dialog: " + e.getMessage(), e);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("dialog_login_container"), null);
        WindowUtils.setupFullScreen(contentView);
        View loadingLayout = contentView.findViewById(ResourceUtils.getViewId("loading_bar"));
        // 显示加载布局
        loadingLayout.setVisibility(View.VISIBLE);
        dialog.setContentView(contentView);
        // 透明背景
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowUtils.setupFullScreen(window);

        // 禁止点击外部取消
        dialog.setCancelable(false);

        CommonUtils.logDebug("loading dialog with activity: %s", activity.getClass().getSimpleName());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置对话框宽度和位置
        if (getDialog() != null) {
            // Runs on every start, so the window is set back to match-parent and centred each time
            // the fragment becomes visible again.
            Window window = getDialog().getWindow();
            WindowUtils.setupFullScreen(window);
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setGravity(Gravity.CENTER);
            }
        }
    }
}
