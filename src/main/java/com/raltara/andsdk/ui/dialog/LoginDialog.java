/*
 * Full-screen DialogFragment that back presses and outside touches cannot close. It hosts its
 * pages in a child fragment manager. On a fresh creation, onViewCreated runs ShowPageWithStateTask
 * with the accountCenter argument to put up the first page; after a restore, the child manager
 * brings the existing pages back, so no page is added twice. showError fills the in-layout message
 * box, and the confirm button hides it again. Every dismissal resets the SDK's login state.
 */
package com.raltara.andsdk.ui.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.raltara.andsdk.RaltaRaSDK;
import com.raltara.andsdk.ui.fragment.MainFragment;
import com.raltara.andsdk.utils.ResourceUtils;
import com.raltara.andsdk.utils.WindowUtils;

/**
 * 登录面板 / 账号中心面板：页面放在 fragment_container，错误信息显示在 message_dialog。
 * 参数 "accountCenter" 决定首页。
 */
public class LoginDialog extends DialogFragment {

    public FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a translucent, untitled theme, the activity behind the panel stays visible around
        // it.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
        // The panel can only be closed through an explicit dismiss call.
        setCancelable(false);
        // Fetched in onCreate so the child manager exists before onViewCreated shows the first
        // page.
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(ResourceUtils.getLayoutId("dialog_login_container"), container, false);
        WindowUtils.setupFullScreen(contentView);
        View messageLayout = contentView.findViewById(ResourceUtils.getViewId("message_dialog"));
        // Confirm only hides the message box; the page under it keeps its input.
        contentView.findViewById(ResourceUtils.getViewId("btn_confirm"))
                .setOnClickListener(v -> messageLayout.setVisibility(View.GONE));
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            // 首页：登录页或账号中心
            new ShowPageWithStateTask(this, getArguments().getBoolean("accountCenter")).run();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The window exists only once the dialog has been created, so its size is set here rather
        // than in onCreate.
        WindowUtils.setupFullScreen(window);
        if (window != null) {
            // MATCH_PARENT on both axes makes the panel cover the whole screen instead of wrapping
            // its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * 账号中心页在有登录用户时显示，否则显示登录页。
     */
    public MainFragment createMainFragment(boolean accountCenter) {
        // The flag is only a request: MainFragment still checks for a logged-in user before
        // building the account center.
        Bundle args = new Bundle();
        args.putBoolean("accountCenter", accountCenter);
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void showError(String message) {
        View view = getView();
        // If the view was never created or is already destroyed, the message is dropped silently.
        if (view == null) {
            return;
        }
        TextView textView = view.findViewById(ResourceUtils.getViewId("tv_message"));
        textView.setText(message);
        view.findViewById(ResourceUtils.getViewId("message_dialog")).setVisibility(View.VISIBLE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 面板关闭后允许再次打开登录面板或账号中心
        RaltaRaSDK.resetLoginState();
    }
}
