/*
 * Builds a request body of strings. The common fields are token, locale, the package name as appId
 * and the SDK version, and caller params are added after them, so a param with the same key
 * replaces a common field. A null token or locale becomes an empty string. The two factories
 * differ only in which of token and locale is read from SdkConfig and which one the caller
 * supplies.
 */
package com.raltara.andsdk.network.base;

import android.content.Context;

import com.raltara.andsdk.RaltaRaSDK;
import com.raltara.andsdk.config.SdkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次账号服务器请求：路径 + JSON 请求体（全部为字符串）
 */
public final class ApiRequest {
    public final String path;
    public final HashMap<String, String> body = new HashMap<>();

    public ApiRequest(String path, String token, String locale, Map<String, String> params, Context context) {
        this.path = path;
        body.put("token", token == null ? "" : token);
        body.put("locale", locale == null ? "" : locale);
        // The context must be non-null, since appId is read from it on every request.
        body.put("appId", context.getPackageName());
        body.put("sdkVersion", RaltaRaSDK.getSdkVersion());
        // 业务参数覆盖公共字段（例如 /user/token 自带 token）
        if (params != null) {
            body.putAll(params);
        }
    }

    /** 带指定 token 的请求（/start 传空 token） */
    public static ApiRequest create(String path, String token, Map<String, String> params, Context context) {
        return new ApiRequest(path, token, SdkConfig.getInstance().locale, params, context);
    }

    /** 带语言的请求，token 取当前会话 */
    public static ApiRequest forPath(String path, String locale, Map<String, String> params, Context context) {
        return new ApiRequest(path, SdkConfig.getInstance().token, locale, params, context);
    }
}
