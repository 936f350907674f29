/*
 * Holds one process-wide static map of string keys to color strings, kept only in memory.
 */
package com.raltara.andsdk.config;

import java.util.HashMap;

/**
 * ============================================================
 * 运行时内存缓存 — 进程生命周期内有效
 * ============================================================
 */
public abstract class ConfigCache {
    public static final HashMap<String, String> colors = new HashMap<>();
}
