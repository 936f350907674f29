package com.raltara.andsdk.module.callback;

/**
 * 模块标记接口
 */
public interface ModuleMarker {
    // 空接口，用于标记模块
}
