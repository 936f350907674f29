package com.raltara.andsdk.module.callback;

/**
 * 平台类型枚举
 */
public enum Platform {
    /**
     * Keys loginModulesByPlatform; registerInitializer fills only the Facebook entry.
     */
    Facebook,
    Google,
    Huawei,
    Naver,
    Twitter,
    VK,
    LD
}
