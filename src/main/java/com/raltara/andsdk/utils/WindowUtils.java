/*
 * Puts windows into immersive full-screen mode. From API 30 it uses WindowInsetsController; on
 * earlier releases it sets the deprecated system UI visibility flags on the decor view.
 */
package com.raltara.andsdk.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/**
 * 全屏（隐藏系统栏）设置
 */
public abstract class WindowUtils {

    /**
     * 内容视图挂载到窗口后重新请求 insets，使其按全屏窗口布局。
     */
    public static void setupFullScreen(View view) {
        view.addOnAttachStateChangeListener(new InsetsOnAttachListener());
    }

    /**
     * 隐藏状态栏和导航栏，滑动边缘时临时显示。window 可为 null（对话框尚未创建时）。
     */
    public static void setupFullScreen(Window window) {
        if (window == null) {
            return;
        }
        // VERSION_CODES.R is API 30, the first release with Window.getInsetsController().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = window.getInsetsController();
            // getInsetsController can return null, and then the system bars are left as they are.
            if (controller != null) {
                controller.hide(WindowInsets.Type.systemBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            // IMMERSIVE_STICKY hides the bars again after a swipe reveals them, which matches the
            // transient-by-swipe behaviour used on newer releases.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
