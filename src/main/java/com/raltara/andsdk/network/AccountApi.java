/*
 * Builds account server requests that carry the session token from SdkConfig and queues them on
 * HttpClient. The helpers add one routing field to a copy of the caller's params. Callbacks run on
 * the main thread.
 */
package com.raltara.andsdk.network;

import android.content.Context;

import com.raltara.andsdk.config.SdkConfig;
import com.raltara.andsdk.network.base.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 带会话 token 的账号服务器接口：事件上报、链接、用户数据
 */
public abstract class AccountApi {

    public static void postEvent(Context context, String name, Map<String, String> params, ResponseCallback callback) {
        // Copies params so the caller's map is left unchanged; a null params map gives a body
        // holding only the event name.
        HashMap<String, String> body = params == null ? new HashMap<>() : new HashMap<>(params);
        body.put("event", name);
        post(context, "/event/track", body, callback);
    }

    public static void requestLink(Context context, Map<String, String> params, ResponseCallback callback) {
        post(context, "/user/link", params, callback);
    }

    public static void updateUserData(Context context, String key, Map<String, String> params, ResponseCallback callback) {
        HashMap<String, String> body = params == null ? new HashMap<>() : new HashMap<>(params);
        body.put("key", key);
        post(context, "/user/data", body, callback);
    }

    public static void post(Context context, String path, Map<String, String> params, ResponseCallback callback) {
        // The token is read when the request is built, so a call made before login carries
        // whatever token SdkConfig holds at that moment.
        ApiRequest request = ApiRequest.create(path, SdkConfig.getInstance().token, params, context);
        HttpClient.getInstance().enqueue(request, callback);
    }
}
