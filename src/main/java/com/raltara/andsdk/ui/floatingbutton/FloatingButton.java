/*
 * Adds a button on the main thread to the content frame of the current game activity, and tapping
 * it calls RaltaRaSDK.showAccountCenter. When the current activity is the SDK's own wrapper, the
 * activity list is searched from its end for the latest non-wrapper activity that is still alive.
 * A view tag marks the button, so repeated show calls add at most one button per activity.
 */
package com.raltara.andsdk.ui.floatingbutton;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.raltara.andsdk.RaltaRaSDK;
import com.raltara.andsdk.internal.SdkContext;
import com.raltara.andsdk.ui.wrapper.FragmentActivityWrapper;
import com.raltara.andsdk.utils.CommonUtils;
import com.raltara.andsdk.utils.MainThreadHolder;
import com.raltara.andsdk.utils.ResourceUtils;

/**
 * 悬浮按钮：加在当前游戏 Activity 的内容层上，点击打开账号中心。
 */
public final class FloatingButton {

    public static FloatingButton instance;

    public void show() {
        MainThreadHolder.runOnUiThread(() -> {
            Activity activity = SdkContext.getCurrentActivity();
            if (activity instanceof FragmentActivityWrapper) {
                // SDK 自己的面板正在关闭，按钮放到它下面的游戏 Activity 上
                activity = null;
                // The search walks from the end of SdkContext.activities. For example, [game,
                // wrapper] picks game, and a finishing or destroyed game activity is skipped.
                for (int i = SdkContext.activities.size() - 1; i >= 0; i--) {
                    Activity candidate = SdkContext.activities.get(i);
                    if (!(candidate instanceof FragmentActivityWrapper) && !candidate.isFinishing() && !candidate.isDestroyed()) {
                        activity = candidate;
                        break;
                    }
                }
            }
            // Reached when there is no current activity or no live game activity, and nothing is
            // added.
            if (activity == null) {
                CommonUtils.logDebug("FloatingButton: no activity to show on");
                return;
            }
            FrameLayout content = activity.findViewById(android.R.id.content);
            // 每个 Activity 只加一次
            if (content.findViewWithTag("raltara_floating_button") != null) {
                return;
            }
            Button button = new Button(activity);
            button.setTag("raltara_floating_button");
            button.setText(ResourceUtils.getLocalizedString("floating_button_text"));
            button.setOnClickListener(v -> RaltaRaSDK.showAccountCenter());
            // The button is placed at its natural size on the start edge, vertically centred.
            content.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        });
    }
}
