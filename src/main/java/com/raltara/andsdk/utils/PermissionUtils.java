/*
 * Asks for the notification permission and reports a boolean through PermissionCallback. A null
 * activity answers false and an already granted permission answers true, both immediately.
 * Otherwise an application-wide lifecycle listener is registered, the request is made, and once
 * the same activity resumes the listener unregisters itself and reports the current grant state.
 */
package com.raltara.andsdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 运行时权限请求
 */
public abstract class PermissionUtils {

    public interface PermissionCallback {
        void onResult(boolean isGranted);
    }

    /**
     * Answers at once when the permission is already granted (or there is no activity). Otherwise
     * the system permission dialog is shown over the activity; when the activity resumes after it,
     * the callback gets the permission's state then.
     */
    public static void requestNotificationPermission(Activity activity, PermissionCallback callback) {
        if (activity == null) {
            callback.onResult(false);
            return;
        }
        if (activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true);
            return;
        }
        Application application = activity.getApplication();
        // Registered before the request so the resume that follows the system dialog cannot be
        // missed.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                // Other activities' resumes are ignored. If this activity never resumes, the
                // callback never fires and the listener stays registered.
                if (resumed != activity) {
                    return;
                }
                // Unregistered before the callback runs, so later resumes cannot report a second
                // time.
                application.unregisterActivityLifecycleCallbacks(this);
                callback.onResult(activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                        == PackageManager.PERMISSION_GRANTED);
            }

            @Override public void onActivityCreated(Activity a, Bundle bundle) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle bundle) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
        activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1001);
    }
}
