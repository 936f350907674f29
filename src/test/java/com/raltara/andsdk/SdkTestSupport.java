/*
 * Gives every Robolectric test the same starting point. One AccountServer per JVM is shared by all
 * tests and reached through the raltara.serverUrl system property. reset() clears the static state
 * of SDK classes, which otherwise survives from one test's application to the next. start() and
 * initSdk() drive initialization until its callback fires. await() repeatedly idles the main
 * looper and polls a condition, because server replies arrive on other threads and their callbacks
 * are posted back to the looper.
 */
package com.raltara.andsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.BillingStandIn;
import com.facebook.login.LoginManager;
import com.raltara.andsdk.config.SdkConfig;
import com.raltara.andsdk.internal.SdkContext;
import com.raltara.andsdk.network.DomainManager;
import com.raltara.andsdk.track.TrackManager;
import com.raltara.andsdk.ui.SdkAccountUi;
import com.raltara.andsdk.utils.SdkSession;
import com.raltara.andsdk.utils.StorageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.server.AccountServer;

/** Shared test set-up: the stand-in account server and a clean SDK state per test. */
public final class SdkTestSupport {
    private static AccountServer server;

    /** The stand-in server at the port of the raltara.serverUrl setting (the build reserves one), else a free port. */
    public static synchronized AccountServer server() {
        if (server == null) {
            String url = System.getProperty("raltara.serverUrl");
            try {
                // Port 0 asks the OS for any free port; otherwise the port from the configured URL
                // is used. Writing server.url() back afterwards makes the SDK read the port
                // actually bound.
                server = AccountServer.start(url == null ? 0 : URI.create(url).getPort());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("raltara.serverUrl", server.url());
        }
        return server;
    }

    /** Static SDK state outlives Robolectric's per-test application: clear it. */
    public static void reset() {
        server();
        // The application's own onCreate may have started an init: let it finish first (a reply posted to a
        // previous test's looper never comes, so give up after a while).
        waitFor(() -> !RaltaRaSDK.initializing, 3000);
        RaltaRaSDK.initialized = false;
        RaltaRaSDK.initializing = false;
        RaltaRaSDK.dialogShowing = false;
        RaltaRaSDK.pendingEvents.clear();
        // Dropping these singletons forces fresh instances, built from the current test's
        // application and the server URL property.
        SdkConfig.instance = null;
        if (DomainManager.instance != null) {
            // Interrupts the previous test's request threads before the instance is discarded, so
            // queued old requests are not run by the executor.
            DomainManager.instance.executor.shutdownNow();
            DomainManager.instance = null;
        }
        SdkContext.application = null;
        SdkContext.lifecycleListener = null;
        SdkContext.activities = new ArrayList<>();
        SdkContext.lastResumedActivity = null;
        SdkContext.lastNonBridgeActivity = null;
        // A null here makes the next SharedPrefs access reopen the preferences file from the new
        // application.
        StorageManager.getInstance().preferences = null;
        SdkSession.userId = null;
        SdkSession.email = null;
        SdkSession.serverId = null;
        SdkSession.serverName = null;
        SdkSession.roleId = null;
        SdkSession.roleName = null;
        SdkSession.roleLevel = null;
        SdkSession.vipLevel = null;
        SdkAccountUi.INSTANCE.loginListener = null;
        SdkAccountUi.INSTANCE.accountCenterListener = null;
        TrackManager.instance = null;
        TrackManager.isSyncingPushToken = false;
        TrackManager.lastCdnReportTime = 0;
        BillingStandIn.reset();
        LoginManager.signInForTest(null, null);
    }

    /** reset(), then initializes the SDK against the stand-in server; returns the listener's flag. */
    public static boolean initSdk() {
        reset();
        return start();
    }

    /** Initializes the SDK as the game does, without resetting first (keeps what the test prepared). */
    public static boolean start() {
        return start(RuntimeEnvironment.getApplication());
    }

    /** start() with the given application, as the host hands it over (null included). */
    public static boolean start(Application application) {
        Boolean[] result = new Boolean[1];
        RaltaRaSDK.initializeSdkWithApplication(application, (success, params, message) -> result[0] = success);
        // If init neither started nor answered synchronously, it is waiting for an activity, and
        // building and resuming one triggers it.
        if (!RaltaRaSDK.initializing && result[0] == null) {
            // Deferred until the first activity when the app is not in the foreground.
            Robolectric.buildActivity(Activity.class).setup();
        }
        await(() -> result[0] != null);
        // Returns the listener's success flag; await throws first if no callback arrives within 10
        // s.
        return result[0];
    }

    /** initSdk(), then a guest login through SdkAccountUi. */
    public static void loginGuest() {
        initSdk();
        // The login callback is ignored and only the session userId is awaited, so a failed login
        // shows up as an await timeout.
        SdkAccountUi.INSTANCE.loginAsGuest((result, error) -> { }, false);
        await(() -> SdkSession.getUserId() != null && !SdkSession.getUserId().isEmpty());
    }

    /** Runs the main looper until cond holds; HTTP replies arrive from other threads. */
    public static void await(BooleanSupplier cond) {
        if (!waitFor(cond, 10000)) {
            throw new AssertionError("condition not met within 10 s");
        }
    }

    /**
     * Idles the main looper before each check so that posted callbacks run. The condition is
     * therefore tested at least once, even with a zero timeout. Returns false only when it still
     * fails after the deadline, sleeping 10 ms between rounds.
     */
    private static boolean waitFor(BooleanSupplier cond, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
