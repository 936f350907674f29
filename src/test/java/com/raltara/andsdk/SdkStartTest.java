/*
 * Checks SDK start-up under Robolectric. Events tracked before init are buffered up to 50 and
 * flushed oldest first once init completes. A repeated init answers at once, a null application
 * falls back to the process application, nameless events are dropped and events after init are
 * sent straight away. Each test first resets static SDK state through SdkTestSupport. It then
 * counts the /event/track requests the shared server already holds, so uploads from earlier tests
 * are ignored.
 */
package com.raltara.andsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.raltara.andsdk.internal.SdkContext;
import com.raltara.andsdk.module.ModuleManager;
import com.raltara.andsdk.module.callback.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    @Test
    public void eventsBeforeInitAreCappedAndFlushedAfterInit() {
        SdkTestSupport.reset();
        // The loop runs 51 times (0 to 50), one more than the cap. The oldest event, queued0, is
        // evicted and queued1 becomes the head of the buffer.
        for (int i = 0; i <= 50; i++) {
            RaltaRaSDK.trackEvent("queued" + i, Collections.singletonMap("n", String.valueOf(i)));
        }
        assertEquals(50, RaltaRaSDK.pendingEvents.size());
        assertEquals("queued1", RaltaRaSDK.pendingEvents.get(0).eventName);

        int sent = SdkTestSupport.server().requestsTo("/event/track").size();
        RaltaRaSDK.initializeSdkWithApplication(RuntimeEnvironment.getApplication(), null);
        // If init was deferred rather than started, building and resuming an activity lets it
        // begin.
        if (!RaltaRaSDK.initializing) {
            Robolectric.buildActivity(Activity.class).setup();
        }
        // Waits for 50 new uploads beyond the baseline sent, one for each flushed event.
        SdkTestSupport.await(() -> SdkTestSupport.server().requestsTo("/event/track").size() >= sent + 50);
        List<String> names = SdkTestSupport.server().requestsTo("/event/track").stream()
                .skip(sent).map(r -> r.get("event")).collect(Collectors.toList());
        // Uploads go out on a thread pool, so their arrival order is not fixed; the flush order shows in analytics.
        assertTrue(names.contains("queued1"));
        assertFalse(names.contains("queued0"));
        assertTrue(RaltaRaSDK.pendingEvents.isEmpty());
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        List<String> logged = analytics.events.stream().map(e -> e.name)
                .filter(n -> n.startsWith("queued")).collect(Collectors.toList());
        // The last 50 logged queued events must run from queued1 to queued50, which shows that the
        // buffer was replayed in insertion order.
        assertEquals("queued1", logged.get(logged.size() - 50));
        assertEquals("queued50", logged.get(logged.size() - 1));
    }

    @Test
    public void initRegistersShippedModulesAndRepeatReportsAtOnce() {
        assertTrue(SdkTestSupport.initSdk());
        assertTrue(ModuleManager.instance.loginModulesByPlatform.containsKey(Platform.Facebook));
        // Four modules are registered, so this count breaks whenever a shipped module is added or
        // removed.
        assertEquals(4, ModuleManager.instance.sdkModules.size());
        Boolean[] again = new Boolean[1];
        // initSdk has already finished, so this second call must report success synchronously;
        // again[0] is asserted without awaiting.
        RaltaRaSDK.initializeSdkWithApplication(RuntimeEnvironment.getApplication(), (success, params, message) -> again[0] = success);
        assertTrue(again[0]);
    }

    @Test
    public void initWithoutApplicationUsesTheProcessApplication() {
        SdkTestSupport.reset();
        assertTrue(SdkTestSupport.start(null));
        assertEquals(RuntimeEnvironment.getApplication(), SdkContext.application);
    }

    @Test
    public void namelessEventIsRefused() {
        SdkTestSupport.reset();
        // An empty name is refused outright: it is not even queued while the SDK is uninitialized.
        RaltaRaSDK.trackEvent("", (Map<String, String>) null);
        assertTrue(RaltaRaSDK.pendingEvents.isEmpty());
    }

    @Test
    public void eventAfterInitIsSentAtOnce() {
        SdkTestSupport.initSdk();
        int sent = SdkTestSupport.server().requestsTo("/event/track").size();
        RaltaRaSDK.trackEvent("afterInit", null);
        assertTrue(RaltaRaSDK.pendingEvents.isEmpty());
        SdkTestSupport.await(() -> SdkTestSupport.server().requestsTo("/event/track").size() == sent + 1);
    }
}
