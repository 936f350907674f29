/*
 * HttpClient calls this exactly once per request, always on the main thread.
 */
package com.raltara.andsdk.network;

/**
 * 接口结果：成功时 data 为响应的 data 对象，失败时为含 code / msg 的 Map
 */
public interface ResponseCallback {
    void onResult(boolean success, Object data, String msg);
}
