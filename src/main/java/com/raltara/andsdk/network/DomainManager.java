/*
 * Keeps an ordered list of server base URLs with per-domain failure counts, and probes troubled
 * domains in the background. The singleton's constructor loads the list, from SdkConfig.serverUrl
 * when it is set, and starts a single-thread loop that runs checkDomains and then sleeps five
 * minutes. recordFailure and recordSuccess are public and also used by that loop; success resets
 * the count and moves the domain to the front, so the list leads with the most recently confirmed
 * domain.
 */
package com.raltara.andsdk.network;

import com.raltara.andsdk.config.SdkConfig;
import com.raltara.andsdk.utils.CommonUtils;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DomainManager {
    /**
     * volatile lets getInstance's unlocked first check see a fully constructed instance published
     * by another thread.
     */
    public static volatile DomainManager instance;
    public final ArrayList<String> domains = new ArrayList<>();
    public final ConcurrentHashMap<String, RequestTracker> domainStats = new ConcurrentHashMap<>();
    /**
     * Its single worker is occupied by the health-check loop started in the constructor.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static DomainManager getInstance() {
        if (instance == null) {
            synchronized (DomainManager.class) {
                if (instance == null) instance = new DomainManager();
            }
        }
        return instance;
    }

    public DomainManager() {
        domains.clear();
        domains.add("https://client.acme.example");
        // 配置了账号服务器地址（SdkConfig.serverUrl）时只用配置的地址
        String serverUrl = SdkConfig.getInstance().serverUrl;
        if (serverUrl != null && !serverUrl.isEmpty()) {
            domains.clear();
            domains.addAll(Arrays.asList(serverUrl.split(",")));
        }
        CommonUtils.logDebug("DomainManager：%s", "Initialized domains: " + domains);
        // Starting from the constructor means the first checkDomains runs at once on the worker
        // thread.
        startHealthCheck();
    }

    // 记录域名失败次数和时间戳
    public final void recordFailure(String domain) {
        // The tracker is created on first failure; timestamp keeps the latest failure time, which
        // checkDomains uses to decide whether to probe.
        RequestTracker tracker = domainStats.get(domain);
        if (tracker == null) {
            tracker = new RequestTracker();
            domainStats.put(domain, tracker);
        }
        tracker.counter.incrementAndGet();
        tracker.timestamp = System.currentTimeMillis();
        CommonUtils.logDebug("DomainManager：%s", "Domain failed: " + domain + ", failure count: " + tracker.counter.get());
    }

    // 记录域名成功：重置失败次数并将其移到列表首位
    public final void recordSuccess(String domain) {
        RequestTracker tracker = domainStats.get(domain);
        if (tracker == null) {
            tracker = new RequestTracker();
            domainStats.put(domain, tracker);
        }
        // The timestamp is left as the last failure time; only the counter is reset.
        tracker.counter.set(0);
        // Locking on the list serializes reordering between the worker thread and other callers.
        synchronized (domains) {
            domains.remove(domain);
            domains.add(0, domain);
        }
        CommonUtils.logDebug("DomainManager：%s", "Domain success: " + domain);
    }


    // 定时健康检查（每5分钟）
    public final void startHealthCheck() {
        executor.execute(() -> {
            // An interrupt ends the loop, either through InterruptedException during sleep or at
            // the next loop test; other exceptions are logged and the loop goes on.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    checkDomains();
                    Thread.sleep(300000); // 5分钟
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    CommonUtils.logDebug("DomainManager：%s", "Health check thread interrupted");
                    break; // Exit loop on interruption
                } catch (Exception e) {
                    CommonUtils.logDebug("DomainManager：%s", "Health check error: " + e.getMessage());
                }
            }
            CommonUtils.logDebug("DomainManager：%s", "Health check thread exited");
        });
    }

    public final void checkDomains() {
        // Size is read once; recordSuccess moves the probed domain to index 0, which shifts only
        // earlier entries, so the next index still reaches the next domain.
        int size = domains.size();
        for (int i = 0; i < size; i++) {
            String domain = domains.get(i);
            RequestTracker tracker = domainStats.get(domain);
            // Since && binds tighter than ||, a domain is skipped with no tracker, or with under 3
            // failures and a last failure at least 5 minutes old. Example: 1 failure 2 minutes ago
            // is probed, 1 failure 6 minutes ago is skipped, and 3 or more failures are probed
            // whatever the age.
            if (tracker == null || tracker.counter.get() < 3 && System.currentTimeMillis() - tracker.timestamp >= 300000)
                continue;

            boolean httpAccessible = false;
            try {
                // 尝试HTTP连接（HEAD请求）
                HttpURLConnection connection = (HttpURLConnection) new URL(domain).openConnection();
                connection.setRequestMethod("HEAD");
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setInstanceFollowRedirects(true);
                int responseCode = connection.getResponseCode();
                connection.disconnect();
                // Any status of 200 or more counts as reachable, including 404 or 500;
                // getResponseCode gives -1 for an invalid response.
                httpAccessible = responseCode >= 200;
            } catch (Exception e) {
                CommonUtils.logDebug("DomainManager：%s", "HTTP connectivity test failed for " + domain + ": " + e.getMessage());
            }

            // 测试Socket连接
            boolean socketAccessible = httpAccessible;
            if (!httpAccessible) {
                try {
                    String[] parts = domain.startsWith("https://") ? new String[]{domain.substring(8), "443"} :
                            domain.startsWith("http://") ? new String[]{domain.substring(7), "80"} :
                                    new String[]{domain, "80"};
                    String host = parts[0];
                    int port = Integer.parseInt(parts[1]);
                    int pathIndex = host.indexOf('/');
                    if (pathIndex != -1) host = host.substring(0, pathIndex);
                    int colonIndex = host.indexOf(':');
                    if (colonIndex != -1) {
                        port = Integer.parseInt(host.substring(colonIndex + 1));
                        host = host.substring(0, colonIndex);
                    }
                    Socket socket = new Socket();
                    socket.connect(new InetSocketAddress(host, port), 10000);
                    socket.close();
                    socketAccessible = true;
                    CommonUtils.logDebug("DomainManager：%s", "Socket connectivity test successful for " + host + ":" + port);
                } catch (Exception e) {
                    CommonUtils.logDebug("DomainManager：%s", "Socket connectivity test failed for " + domain + ": " + e.getMessage());
                }
            }

            // Success on either the HTTP or the socket test counts as success; each probed domain
            // gets exactly one record call.
            if (socketAccessible) {
                recordSuccess(domain);
            } else {
                recordFailure(domain);
            }
            
        }
    }

}
