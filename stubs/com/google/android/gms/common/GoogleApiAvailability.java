// Stand-in for Google Play services' GoogleApiAvailability: checks whether the Play services
// package (com.google.android.gms) is installed and enabled, through the PackageManager. It is not
// on this machine, so the answer is SERVICE_MISSING unless a test installs the package.
// makeGooglePlayServicesAvailable cannot install anything: its Task fails unless the services are
// already available; activitiesAsked records the activities it was asked from.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public final class GoogleApiAvailability {
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public final List<Activity> activitiesAsked = new ArrayList<>();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    /**
     * Checks only that the package exists and is enabled, never its version, so
     * SERVICE_VERSION_UPDATE_REQUIRED never comes back, while Play services also compares
     * versions.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return info.enabled ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED;
    }

    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        activitiesAsked.add(activity);
        int code = isGooglePlayServicesAvailable(activity);
        if (code == ConnectionResult.SUCCESS) {
            return Tasks.forResult(null);
        }
        return Tasks.forException(new IllegalStateException("Google Play services not available, code " + code));
    }
}
