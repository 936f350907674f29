package com.raltara.andsdk.module.callback;

/**
 * Facebook 登录模块
 */
public interface FacebookModule {
}
