/*
 * Hosts a web page in a rounded white card centred on a dimmed, full-screen overlay. onCreateView
 * builds the views in code, installs FragmentWebBridge and loads the url argument. onStart then
 * sizes the card from pref_w and pref_h or from the screen, and adds FLAG_SECURE when
 * otherLoginEnabled is set. onDestroyView clears that flag and fires dismissCallback. The bridge
 * reads purchaseListener from this fragment, so it must be assigned before the page sends a
 * purchase request.
 */
package com.raltara.andsdk.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import androidx.cardview.widget.CardView;

import com.raltara.andsdk.config.SdkConfig;
import com.raltara.andsdk.internal.SdkContext;

public class WebCardDialog extends DialogFragment {
    public static final int DEFAULT_CODE = 0;

    public WebView webView;
    public CardView cardView;
    public DismissCallback dismissCallback;
    public PurchaseListener purchaseListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The platform dim is switched off, so the overlay colour on the root view is the only
        // darkening. Touches outside the window are ignored, but taps that reach the overlay still
        // close the dialog.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setDimAmount(0f);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each view falls back to the context from SdkContext when the fragment is not attached to
        // an activity.
        FrameLayout root = new FrameLayout(getActivity() != null ? getActivity() : SdkContext.getContext());

        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The alpha byte 0x99 is 153 out of 255, which is black at about 60% opacity.
        root.setBackgroundColor(0x99000000); // semi-transparent overlay

        // Card with rounded corners centered in the dialog
        cardView = new CardView(getActivity() != null ? getActivity() : SdkContext.getContext());
        cardView.setCardElevation(0);
        // The corner radius is 12 dp converted to pixels; at density 3.0 that gives 36 px.
        cardView.setRadius(12 * (getActivity() != null ? getActivity() : SdkContext.getContext()).getResources().getDisplayMetrics().density);
        cardView.setUseCompatPadding(false);
        cardView.setCardBackgroundColor(Color.WHITE);
        root.addView(cardView);

        // WebView hosted inside the card; allow DOM storage and disable caching
        webView = new WebView(getActivity() != null ? getActivity() : SdkContext.getContext());
        webView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Links open inside this WebView instead of leaving the dialog.
        webView.setWebViewClient(new ForwardingWebViewClient());
        // Configure WebView settings
        // 1. Enable JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // 2. 启用 DOM 存储
        webView.getSettings().setDomStorageEnabled(true);
        // 3. 启用文件访问
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        cardView.addView(webView);

        // JS bridge
        webView.addJavascriptInterface(new FragmentWebBridge(this), "android");

        // 加载传入的 URL
        Bundle args = getArguments();
        // getArguments() has no null check, so the fragment must be shown with arguments. The
        // bridge is registered before this load, so the page can call window.android from its
        // first load.
        String url = args.getString("url", "");
        webView.loadUrl(url);

        // Clicking background dismisses
        root.setOnClickListener(v -> dismissAllowingStateLoss());

        return root;
    }

    @Override
    public void onDestroyView() {
        // This mirrors onStart: the secure flag is cleared only under the same config switch that
        // added it.
        if (SdkConfig.getInstance().otherLoginEnabled) {
            Dialog d = getDialog();
            if (d != null) {
                Window w = d.getWindow();
                if (w != null) {
                    w.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        }
        // Fires before super.onDestroyView on every view teardown, not only when the user
        // dismisses the dialog.
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Determine card dimensions (90% of screen) while preserving aspect ratio
        Context ctx = getActivity() != null ? getActivity() : SdkContext.getContext();
        Resources res = ctx.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;

        boolean isLandscape = screenW > screenH;

        // Allow caller to request preferred size via arguments
        int prefW = getArguments().getInt("pref_w", DEFAULT_CODE);
        int prefH = getArguments().getInt("pref_h", DEFAULT_CODE);

        // getArguments() must be non-null here too. A missing key yields DEFAULT_CODE (zero),
        // which leads to the computed sizing.
        float targetWidth = prefW;
        float targetHeight = prefH;
        // The caller's size is used only when both values are positive; if either is non-positive,
        // both are discarded.
        if (targetWidth <= 0f || targetHeight <= 0f) {
            if (isLandscape) {
                // landscape: height first, width = height * 5/3, limited to 90% of screen width
                targetHeight = screenH * 0.9f;
                // Example: a 1600x1200 landscape screen gives height 1080 and width 1800. The 90%
                // width cap is 1440, so scaling by 0.8 yields 1440x864.
                targetWidth = targetHeight * 1.6666666f;
                float maxWidth = screenW * 0.9f;
                if (targetWidth > maxWidth) {
                    float scale = maxWidth / targetWidth;
                    targetWidth *= scale;
                    targetHeight *= scale;
                }
            } else {
                // portrait: width first, height = width * 1.5, limited to 90% of screen height
                targetWidth = screenW * 0.9f;
                // Example: a 1080x1400 portrait screen gives width 972 and height 1458. The 90%
                // height cap is 1260, so scaling by about 0.864 yields 840x1260.
                targetHeight = 1.5f * targetWidth;
                float maxHeight = screenH * 0.9f;
                if (targetHeight > maxHeight) {
                    float scale = maxHeight / targetHeight;
                    targetWidth *= scale;
                    targetHeight *= scale;
                }
            }
        }

        // Apply to the CardView inside the dialog
        FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
        // root.addView gave the card default FrameLayout.LayoutParams, so the cast above holds.
        // Rounding turns the float size into whole pixels.
        cardParams.width = Math.round(targetWidth);
        cardParams.height = Math.round(targetHeight);
        cardParams.gravity = Gravity.CENTER;
        cardView.setLayoutParams(cardParams);

        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);

            // FLAG_SECURE: 防止录屏和截屏
            if (SdkConfig.getInstance().otherLoginEnabled) {
                // Added again on each start and cleared in onDestroyView; both steps read the same
                // config switch at that moment.
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }
}
