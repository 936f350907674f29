/*
 * Drives the SDK's account flows. It opens the login and web panels, shows loading, message and
 * toast UI, and sends account requests through HttpClient, each with a callback wrapper for its
 * endpoint. The requests cover token, guest, email, third-party, upgrade, password reset and
 * deletion. Most request methods build a parameter map, wrap the caller's ResultCallback in a
 * ResponseCallback and, on success, run onLoginSuccess, which notifies the game, the floating
 * button, tracking and every SdkModule. Shared state is the INSTANCE singleton with its listener
 * fields plus the static SdkSession, SdkConfig and SdkContext. showLogin must store the listener
 * before a login finishes for the game to hear of it, and logout clears the same session values
 * that the login path fills.
 */
package com.raltara.andsdk.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.raltara.andsdk.config.SdkConfig;
import com.raltara.andsdk.external.JoySdkListener;
import com.raltara.andsdk.internal.SdkContext;
import com.raltara.andsdk.module.ModuleManager;
import com.raltara.andsdk.module.callback.Platform;
import com.raltara.andsdk.module.callback.SdkModule;
import com.raltara.andsdk.network.DeleteAccountCallback;
import com.raltara.andsdk.network.GuestCallback;
import com.raltara.andsdk.network.HttpClient;
import com.raltara.andsdk.network.PasswordResetCallback;
import com.raltara.andsdk.network.ResponseCallback;
import com.raltara.andsdk.network.SignInCallback;
import com.raltara.andsdk.network.SignUpCallback;
import com.raltara.andsdk.network.ThirdLoginCallback;
import com.raltara.andsdk.network.ThirdUpgradeCallback;
import com.raltara.andsdk.network.TokenLoginCallback;
import com.raltara.andsdk.network.UpgradeCallback;
import com.raltara.andsdk.network.base.ApiRequest;
import com.raltara.andsdk.track.TrackManager;
import com.raltara.andsdk.ui.dialog.LoadingDialog;
import com.raltara.andsdk.ui.dialog.MessageDialog;
import com.raltara.andsdk.ui.dialog.PanelKind;
import com.raltara.andsdk.ui.dialog.WebCardDialog;
import com.raltara.andsdk.ui.floatingbutton.FloatingButton;
import com.raltara.andsdk.ui.wrapper.FragmentActivityWrapper;
import com.raltara.andsdk.utils.CommonUtils;
import com.raltara.andsdk.utils.MainThreadHolder;
import com.raltara.andsdk.utils.ResultCallback;
import com.raltara.andsdk.utils.SdkSession;
import com.raltara.andsdk.utils.SharedPrefs;
import com.raltara.andsdk.utils.TripleCallback;
import com.raltara.facebook.FacebookModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Used through INSTANCE. The instance methods share loginListener and vietPageShown, while the
 * static helpers touch only shared SDK state.
 */
public final class SdkAccountUi {

    /**
     * Set to true only in onLoginSuccess, when the config asks for the local page for the current
     * user; nothing in this class sets it back to false.
     */
    public boolean vietPageShown;
    public JoySdkListener.OnAccountCenterListener accountCenterListener;
    /**
     * Stored by showLogin and read by onLoginSuccess and logout; while it is null, logins and
     * logouts complete without notifying the game.
     */
    public JoySdkListener.OnSdkUserLoginListener loginListener;

    /**
     * Created eagerly; calls made on it see the listener stored by showLogin.
     */
    public static final SdkAccountUi INSTANCE = new SdkAccountUi();

