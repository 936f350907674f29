/*
 * Checks SDK start-up from both ends. A real application start must send one "/start" request and
 * mark the SDK and its config as initialized. A start against a port where nothing listens must
 * report failure with a message and leave both RaltaRaSDK flags false.
 */
package com.valrovan.raltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.raltara.andsdk.RaltaRaSDK;
import com.raltara.andsdk.SdkTestSupport;
import com.raltara.andsdk.config.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartInitializesSdkAgainstServer() {
        SdkTestSupport.reset();
        // The request log is shared, so the test expects exactly one more "/start" than before.
        int starts = SdkTestSupport.server().requestsTo("/start").size();
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        // When onCreate has not begun the start, building an activity is expected to trigger it.
        if (!RaltaRaSDK.initializing) {
            Robolectric.buildActivity(Activity.class).setup();
        }
        SdkTestSupport.await(() -> RaltaRaSDK.initialized);
        assertEquals(starts + 1, SdkTestSupport.server().requestsTo("/start").size());
        assertTrue(SdkConfig.getInstance().initialized);
    }

    @Test
    public void serverNotAnsweringReportsFailure() throws Exception {
        SdkTestSupport.reset();
        int port;
        // Port 0 gets a free port, and the socket is closed when the try block ends, so nothing is
        // listening on it afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        SdkConfig.getInstance().serverUrl = "http://127.0.0.1:" + port;
        Object[] result = new Object[2];
        RaltaRaSDK.initializeSdkWithApplication(RuntimeEnvironment.getApplication(), (success, params, message) -> {
            result[0] = success;
            result[1] = message;
        });
        if (!RaltaRaSDK.initializing && result[0] == null) {
            Robolectric.buildActivity(Activity.class).setup();
        }
        SdkTestSupport.await(() -> result[0] != null);
        assertFalse((Boolean) result[0]);
        assertNotNull(result[1]);
        assertFalse(RaltaRaSDK.initialized);
        assertFalse(RaltaRaSDK.initializing);
    }
}
