/*
 * Runs an action once, on the first onActivityCreated, onActivityStarted or onActivityResumed
 * received after registration, then stops listening. The flag is supplied by the caller, so
 * several callbacks sharing one flag run at most one action between them.
 * ActivityUtils.runOnFirstActivity supplies a fresh flag per call.
 */
package com.raltara.andsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 一次性 Activity 生命周期回调。
 *
 * <p>等待第一个 Activity 进入生命周期（onResume / onStart / onCreated 任意一个），
 * 回调执行 action 后自我反注册。
 *
 * <p>{@code fired} 由外部持有：保证 action 至多执行一次。
 */
public final class RunOnceLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    public final AtomicBoolean fired;
    public final Application application;
    public final Runnable action;

    public RunOnceLifecycleCallback(AtomicBoolean fired, Application application, Runnable action) {
        this.fired = fired;
        this.application = application;
        this.action = action;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // compareAndSet lets only the first event through even if events race, and unregistering
        // before running removes the callback even when the action throws; the started and resumed
        // handlers do the same.
        if (fired.compareAndSet(false, true)) {
            application.unregisterActivityLifecycleCallbacks(this);
            action.run();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (fired.compareAndSet(false, true)) {
            application.unregisterActivityLifecycleCallbacks(this);
            action.run();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (fired.compareAndSet(false, true)) {
            application.unregisterActivityLifecycleCallbacks(this);
            action.run();
        }
    }

    /**
     * Pause, stop, save-state and destroy events never trigger the action.
     */
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
