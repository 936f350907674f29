/*
 * Checks how a request fails over between API domains, and that a server-side error reaches the
 * caller with the server's message. setUp resets SDK state, so DomainManager is rebuilt with the
 * shared server's address.
 */
package com.raltara.andsdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltara.andsdk.SdkTestSupport;
import com.raltara.andsdk.ui.SdkAccountUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Before
    public void setUp() {
        SdkTestSupport.reset();
    }

    @Test
    public void failedDomainMovesRequestToNextAndReorders() throws Exception {
        String dead;
        // Binding port 0 and closing the socket right away yields a port with nothing listening,
        // so connecting to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = "http://127.0.0.1:" + socket.getLocalPort();
        }
        DomainManager domains = DomainManager.getInstance();
        // Placed first, so the request tries the dead domain before the working one.
        domains.domains.add(0, dead);
        Object[] result = new Object[1];
        AccountApi.postEvent(RuntimeEnvironment.getApplication(), "open", null, (success, data, msg) -> result[0] = success);
        SdkTestSupport.await(() -> result[0] != null);
        assertTrue((Boolean) result[0]);
        // After the failure the working domain moves to the front, and the dead one drops to
        // second with a failure counter of 1.
        assertEquals(SdkTestSupport.server().url(), domains.domains.get(0));
        assertEquals(dead, domains.domains.get(1));
        assertEquals(1, domains.domainStats.get(dead).counter.get());
    }

    @Test
    public void serverErrorReachesCallbackWithServerMessage() {
        Object[] result = new Object[2];
        SdkAccountUi.INSTANCE.signInWithEmail("nobody@example.com", "secret1", (success, error) -> {
            result[0] = success;
            result[1] = error;
        });
        SdkTestSupport.await(() -> result[0] != null);
        assertFalse((Boolean) result[0]);
        assertTrue(((String) result[1]).length() > 0);
        // The message must come from the server rather than the client's network-error text. That
        // shows the HTTP call completed and the failure came from the reply.
        assertFalse(((String) result[1]).startsWith("Network error"));
    }
}
