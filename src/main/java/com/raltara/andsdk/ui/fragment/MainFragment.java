/*
 * Builds one page inside LoginDialog. The account center is built when the accountCenter argument
 * is set and a user id exists, and the login page otherwise. Buttons come from the layout by id
 * and are shown or hidden by config flags. Their actions go to SdkAccountUi with a
 * LoginResultHandler bound to the dialog and this fragment, whose onSuccess closes the dialog.
 * Email input is checked locally before any request, and the whole view tree is recolored when
 * theme colors are cached.
 */
package com.raltara.andsdk.ui.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raltara.andsdk.config.ConfigCache;
import com.raltara.andsdk.config.LoginLabels;
import com.raltara.andsdk.config.SdkConfig;
import com.raltara.andsdk.network.HttpClient;
import com.raltara.andsdk.network.TokenLoginCallback;
import com.raltara.andsdk.network.base.ApiRequest;
import com.raltara.andsdk.ui.SdkAccountUi;
import com.raltara.andsdk.ui.dialog.LoginCompletionHandler;
import com.raltara.andsdk.ui.dialog.LoginDialog;
import com.raltara.andsdk.ui.dialog.LoginResultHandler;
import com.raltara.andsdk.ui.dialog.ShowPageTask;
import com.raltara.andsdk.utils.CommonUtils;
import com.raltara.andsdk.utils.ResourceUtils;
import com.raltara.andsdk.utils.ResultCallback;
import com.raltara.andsdk.utils.SdkSession;
import com.raltara.andsdk.utils.SharedPrefs;

import java.util.Map;

/**
 * 面板页面：登录页（layout fragment_login），或有登录用户时的账号中心页（layout fragment_account_center）。
 */
public class MainFragment extends Fragment implements LoginCallback {

