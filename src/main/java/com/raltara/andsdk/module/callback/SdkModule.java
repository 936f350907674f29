package com.raltara.andsdk.module.callback;

import android.app.Activity;
import android.content.Context;

/**
 * Registration reads role interfaces from getModule(), not from this object; a null result aborts
 * registration.
 */
public interface SdkModule {
    /**
     * 模块SDK初始化完成回调
     * @param context 应用上下文
     */
    void OnSdkInitialized(Context context);

    /**
     * 模块在用户登录时的处理
     */
    void OnSdkUserLogined();

    /**
     * Activity创建时的回调
     * @param activity 当前Activity
     */
    void onActivityCreated(Activity activity);

    /**
     * 获取模块实例
     */
    Object getModule();
}
