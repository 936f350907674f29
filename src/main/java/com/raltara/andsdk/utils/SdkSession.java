/*
 * Holds the logged-in user and the current role in public static fields that other modules read
 * and write directly. The token is not stored here; getToken reads it from the SdkConfig singleton
 * on every call.
 */
package com.raltara.andsdk.utils;

import com.raltara.andsdk.config.SdkConfig;

/**
 * 当前登录会话与角色信息：登录结果写入，其余模块读取
 */
public abstract class SdkSession {
    public static String userId;
    public static String email;
    public static String serverId;
    public static String serverName;
    public static String roleId;
    public static String roleName;
    public static String roleLevel;
    public static String vipLevel;

    /** 未登录时为 null */
    public static String getUserId() {
        return userId;
    }

    /** 会话 token 即 SdkConfig.token */
    public static String getToken() {
        return SdkConfig.getInstance().token;
    }
}
