package com.raltara.andsdk.module.callback;

/**
 * 核心模块
 */
public interface CoreModule {
}
