/*
 * Sends each request as a JSON POST on a pooled thread, trying the known domains in order until
 * one answers. It turns the response into a success flag, data and message, delivered on the main
 * thread. A response counts as success only when its numeric code is 0. Network failure on every
 * domain, or a body without code, becomes code -1 with a message, so a handler always gets exactly
 * one call.
 */
package com.raltara.andsdk.network;

import com.raltara.andsdk.network.base.ApiRequest;
import com.raltara.andsdk.utils.CommonUtils;
import com.raltara.andsdk.utils.MainThreadHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 账号服务器客户端：在 HttpRequest 线程上依次尝试 DomainManager 的域名，结果在主线程交给 handler
 */
public final class HttpClient {
    /**
     * Created lazily with double-checked locking; volatile makes the fully built instance visible
     * to other threads.
     */
    public static volatile HttpClient instance;
    /**
     * A cached pool, so requests run in parallel on HttpThreadFactory threads and idle threads are
     * reused.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool(new HttpThreadFactory());

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) instance = new HttpClient();
            }
        }
        return instance;
    }

    public final void enqueue(ApiRequest request, ResponseCallback handler) {
        executor.execute(() -> {
            Map<String, Object> response = exchange(request);
            Object code = response.get("code");
            // A code of 0 in any number type counts, such as 0.0 as Gson reads it; a missing code
            // or a text code means failure.
            boolean success = code instanceof Number && ((Number) code).intValue() == 0;
            String msg = (String) response.get("msg");
            Object data;
            if (success) {
                // A successful response without data still gives the handler an empty map instead
                // of null.
                data = response.get("data") == null ? new HashMap<>() : response.get("data");
            } else {
                Map<String, Object> error = new HashMap<>();
                // 数字错误码转成文本，如 40102.0 -> "40102"
                error.put("code", code instanceof Number ? String.valueOf(((Number) code).intValue()) : String.valueOf(code));
                error.put("msg", msg);
                data = error;
            }
            CommonUtils.logDebug("HttpClient %s -> %s", request.path, response);
            // The handler runs on the main thread, so it may touch views; exchange has already
            // finished on the worker thread.
            MainThreadHolder.runOnUiThread(() -> handler.onResult(success, data, msg));
        });
    }

    /** 依次尝试各域名，一个域名连不上就记失败并换下一个 */
    @SuppressWarnings("unchecked")
    private Map<String, Object> exchange(ApiRequest request) {
        DomainManager domainManager = DomainManager.getInstance();
        ArrayList<String> domains;
        synchronized (domainManager.domains) {
            // The domain list is copied under its lock, so changes to the shared list during the
            // request do not affect this loop.
            domains = new ArrayList<>(domainManager.domains);
        }
        String error = "No domain";
        for (String domain : domains) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(domain + request.path).openConnection();
                connection.setRequestMethod("POST");
                // Each domain gets up to 10 s to connect and 20 s to answer, so three unreachable
                // domains can take about 30 s before the request fails.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(20000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(CommonUtils.gson.toJson(request.body).getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                // Statuses of 400 and above are read from the error stream, so a JSON error body
                // from the server still reaches the handler.
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream stream = in) {
                        stream.transferTo(bytes);
                    }
                }
                connection.disconnect();
                // Any HTTP answer, including an error status, counts as reaching the domain, and
                // no further domain is tried after it.
                domainManager.recordSuccess(domain);
                Map<String, Object> response = CommonUtils.gson.fromJson(bytes.toString(StandardCharsets.UTF_8.name()), Map.class);
                // A body that parses to null or has no code, such as an empty body, becomes code
                // -1 with msg like "HTTP 502". A body that Gson cannot parse throws instead and is
                // handled as a failed domain.
                if (response == null || !response.containsKey("code")) {
                    response = new HashMap<>();
                    response.put("code", -1);
                    response.put("msg", "HTTP " + status);
                }
                return response;
            } catch (Exception e) {
                // The failed domain is recorded and the next one is tried; only the last exception
                // message is kept for the final error.
                domainManager.recordFailure(domain);
                error = e.getMessage();
            }
        }
        // Reached when every domain failed or the list was empty; in the empty case msg is
        // "Network error: No domain".
        Map<String, Object> response = new HashMap<>();
        response.put("code", -1);
        response.put("msg", "Network error: " + error);
        return response;
    }
}
