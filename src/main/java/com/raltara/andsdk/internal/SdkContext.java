/*
 * Finds the host Application through reflection and tracks live activities so SDK code can pick
 * one to show UI on. getContext and getCurrentActivity fill application lazily, and
 * getCurrentActivity also registers the lifecycle listener that keeps activities and both weak
 * references current. getActivityForDialog builds on getCurrentActivity and filters its answer
 * through isExcludedActivity. All fields are static and shared across the process.
 */
package com.raltara.andsdk.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * SDK上下文管理器，维护Application与Activity的引用
 */
public abstract class SdkContext {

    public static Application application;
    /**
     * Weak references let finished activities be collected, so readers must still check get() for
     * null and the finishing and destroyed states.
     */
    public static WeakReference<Activity> lastResumedActivity;
    public static WeakReference<Activity> lastNonBridgeActivity;
    /**
     * Appended by the lifecycle listener in arrival order, so index size-1 is the newest and the
     * scans below walk backwards.
     */
    public static ArrayList<Activity> activities;
    public static ActivityLifecycleListener lifecycleListener;

    public static Context getContext() {
        if (application == null) {
            initApplication();
        }
        return application.getApplicationContext();
    }

    public static Activity getCurrentActivity() {
        if (application == null) {
            initApplication();
            // Registration happens only on this path; if getContext has already filled
            // application, this block is skipped and the listener is not registered here.
            registerLifecycleListener();
        }
        
        // 优先使用最后一个Resumed的Activity
        if (lastResumedActivity != null && 
                lastResumedActivity.get() != null && 
                !lastResumedActivity.get().isFinishing() &&
                !lastResumedActivity.get().isDestroyed()) {
            return lastResumedActivity.get();
        }
        
        // 其次从Activity列表中倒序查找可用的Activity
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // 跳过类名中含有billing的Activity
                if (!activity.getClass().getName().contains("billing")) {
                    return activity;
                }
            }
        }
        
        return null;
    }

    /**
     * 获取一个未被排除的可用Activity
     * 如果getCurrentActivity()返回的Activity被排除（如ProxyBillingActivity），
     * 则返回最近一个非排除的Activity
     * 
     * @return 可用的Activity，如果没有找到返回null
     */
    public static Activity getActivityForDialog() {
        // The result can itself be excluded, because getCurrentActivity returns
        // lastResumedActivity without an exclusion check.
        Activity current = getCurrentActivity();
        
        // 如果当前Activity有效且不被排除，直接使用
        if (current != null && !current.isFinishing() && !current.isDestroyed() && !isExcludedActivity(current)) {
            return current;
        }
        
        // 从Activity列表中查找最近一个非排除的Activity
        if (activities != null) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && !isExcludedActivity(activity)) {
                    return activity;
                }
            }
        }
        
        return null;
    }

    public static void registerLifecycleListener() {
        // Guard keeps the callbacks from being registered twice; application must be non-null when
        // this runs.
        if (lifecycleListener != null) return;
        lifecycleListener = new ActivityLifecycleListener();
        application.registerActivityLifecycleCallbacks(lifecycleListener);
    }

    public static void initApplication() {
        try {
            // ActivityThread.currentApplication is tried first and
            // AppGlobals.getInitialApplication second; if both throw, each error is logged and
            // application keeps its previous value.
            Method method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            application = (Application) method.invoke(null, (Object[]) null);
        } catch (Exception e) {
            Log.e("AcSDK", "Application Error", e);
            try {
                Method method = Class.forName("android.app.AppGlobals").getMethod("getInitialApplication");
                application = (Application) method.invoke(null, (Object[]) null);
            } catch (Exception e1) {
                Log.e("AcSDK", "Application Error", e1);
            }
        }
    }

    /**
     * 判断Activity是否应该被排除
     * @param activity 要检查的Activity
     * @return 如果应该排除返回true
     */
    public static boolean isExcludedActivity(Activity activity) {
        // Null counts as excluded, so callers can pass a cleared weak reference's result without a
        // separate check.
        if (activity == null) return true;
        
        String activityName = activity.getClass().getName();
        // 特定的Google Billing Activity
        if ("com.android.billingclient.api.ProxyBillingActivity".equals(activityName)) {
            return true;
        }
        
        // 检查包名前缀
        if (activityName.startsWith("com.ld.")) {
            return true;
        }
        
        // 桥接Activity
        if (activityName.contains("BridgeActivity")) {
            return true;
        }
        
        return false;
    }
}