    /**
     * Open the web page with the given URL.
     * @param externalBrowser Open the web page in external browser.
     */
    public static void openUrl(boolean externalBrowser, String url) {
        // A null or empty URL is only logged: no panel opens and the caller gets no signal.
        if (TextUtils.isEmpty(url)) {
            CommonUtils.logDebug("Cannot open webpage: URL is empty");
            return;
        }

        // The external path tries a browser app first and falls back to the in-SDK WEBVIEW panel
        // both when no app resolves the intent and when any exception is thrown, so the page still
        // opens one way or the other.
        if (externalBrowser) {
            try {
                Context context = SdkContext.getContext();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // CATEGORY_BROWSABLE limits resolution to activities that accept links, so
                // resolveActivity below answers whether a browser-like app exists.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                
                // 从非Activity的Context启动时必须添加此标志
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                
                // 检查是否有应用可以处理该Intent
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    // 没有找到外部浏览器，回退到内嵌WebView
                    CommonUtils.logDebug("No browser app found to handle URL: " + url);
                    FragmentActivityWrapper.open(SdkContext.getContext(), PanelKind.WEBVIEW, 
                        CommonUtils.toStringMap("url", url));
                }
            } catch (Exception ex) {
                CommonUtils.logDebug("Error opening external browser: " + ex.getMessage());
                // 发生错误时，回退到内嵌WebView
                FragmentActivityWrapper.open(SdkContext.getContext(), PanelKind.WEBVIEW, 
                    CommonUtils.toStringMap("url", url));
            }
        } else {
            // In-app path: the URL reaches the wrapper activity as the single "url" entry of a
            // string map.
            FragmentActivityWrapper.open(SdkContext.getContext(), PanelKind.WEBVIEW, 
                    CommonUtils.toStringMap("url", url));
        }
    }

    /**
     * Open the web page inside the SDK.
     * @return the card showing it, or null without a current activity.
     */
    public static WebCardDialog openWebPage(String url) {
        // The card is shown through this activity's fragment manager, so without a foreground
        // activity nothing is shown and null is returned.
        Activity activity = SdkContext.getCurrentActivity();
        if (activity == null) {
            return null;
        }
        // Arguments go in a Bundle so the dialog can read them again if the system recreates the
        // fragment; the dismissCallback set below is a plain field and is not part of that.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("pref_w", 0);
        bundle.putInt("pref_h", 0);
        WebCardDialog dialog = new WebCardDialog();
        dialog.setArguments(bundle);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
        // An empty dismiss callback is set, so closing this card triggers nothing from this class.
        dialog.dismissCallback = () -> {};
        dialog.show(activity.getFragmentManager(), "web");
        return dialog;
    }

    /**
     * Posts the token to /user/token and reports only the success flag and message; unlike the
     * other login methods, it never calls onLoginSuccess itself.
     */
    public static void loginWithToken(String token, ResultCallback callback) {
        Context context = SdkContext.getContext();
        ResponseCallback responseCallback = (success, data, msg) -> callback.onResult(success, msg);

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        ApiRequest request = ApiRequest.forPath("/user/token", SdkConfig.getInstance().locale, params, context);
        HttpClient.getInstance().enqueue(request, new TokenLoginCallback(responseCallback));
    }

    /**
     * The listener is stored before branching, so both the LD module path and the LOGIN panel path
     * report to it when onLoginSuccess runs.
     */
    public final void showLogin(JoySdkListener.OnSdkUserLoginListener listener) {
        this.loginListener = listener;
        // Objects.equals handles a null channel, which falls through to the normal panel; the LD
        // branch needs both useChannelLogin and the exact channel string.
        if (SdkConfig.getInstance().useChannelLogin && Objects.equals(SdkConfig.getInstance().channel, "leidian")) {
            ModuleManager.instance.runWithLoginModule(Platform.LD, new LdLoginHandler(this));
            return;
        }
        FragmentActivityWrapper.open(SdkContext.getContext(), PanelKind.LOGIN, null);
    }

    public final void dismissAllDialogsOnMain() {
        // Dialog fragments must be touched on the UI thread, so this posts dismissAllDialogs there
        // for callers on network or worker threads.
        MainThreadHolder.runOnUiThread(this::dismissAllDialogs);
    }

    public final void dismissAllDialogs() {
        // A null list is replaced by an empty one kept in SdkContext, so the loop below cannot
        // fail and later users of the list also find it non-null.
        if (SdkContext.activities == null) {
            SdkContext.activities = new ArrayList<>();
        }

        // Find all LoadingDialog instances and dismiss them
        for (Activity activity : SdkContext.activities) {
            if (activity != null) {
                // Only LoadingDialog is dismissed; MessageDialog and web cards stay open.
                LoadingDialog.dismissLoadingDialog(activity);
            }
        }
    }
    /**
     * 显示消息对话框 - 使用DialogFragment
     */
    public static void showMessage(String message) {
        // Prefers the weakly held last non-bridge activity. If it is gone, finishing or destroyed,
        // the first usable entry of SdkContext.activities that isExcludedActivity accepts is used,
        // and getActivityForDialog is the last resort.
        Activity activity = SdkContext.lastNonBridgeActivity != null ? SdkContext.lastNonBridgeActivity.get() : null;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // 生命周期范围已经到头，切换到补充
            boolean found = false;
            if (SdkContext.activities != null) {
                // Example: with [finishing A, excluded B, live C], the loop skips A and B, stops
                // at C and sets found to true; with no match, activity keeps the last entry but
                // found stays false.
                for (int i = 0; i < SdkContext.activities.size(); i++) {
                    activity = SdkContext.activities.get(i);
                    // 检查Activity是否有效
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && !SdkContext.isExcludedActivity(activity)) {
                        found = true;
                        break;
                    }

                }
            }
            if (!found) {
                // This fallback is not checked with isExcludedActivity; the test below still drops
                // it if it is null, finishing or destroyed.
                activity = SdkContext.getActivityForDialog();
            }
        }

        // If no usable activity remains, the message is dropped without logging.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            DialogFragment fragment = new MessageDialog();
            Bundle bundle = new Bundle();
            bundle.putString("arg_message", message);
            fragment.setArguments(bundle);
            // Not cancelable, so back presses and outside taps do not close it.
            fragment.setCancelable(false);
            try {
                // commitAllowingStateLoss lets the dialog be added even after the activity saved
                // its state, where a plain commit would throw; any other failure is logged instead
                // of reaching the caller.
                activity.getFragmentManager().beginTransaction().add(fragment, "MessageDialog")
                        .commitAllowingStateLoss();
            } catch (Throwable e) {
                Log.e("RaltaraSDK", "Failed to show MessageDialog", e);
            }
        }
    }
    /**
     * Runs once runWithLoginModule supplies the Facebook module. The login must start from a
     * FragmentActivityWrapper; any other foreground activity fails the callback at once with that
     * message. BindFacebookListener gets this instance and the callback to finish the binding.
     */
    public final void bindFacebook(ResultCallback callback) {
        ModuleManager.instance.runWithLoginModule(Platform.Facebook, module -> {
            Activity activity = SdkContext.getCurrentActivity();
            if (activity instanceof FragmentActivityWrapper) {
                FacebookModule facebookModule = (FacebookModule) module;
                facebookModule.login(activity, new BindFacebookListener(this, callback));
            } else {
                CommonUtils.logDebug("bindFacebookAccount: activity is not an instance of FragmentActivityWrapper");
                callback.onResult(false, "activity is not an instance of FragmentActivityWrapper");
            }
        });
    }

    /**
     * Lets background callers show the spinner, because showLoading creates fragments and must run
     * on the UI thread.
     */
    public final void showLoadingOnMain()  {
        MainThreadHolder.runOnUiThread(this::showLoading);
    }

    /**
     * Same shape as bindFacebook, using the Google platform module and BindGoogleListener; a
     * foreground activity that is not the wrapper fails the callback immediately.
     */
    public final void bindGoogle(ResultCallback callback) {
        ModuleManager.instance.runWithLoginModule(Platform.Google, module -> {
            Activity activity = SdkContext.getCurrentActivity();
            if (activity instanceof FragmentActivityWrapper) {
                FacebookModule facebookModule = (FacebookModule) module;
                facebookModule.login(activity, new BindGoogleListener(this, callback));
            } else {
                CommonUtils.logDebug("bindGoogleAccount: activity is not an instance of FragmentActivityWrapper");
                callback.onResult(false, "activity is not an instance of FragmentActivityWrapper");
            }
        });
    }

    /**
     * Same shape as bindFacebook, using the Huawei platform module and BindHuaweiListener.
     */
    public final void bindHuawei(ResultCallback callback) {
        ModuleManager.instance.runWithLoginModule(Platform.Huawei, module -> {
            Activity activity = SdkContext.getCurrentActivity();
            if (activity instanceof FragmentActivityWrapper) {
                FacebookModule facebookModule = (FacebookModule) module;
                facebookModule.login(activity, new BindHuaweiListener(this, callback));
            } else {
                CommonUtils.logDebug("bindHuaweiAccount: activity is not an instance of FragmentActivityWrapper");
                callback.onResult(false, "activity is not an instance of FragmentActivityWrapper");
            }
        });
    }

    /**
     * Login counterpart of bindFacebook that differs only in the listener; this method itself
     * never calls onLoginSuccess, so that step is left to LoginFacebookListener.
     */
    public final void loginWithFacebook(ResultCallback callback) {
        ModuleManager.instance.runWithLoginModule(Platform.Facebook, module -> {
            Activity activity = SdkContext.getCurrentActivity();
            if (activity instanceof FragmentActivityWrapper) {
                FacebookModule facebookModule = (FacebookModule) module;
                facebookModule.login(activity, new LoginFacebookListener(this, callback));
            } else {
                CommonUtils.logDebug("loginWithFacebook: activity is not an instance of FragmentActivityWrapper");
                callback.onResult(false, "activity is not an instance of FragmentActivityWrapper");
            }
        });
    }

    /**
     * Same flow as loginWithFacebook for the Huawei module with LoginHuaweiListener.
     */
    public final void loginWithHuawei(ResultCallback callback) {
        ModuleManager.instance.runWithLoginModule(Platform.Huawei, module -> {
            Activity activity = SdkContext.getCurrentActivity();
            if (activity instanceof FragmentActivityWrapper) {
                FacebookModule facebookModule = (FacebookModule) module;
                facebookModule.login(activity, new LoginHuaweiListener(this, callback));
            } else {
                CommonUtils.logDebug("loginWithHuawei: activity is not an instance of FragmentActivityWrapper");
                callback.onResult(false, "activity is not an instance of FragmentActivityWrapper");
            }
        });
    }

    /**
     * Same flow as loginWithFacebook for the Google module with LoginGoogleListener.
     */
    public final void loginWithGoogle(ResultCallback callback) {
        ModuleManager.instance.runWithLoginModule(Platform.Google, module -> {
            Activity activity = SdkContext.getCurrentActivity();
            if (activity instanceof FragmentActivityWrapper) {
                FacebookModule facebookModule = (FacebookModule) module;
                facebookModule.login(activity, new LoginGoogleListener(this, callback));
            } else {
                CommonUtils.logDebug("loginWithGoogle: activity is not an instance of FragmentActivityWrapper");
                callback.onResult(false, "activity is not an instance of FragmentActivityWrapper");
            }
        });
    }

    public final void showLoading() {
        // Loading dialogs on tracked activities are dismissed first, so repeated calls do not
        // stack spinners there.
        dismissAllDialogs();
        Activity activity = SdkContext.getCurrentActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            new LoadingDialog().show(activity.getFragmentManager(), "LoadingDialog");
        }
    }

    public static void showToast(final String message) {
        // The Toast is built on the UI thread with the context from SdkContext, so network
        // callbacks can call this directly.
        MainThreadHolder.runOnUiThread(() -> {
            Context context = SdkContext.getContext();
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * isUpgrade picks the endpoint and handler. True links a third-party identity to the current
     * account via /user/upgrade-third with ThirdUpgradeCallback, and false logs in via /user/third
     * with ThirdLoginCallback. Both branches send the same parameters and run onLoginSuccess after
     * a success.
     */
    public final void loginThirdParty(boolean isUpgrade, Map<String, String> params, ResultCallback callback) {
        if (isUpgrade) {
            Context context = SdkContext.getContext();
            String accessToken = params.get("accessToken");
            String idToken = params.get("idToken");
            String thirdId = params.get("thirdId");
            String thirdType = params.get("thirdType");
            String thirdExtra = params.get("thirdExtra");

            ResponseCallback responseCallback = (success, data, msg) -> {
                // The caller's callback runs first, then onLoginSuccess; on failure only the
                // callback runs.
                callback.onResult(success, msg);

                if (success) {
                    onLoginSuccess();
                }
            };

            Map<String, String> apiParams = new HashMap<>();
            // Missing tokens are sent as empty strings, so both keys are always present. thirdId
            // and thirdType go in as-is, even when null, and thirdExtra only when given. Example:
            // {thirdId=42, thirdType=g} sends accessToken "", idToken "", thirdId 42, thirdType g
            // and no thirdExtra.
            apiParams.put("accessToken", accessToken != null ? accessToken : "");
            apiParams.put("idToken", idToken != null ? idToken : "");
            apiParams.put("thirdId", thirdId);
            apiParams.put("thirdType", thirdType);
            if (thirdExtra != null) {
                apiParams.put("thirdExtra", thirdExtra);
            }

            ApiRequest apiRequest = ApiRequest.forPath("/user/upgrade-third", SdkConfig.getInstance().locale, apiParams, context);
            HttpClient.getInstance().enqueue(apiRequest, new ThirdUpgradeCallback(responseCallback));
            // Ends the upgrade path here so it does not also send the /user/third login below.
            return;
        }
        Context context = SdkContext.getContext();
        String accessToken = params.get("accessToken");
        String idToken = params.get("idToken");
        String thirdId = params.get("thirdId");
        String thirdType = params.get("thirdType");
        String thirdExtra = params.get("thirdExtra");

        ResponseCallback responseCallback = (success, data, msg) -> {
            callback.onResult(success, msg);

            if (success) {
                onLoginSuccess();
            }
        };

        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("accessToken", accessToken != null ? accessToken : "");
        apiParams.put("idToken", idToken != null ? idToken : "");
        apiParams.put("thirdId", thirdId);
        apiParams.put("thirdType", thirdType);
        if (thirdExtra != null) {
            apiParams.put("thirdExtra", thirdExtra);
        }

        ApiRequest apiRequest = ApiRequest.forPath("/user/third", SdkConfig.getInstance().locale, apiParams, context);
        HttpClient.getInstance().enqueue(apiRequest, new ThirdLoginCallback(responseCallback));
    }

    public final void onLoginSuccess() {
        SdkConfig config = SdkConfig.getInstance();

        // 如果启用了悬浮按钮功能，显示悬浮按钮
        if (config.floatingButtonEnabled) {
            // Builds the shared button lazily under the class lock, checking again inside, so two
            // logins finishing together create only one; show() then runs on every successful
            // login.
            if (FloatingButton.instance == null) {
                synchronized (FloatingButton.class) {
                    if (FloatingButton.instance == null) {
                        FloatingButton.instance = new FloatingButton();
                    }
                }
            }
            FloatingButton.instance.show();
        }

        if (this.loginListener != null) {
            // Reports whatever user id and token SdkSession holds when this runs, that is, after
            // the response wrapper has processed the reply.
            loginListener.onSdkUserLogin(SdkSession.getUserId(), SdkSession.getToken());
        }

        // Decided by the config for this user id; the page comes from the app's bundled assets and
        // opens in the in-SDK web view, and the flag records that it was shown.
        if (config.shouldVerifyVietnam(SdkSession.getUserId())) {
            vietPageShown = true;
            SdkAccountUi.openUrl(false, "file:///android_asset/vietpage/index.html");
        }

        // Behavior event scheduling restarts on every successful login, including upgrades and
        // binds that end here.
        TrackManager.getInstance().scheduleBehaviorEvents(true);

        ArrayList<SdkModule> list = ModuleManager.instance.sdkModules;
        // Modules are notified in list order; an exception from one stops the ones after it.
        for (SdkModule sdkModule : list) {
            sdkModule.OnSdkUserLogined();
        }
    }

    /**
     * 退出登录：清除会话与保存的 token，并通知游戏
     */
    public final void logout() {
        // The id is captured before clearing, so the logout listener still learns which user left.
        String userId = SdkSession.getUserId();
        SdkSession.userId = null;
        SdkSession.email = null;
        SdkConfig.getInstance().token = null;
        // The stored login_token is overwritten with null together with the in-memory config
        // token, so both are cleared.
        SharedPrefs.getInstance().putString("login_token", null);
        if (this.loginListener != null) {
            loginListener.onSdkUserLogout(userId);
        }
    }

    /**
     * skipLoginSuccess gives the caller a guest session without the onLoginSuccess side effects
     * (listener, floating button, tracking, modules). No parameters are passed, so the request
     * carries only what ApiRequest adds.
     */
    public final void loginAsGuest(ResultCallback callback, boolean skipLoginSuccess) {
        Context context = SdkContext.getContext();
        ResponseCallback responseCallback = (success, data, msg) -> {
            callback.onResult(success, msg);

            if (success && !skipLoginSuccess) {
                onLoginSuccess();
            }
        };

        ApiRequest apiRequest = ApiRequest.forPath("/user/guest", SdkConfig.getInstance().locale, null, context);
        HttpClient.getInstance().enqueue(apiRequest, new GuestCallback(responseCallback));
    }

    /**
     * Turns the current session into an email account: the session token identifies the account
     * and the password leaves the device only as its md5Hex digest.
     */
    public final void upgradeAccount(String email, String password, ResultCallback callback) {
        Context context = SdkContext.getContext();
        String token = SdkSession.getToken();

        ResponseCallback responseCallback = (success, data, msg) -> {
            callback.onResult(success, msg);

            if (success) {
                onLoginSuccess();
            }
        };

        // Sign-in, sign-up and upgrade all hash with md5Hex, so the same password yields the same
        // digest in every flow.
        String md5Password = CommonUtils.md5Hex(password);

        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", md5Password);
        params.put("token", token);

        ApiRequest apiRequest = ApiRequest.forPath("/user/upgrade", SdkConfig.getInstance().locale, params, context);
        HttpClient.getInstance().enqueue(apiRequest, new UpgradeCallback(responseCallback));
    }

    public final void signInWithEmail(String email, String password, ResultCallback callback) {
        Context context = SdkContext.getContext();
        ResponseCallback responseCallback = (success, data, msg) -> {
            callback.onResult(success, msg);

            if (success) {
                onLoginSuccess();
            }
        };

        String md5Password = CommonUtils.md5Hex(password);

        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", md5Password);

        ApiRequest apiRequest = ApiRequest.forPath("/user/signin", SdkConfig.getInstance().locale, params, context);
        // The plain email also goes to SignInCallback, which sign-up does not receive.
        HttpClient.getInstance().enqueue(apiRequest, new SignInCallback(email, responseCallback));
    }

    /**
     * Same flow as signInWithEmail against /user/signup; success runs onLoginSuccess, so a new
     * account is logged in at once.
     */
    public final void signUpWithEmail(String email, String password, ResultCallback callback) {
        Context context = SdkContext.getContext();
        ResponseCallback responseCallback = (success, data, msg) -> {
            callback.onResult(success, msg);

            if (success) {
                onLoginSuccess();
            }
        };

        String md5Password = CommonUtils.md5Hex(password);

        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", md5Password);

        ApiRequest apiRequest = ApiRequest.forPath("/user/signup", SdkConfig.getInstance().locale, params, context);
        HttpClient.getInstance().enqueue(apiRequest, new SignUpCallback(responseCallback));
    }

    /**
     * Only reports the request outcome; it does not touch the session or call onLoginSuccess.
     */
    public static void requestPasswordReset(String email, ResultCallback callback) {
        Context context = SdkContext.getContext();
        ResponseCallback responseCallback = (success, data, msg) -> callback.onResult(success, msg);

        Map<String, String> params = new HashMap<>();
        params.put("email", email);

        ApiRequest apiRequest = ApiRequest.forPath("/password/reset-request", SdkConfig.getInstance().locale, params, context);
        HttpClient.getInstance().enqueue(apiRequest, new PasswordResetCallback(responseCallback));
    }

    /**
     * Sends the current user id and token. On success the url from the reply is passed second with
     * a null message; on failure the url is null and the message comes third. The session is not
     * cleared here.
     */
    public static void deleteAccount(final TripleCallback callback) {
        Context context = SdkContext.getContext();
        String userId = SdkSession.getUserId();
        String token = SdkSession.getToken();

        ResponseCallback responseCallback = (success, data, msg) -> {
            if (success) {
                // The reply data is read as a string map; a reply without a url key passes null as
                // the second value while still reporting success.
                Map<String, String> result = (Map<String, String>) data;
                callback.accept(true, result.get("url"), null);
                return;
            }
            callback.accept(false, null, msg);
        };

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("token", token);

        ApiRequest apiRequest = ApiRequest.forPath("/user/deletion", SdkConfig.getInstance().locale, params, context);
        HttpClient.getInstance().enqueue(apiRequest, new DeleteAccountCallback(responseCallback));
    }

}
