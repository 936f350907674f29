/*
 * Callback that receives a FacebookModule; LdLoginHandler implements it to start the channel
 * login.
 */
package com.raltara.andsdk.utils;

import com.raltara.andsdk.module.callback.FacebookModule;

/**
 * 找到登录模块后执行的操作
 */
public interface ModuleConsumer {
    void accept(FacebookModule module);
}
