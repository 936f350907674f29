/*
 * Shows a web page full screen over a fully transparent window, with no dim, background or card.
 * onCreateView builds a WebView in code, registers WebBridge under the name android and loads the
 * url argument. onStart sizes the window and adds FLAG_SECURE when otherLoginEnabled is set, and
 * onDestroyView clears it again. Touches outside the window do not cancel the dialog; the page can
 * close it through the bridge.
 */
package com.raltara.andsdk.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltara.andsdk.config.SdkConfig;
import com.raltara.andsdk.internal.SdkContext;

public class WebDialogFragment extends DialogFragment {
    public static final int DEFAULT_CODE = 0;

    public WebView webView;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Starts from the default DialogFragment dialog and removes its dim and background, so the
        // app underneath shows through transparent parts of the page.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setDimAmount(0f); // 0f 表示完全透明（无遮罩）
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 关键：移除 FLAG_DIM_BEHIND
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.setCanceledOnTouchOutside(false); // 禁止点击外部取消对话框
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Falls back to the context from SdkContext when the fragment is not attached to an
        // activity.
        FrameLayout root = new FrameLayout(getActivity() != null ? getActivity() : SdkContext.getContext());


        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(Color.TRANSPARENT); // 根布局透明

        webView = new WebView(getActivity() != null ? getActivity() : SdkContext.getContext());
        webView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // The WebView background is also transparent, so areas the page leaves unpainted show the
        // app behind it.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new DialogWebViewClient());
        // Configure WebView settings
        // 1. Enable JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // 2. 启用 DOM 存储
        webView.getSettings().setDomStorageEnabled(true);
        // 3. 启用文件访问
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


        root.addView(webView);
        // Registered before loadUrl, so the first loaded page can already call window.android.
        webView.addJavascriptInterface(new WebBridge(this), "android");

        // 加载传入的 URL
        Bundle args = getArguments();
        // Arguments must be supplied before showing, because getArguments() is used without a null
        // check.
        String url = args.getString("url", "");
        webView.loadUrl(url);

        return root;
    }

    @Override
    public void onDestroyView() {
        // Cleared only under the same config switch that onStart checks when adding the flag.
        if (SdkConfig.getInstance().otherLoginEnabled) {
            Dialog d = getDialog();
            if (d != null) {
                Window w = d.getWindow();
                if (w != null) {
                    w.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Ensure dialog is fullscreen and centered
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            // The transparent background is applied again here, after the window has been sized.
            window.setBackgroundDrawableResource(android.R.color.transparent);

            // FLAG_SECURE: 防止录屏和截屏
            if (SdkConfig.getInstance().otherLoginEnabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }


}
