/*
 * Keeps the SDK's runtime settings in one lazily created shared object: app credentials, timeouts,
 * feature switches, per-platform login switches, locale, channel and server data. Callers reach it
 * through getInstance, which does double-checked locking on a volatile field so only one instance
 * is built even when several threads ask at once. The settings fields themselves are plain public
 * fields, written and read directly by other code. Vietnam verification combines the global switch
 * with a per-user flag kept in SharedPrefs. getLoginEnableMap exports the platform switches under
 * fixed key names.
 */
package com.raltara.andsdk.config;

import com.raltara.andsdk.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ============================================================
 * SDK 配置单例 — 线程安全
 * ============================================================
 */
public final class SdkConfig {

    /**
     * volatile lets other threads see the fully built object after the unlocked null check in
     * getInstance.
     */
    public volatile static SdkConfig instance;

    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                // The second check inside the lock keeps two threads that both saw null from each
                // creating an instance.
                if (instance == null) instance = new SdkConfig();
            }
        }
        return instance;
    }

    public boolean initialized = false;

    public String appKey;
    public String clientId;

    public int timeoutSeconds = 120;
    public int sessionTimeoutSeconds = 180;

    public boolean debugMode;
    public boolean guestLoginEnabled;
    public boolean twoFactorEnabled;
    public boolean vietnamVerifyEnabled;
    public boolean otherLoginEnabled;

    public String locale = "";
    public String region;

    // --- 各平台登录开关 ---
    public boolean naverLoginEnable;
    public boolean googleLoginEnable;
    public boolean fbLoginEnable;
    public boolean vkLoginEnable;
    public boolean twitterLoginEnable;
    public boolean huaweiLoginEnable;

    public boolean tppEnabled;
    public boolean floatingButtonEnabled;
    public boolean useChannelLogin;
    public boolean featureFlagW;
    public boolean featureFlagX;

    public String channel;
    public String lastLoginChannel;
    public String token;

    /** 账号服务器地址（逗号分隔），取自系统属性 raltara.serverUrl；设置后 DomainManager 只用这些地址 */
    public String serverUrl = System.getProperty("raltara.serverUrl");
    public ArrayList serverList;
    public ConfigGroup serverGroup;

    public HashMap extraParams = new HashMap<>();

    /** 是否需要越南验证（按 userId 维度） */
    public boolean shouldVerifyVietnam(String userId) {
        // userId 为 null 或空 → 回退到全局开关
        if (userId == null || userId.isBlank()) return vietnamVerifyEnabled;
        // 全局关闭 → 直接放行
        if (!vietnamVerifyEnabled) return false;
        // 按用户维度检查：该用户是否被标记为需要验证
        String key = "userId" + userId + "_should_verify_vietnam";
        // The key matches the one clearVietnamVerify writes; for example, userId 42 gives
        // userId42_should_verify_vietnam.
        return SharedPrefs.getInstance().getBoolean(true, key);
    }

    /** 清除该用户的验证标记 */
    public static void clearVietnamVerify(String userId) {
        // Null or blank ids return early, so no flag is written for them.
        if (userId == null || userId.isBlank()) return;
        SharedPrefs.getInstance().putBoolean(false, "userId" + userId + "_should_verify_vietnam");
    }

    /**
     * Builds a new map on each call holding the six switches as boxed Booleans, so later changes
     * to the fields do not alter a map already returned.
     */
    public HashMap getLoginEnableMap() {
        HashMap map = new HashMap(5);
        map.put("isHuaweiLoginEnable", huaweiLoginEnable);
        map.put("isTwitterLoginEnable", twitterLoginEnable);
        map.put("isNaverLoginEnable", naverLoginEnable);
        map.put("isGoogleLoginEnable", googleLoginEnable);
        map.put("isFbLoginEnable", fbLoginEnable);
        map.put("isVkLoginEnable", vkLoginEnable);
        return map;
    }
}