    public LoginDialog dialog;
    public EditText emailInput;
    public EditText passwordInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent must be a LoginDialog, or the cast fails. It is set first because every
        // button handler uses it.
        dialog = (LoginDialog) getParentFragment();
        // An account center request with an empty user id still gets the login page.
        boolean accountCenter = getArguments().getBoolean("accountCenter") && !TextUtils.isEmpty(SdkSession.getUserId());
        View view = inflater.inflate(ResourceUtils.getLayoutId(accountCenter ? "fragment_account_center" : "fragment_login"), container, false);
        // Both layouts must contain et_email and et_password, since email() and password() read
        // these views without a null check.
        emailInput = view.findViewById(ResourceUtils.getViewId("et_email"));
        passwordInput = view.findViewById(ResourceUtils.getViewId("et_password"));
        ResultCallback result = new LoginResultHandler(dialog, this);
        if (accountCenter) {
            setupAccountCenter(view, result);
        } else {
            setupLogin(view, result);
        }
        // An empty color map keeps the layout's colors. Otherwise it must hold backgroundColor,
        // buttonColor, buttonTextColor, textColor and hintTextColor as parseable color strings.
        if (!ConfigCache.colors.isEmpty()) {
            view.setBackgroundColor(Color.parseColor(ConfigCache.colors.get("backgroundColor")));
            paint(view);
        }
        return view;
    }

    private void setupLogin(View view, ResultCallback result) {
        SdkConfig config = SdkConfig.getInstance();
        SdkAccountUi ui = SdkAccountUi.INSTANCE;
        button(view, "btn_guest", "guest", config.guestLoginEnabled).setOnClickListener(v -> ui.loginAsGuest(result, false));
        button(view, "btn_sign_in", "email", true).setOnClickListener(v -> {
            if (checkInput(true)) {
                ui.signInWithEmail(email(), password(), result);
            }
        });
        button(view, "btn_sign_up", null, true).setOnClickListener(v -> {
            if (checkInput(true)) {
                ui.signUpWithEmail(email(), password(), result);
            }
        });
        // A reset needs only a valid email. Success shows a toast and leaves the page open, and
        // failure shows the message in the dialog.
        button(view, "btn_reset_password", null, true).setOnClickListener(v -> {
            if (checkInput(false)) {
                SdkAccountUi.requestPasswordReset(email(), (success, msg) -> {
                    // The callback values arrive as Object, so success is cast to Boolean and msg
                    // to String.
                    if ((Boolean) success) {
                        SdkAccountUi.showToast(ResourceUtils.getLocalizedString("reset_password_sent_text"));
                    } else {
                        dialog.showError((String) msg);
                    }
                });
            }
        });
        // Read once when the page is built; the token button is visible only if a non-empty token
        // was saved.
        String token = SharedPrefs.getInstance().getString("login_token", null);
        button(view, "btn_token", "token", !TextUtils.isEmpty(token)).setOnClickListener(v -> loginWithToken(token));
        button(view, "btn_facebook", "facebook", config.fbLoginEnable).setOnClickListener(v -> ui.loginWithFacebook(result));
        button(view, "btn_google", "google", config.googleLoginEnable).setOnClickListener(v -> ui.loginWithGoogle(result));
        button(view, "btn_huawei", "huawei", config.huaweiLoginEnable).setOnClickListener(v -> ui.loginWithHuawei(result));
    }

    private void setupAccountCenter(View view, ResultCallback result) {
        SdkAccountUi ui = SdkAccountUi.INSTANCE;
        boolean noEmail = TextUtils.isEmpty(SdkSession.email);
        TextView userView = view.findViewById(ResourceUtils.getViewId("tv_user"));
        // account_user_text must take two string arguments: the user id, then the email or the
        // localized no-email text.
        userView.setText(String.format(ResourceUtils.getLocalizedString("account_user_text"), SdkSession.getUserId(),
                noEmail ? ResourceUtils.getLocalizedString("no_email_text") : SdkSession.email));
        button(view, "btn_bind_facebook", null, SdkConfig.getInstance().fbLoginEnable).setOnClickListener(v -> ui.bindFacebook(result));
        // 没有邮箱的账号（游客）可升级为邮箱账号
        view.findViewById(ResourceUtils.getViewId("upgrade_group")).setVisibility(noEmail ? View.VISIBLE : View.GONE);
        button(view, "btn_upgrade", null, true).setOnClickListener(v -> {
            if (checkInput(true)) {
                ui.upgradeAccount(email(), password(), result);
            }
        });
        // On success the returned url is opened and the panel closes even after state saving. On
        // failure the panel stays open and shows the message.
        button(view, "btn_delete_account", null, true).setOnClickListener(v -> SdkAccountUi.deleteAccount((success, url, msg) -> {
            if ((Boolean) success) {
                SdkAccountUi.openUrl(false, (String) url);
                dialog.dismissAllowingStateLoss();
            } else {
                dialog.showError((String) msg);
            }
        }));
        button(view, "btn_logout", null, true).setOnClickListener(v -> {
            ui.logout();
            // 登出后回到登录页
            new ShowPageTask(dialog).run();
        });
        button(view, "btn_continue", null, true).setOnClickListener(v -> {
            // The listener is optional, and the panel closes whether or not it is set.
            if (ui.accountCenterListener != null) {
                ui.accountCenterListener.onContinueGameCallback();
            }
            dialog.dismissAllowingStateLoss();
        });
    }

    /**
     * 用保存的 token 登录；token 失效（40102）或账号已删除（40103）时回到登录页。
     */
    private void loginWithToken(String token) {
        Map<String, String> params = CommonUtils.toStringMap("token", token);
        ApiRequest request = ApiRequest.forPath("/user/token", SdkConfig.getInstance().locale, params, getActivity());
        HttpClient.getInstance().enqueue(request, new TokenLoginCallback((success, data, msg) -> {
            if (success) {
                // Success reuses the completion path with a made-up {"code":"0"} map, as if the
                // server had answered with that code.
                new LoginCompletionHandler(dialog, CommonUtils.toStringMap("code", "0")).onComplete();
                return;
            }
            dialog.showError(msg);
            // On failure, data must be a map with a String code. Other codes show the error and
            // leave the saved token and the page unchanged.
            String code = (String) ((Map) data).get("code");
            if ("40102".equals(code) || "40103".equals(code)) {
                // 保存的 token 已不能登录：清除它，回到登录页
                SharedPrefs.getInstance().putString("login_token", "");
                new LoginCompletionHandler(dialog, (Map) data).onComplete();
            }
        }));
    }

    /**
     * 邮箱为空或格式不对时在页面提示，不请求服务器。
     */
    private boolean checkInput(boolean needPassword) {
        // The email is checked before the password, so when both are wrong only the email error
        // shows. With needPassword false, as for a reset, the password is not checked.
        if (!CommonUtils.isEmail(email())) {
            dialog.showError(ResourceUtils.getLocalizedString("invalid_email_text"));
            return false;
        }
        if (needPassword && password().isEmpty()) {
            dialog.showError(ResourceUtils.getLocalizedString("empty_password_text"));
            return false;
        }
        return true;
    }

    private String email() {
        // Trimmed so surrounding spaces don't fail the email check. The password is used
        // untrimmed, so spaces count as characters.
        return emailInput.getText().toString().trim();
    }

    private String password() {
        return passwordInput.getText().toString();
    }

    /**
     * 查找按钮；label 为 LoginLabels 的键时设置其本地化文案。
     */
    private static Button button(View view, String id, String label, boolean visible) {
        Button button = view.findViewById(ResourceUtils.getViewId(id));
        if (label != null) {
            button.setText(ResourceUtils.getLocalizedString(LoginLabels.loginLabels.get(label)));
        }
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
        return button;
    }

    /**
     * 按 theme.json 的颜色设置按钮和文字。
     */
    private static void paint(View view) {
        // Recurses depth-first. Button is tested before TextView because Button extends TextView,
        // so buttons get button colors. EditText, also a TextView, gets the text and hint colors.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                paint(group.getChildAt(i));
            }
        } else if (view instanceof Button) {
            view.setBackgroundColor(Color.parseColor(ConfigCache.colors.get("buttonColor")));
            ((Button) view).setTextColor(Color.parseColor(ConfigCache.colors.get("buttonTextColor")));
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(Color.parseColor(ConfigCache.colors.get("textColor")));
            ((TextView) view).setHintTextColor(Color.parseColor(ConfigCache.colors.get("hintTextColor")));
        }
    }

    /**
     * dismissAllowingStateLoss lets the panel close even when a login result arrives after its
     * state was saved.
     */
    @Override
    public void onSuccess() {
        // 登录成功，关闭面板
        dialog.dismissAllowingStateLoss();
    }
}
