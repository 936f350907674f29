/*
 * Stores a successful login result in the session before passing it on, so the wrapped callback
 * already sees userId, email and token. Failures are passed on without touching the session.
 */
package com.raltara.andsdk.network;

import com.raltara.andsdk.config.SdkConfig;
import com.raltara.andsdk.utils.SdkSession;
import com.raltara.andsdk.utils.SharedPrefs;

import java.util.Map;

/**
 * 登录类接口的结果：成功时把 userId / token / email 存入会话，并保存 token 供下次启动的 token 登录
 */
public class SessionResponseHandler extends ApiResponseHandler {
    public final String email;

    public SessionResponseHandler(String email, ResponseCallback callback) {
        super(callback);
        this.email = email;
    }

    @Override
    public void onResult(boolean success, Object data, String msg) {
        if (success) {
            Map<?, ?> map = (Map<?, ?>) data;
            SdkSession.userId = (String) map.get("userId");
            String email = (String) map.get("email");
            // The server's email wins. When it is absent or empty, the email given at construction
            // is used, which is null for guest and sign-up.
            SdkSession.email = email == null || email.isEmpty() ? this.email : email;
            SdkConfig.getInstance().token = (String) map.get("token");
            SharedPrefs.getInstance().putString("login_token", SdkConfig.getInstance().token);
        }
        super.onResult(success, data, msg);
    }
}
