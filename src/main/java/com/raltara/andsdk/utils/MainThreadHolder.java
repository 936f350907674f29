/*
 * Holds one handler bound to the main looper. On the main thread, runOnUiThread runs the code
 * inline before returning; from other threads it queues the code on the main thread.
 */
package com.raltara.andsdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler：网络结果与 UI 操作都经它回到主线程
 */
public abstract class MainThreadHolder {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /** 已在主线程时直接执行，否则投递到主线程 */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
