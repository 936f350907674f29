/*
 * Keeps SdkContext's activity list and its weak last-resumed and last-non-excluded references in
 * step with the app's activity lifecycle, once SdkContext.registerLifecycleListener has registered
 * it. Creation is forwarded to each module in ModuleManager's sdkModules. A resume may ask the
 * core module, cast to GooglePlayManager, to reconnect billing. Activities are appended at most
 * once, so the newest sits at the end, and only onActivityDestroyed removes them.
 */
package com.raltara.andsdk.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.raltara.andsdk.module.ModuleManager;
import com.raltara.andsdk.module.callback.SdkModule;
import com.raltara.googleiab.GooglePlayManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Activity生命周期监听器
 */
public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The contains check is repeated in created, started and resumed so an activity seen by
        // several callbacks is listed once.
        if (!SdkContext.activities.contains(activity)) {
            SdkContext.activities.add(activity);
        }
        
        ArrayList<SdkModule> modules = ModuleManager.instance.sdkModules;
        for (SdkModule module : modules) {
            module.onActivityCreated(activity);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        if (!SdkContext.activities.contains(activity)) {
            SdkContext.activities.add(activity);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (!SdkContext.activities.contains(activity)) {
            SdkContext.activities.add(activity);
        }
        
        SdkContext.lastResumedActivity = new WeakReference<>(activity);
        
        // Excluded activities update lastResumedActivity but leave lastNonBridgeActivity pointing
        // at the previous non-excluded one.
        if (!SdkContext.isExcludedActivity(activity)) {
            SdkContext.lastNonBridgeActivity = new WeakReference<>(activity);
        }
        
        if (ModuleManager.instance.getCoreModule() != null) {
            // The core module is assumed to be a GooglePlayManager; any other CoreModule
            // implementation makes this cast throw ClassCastException.
            GooglePlayManager googlePlayManager = (GooglePlayManager) ModuleManager.instance.getCoreModule();
            if (googlePlayManager.ready) {
                // 计费客户端未就绪或未连接时重新连接
                boolean shouldReconnect = !googlePlayManager.billingClient.isReady() || !googlePlayManager.connected;
                // The disconnected flag is set before connecting, so later resumes skip another
                // connect while it stays true.
                if (shouldReconnect && !googlePlayManager.disconnected) {
                    googlePlayManager.disconnected = true;
                    googlePlayManager.connectBillingClient();
                }
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (ModuleManager.instance.getCoreModule() != null) {
            ModuleManager.instance.getCoreModule();
        }
    }

    /**
     * Stopped activities stay listed, which is why SdkContext's lookups also test isFinishing and
     * isDestroyed.
     */
    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        SdkContext.activities.remove(activity);
        
        // Identity comparison clears a reference only when it still points at this activity,
        // leaving a newer one untouched.
        if (SdkContext.lastResumedActivity != null && SdkContext.lastResumedActivity.get() == activity) {
            SdkContext.lastResumedActivity = null;
        }
        
        if (SdkContext.lastNonBridgeActivity != null && SdkContext.lastNonBridgeActivity.get() == activity) {
            SdkContext.lastNonBridgeActivity = null;
        }
    }
}
