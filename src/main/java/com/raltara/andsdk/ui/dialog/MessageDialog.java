/*
 * Displays one message with a single confirm button in a full-screen dialog that cannot be
 * cancelled. The text comes from the arg_message argument and is rendered through RichTextUtils;
 * the confirm button dismisses the fragment. The dialog is first built from the message_dialog
 * section of the shared dialog_login_container layout. If anything in that step fails, a system
 * AlertDialog with the same text and an OK button is returned instead.
 */
package com.raltara.andsdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltara.andsdk.internal.SdkContext;
import com.raltara.andsdk.utils.ResourceUtils;
import com.raltara.andsdk.utils.RichTextUtils;
import com.raltara.andsdk.utils.WindowUtils;

public class MessageDialog extends DialogFragment {
    public static final int DEFAULT_CODE = 0;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final String message;
        // Without arguments the message is empty. With arguments but no arg_message key, getString
        // returns null.
        if (getArguments() != null) {
            message = getArguments().getString("arg_message");
        } else {
            message = "";
        }
        final Context appContext = SdkContext.getContext();

        // 使用自定义布局，保持和其他 Dialog 的交互方式一致，失败时使用兜底实现
        try {
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflates with the context from SdkContext, while the Dialog itself is still built on
            // the activity.
            View contentView = LayoutInflater.from(appContext)
                    .inflate(ResourceUtils.getLayoutId("dialog_login_container"), null);
            WindowUtils.setupFullScreen(contentView);
            View messageLayout = contentView.findViewById(ResourceUtils.getViewId("message_dialog"));
            // The same layout also holds loading_bar, which LoadingDialog shows; here only
            // message_dialog is made visible.
            messageLayout.setVisibility(View.VISIBLE);
            Button confirmButton = messageLayout.findViewById(ResourceUtils.getViewId("btn_confirm"));
            TextView textView = messageLayout.findViewById(ResourceUtils.getViewId("tv_message"));
            RichTextUtils.setRichText(textView, message);
            confirmButton.setOnClickListener(v -> {
                dismiss();
            });
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowUtils.setupFullScreen(window);
            dialog.setCancelable(false);
            return dialog;
        } catch (Throwable t) {
            // 任意异常时回退到系统 AlertDialog，确保可用性
            Log.e("RaltaraSDK", "MessageDialog inflate failed, using fallback dialog", t);
            // Because Throwable is caught, errors such as a missing resource id or a failed
            // inflate also lead to this fallback instead of reaching the caller.
            Dialog fallbackDialog = new AlertDialog.Builder(activity)
                    .setMessage(RichTextUtils.parseRichText(message))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (d, which) -> MessageDialog.this.dismiss())
                    .create();
            // The builder already receives parsed rich text. Once the dialog is shown, the message
            // TextView, if present, is formatted again through setRichText so it matches the
            // custom layout.
            fallbackDialog.setOnShowListener(d -> {
                TextView messageView = fallbackDialog.findViewById(android.R.id.message);
                if (messageView != null) {
                    RichTextUtils.setRichText(messageView, message);
                }
            });
            return fallbackDialog;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies full-screen sizing again on each start; this also covers the fallback
        // AlertDialog.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowUtils.setupFullScreen(window);
            if(window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setGravity(Gravity.CENTER);
            }
        }
    }
}
