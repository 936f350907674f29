/*
 * Static helpers over the platform activity APIs. One helper checks whether this process is listed
 * at foreground importance. The other runs a callback once, on the first activity lifecycle event
 * after it registers. It hands a fresh flag to RunOnceLifecycleCallback, which both runs the
 * callback and unregisters itself.
 */
package com.raltara.andsdk.utils;

import android.app.ActivityManager;
import android.app.Application;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 页面状态查询
 */
public abstract class ActivityUtils {

    /**
     * 当前应用是否位于前台
     *
     * @param application 应用实例
     * @return true=前台 false=后台或无法判断
     */
    public static boolean isAppInForeground(Application application) {
        ActivityManager activityManager = (ActivityManager) application.getSystemService(Application.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        if (processInfoList == null) {
            return false;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            // Only IMPORTANCE_FOREGROUND counts; a process that is merely visible, cached or not
            // listed at all gives false.
            if (processInfo.pid == pid && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 监听第一个 Activity 生命周期：第一个 Activity（onResume/onStart/onCreated 任一）
     * 发生时执行 {@code callback} 并自反注册。用 {@link AtomicBoolean} 保证至多执行一次。
     */
    public static void runOnFirstActivity(Application application, Runnable callback) {
        // A new flag per call means each registration runs its own callback at most once,
        // independently of earlier calls.
        AtomicBoolean fired = new AtomicBoolean(false);
        application.registerActivityLifecycleCallbacks(new RunOnceLifecycleCallback(fired, application, callback));
    }
}
