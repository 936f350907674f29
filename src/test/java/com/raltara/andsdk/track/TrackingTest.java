/*
 * Checks what the game-facing tracking calls produce: role creation, entering the game, CDN
 * download reports, push notifications and push token upload. Uploads are found among the shared
 * server's /event/track and /user/data requests by distinctive id values, so leftovers from
 * earlier tests do not interfere. recorder captures events handed to the event modules. It is
 * attached only in tests that inspect them and is always removed in tearDown, because
 * ModuleManager.instance outlives the test.
 */
package com.raltara.andsdk.track;

import static com.raltara.andsdk.SdkTestSupport.await;
import static com.raltara.andsdk.SdkTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.raltara.andsdk.RaltaRaSDK;
import com.raltara.andsdk.SdkTestSupport;
import com.raltara.andsdk.module.ModuleManager;
import com.raltara.andsdk.module.callback.LoginListener;
import com.raltara.andsdk.ui.SdkAccountUi;
import com.raltara.andsdk.utils.SdkSession;
import com.raltara.fcm.RaltaraFCMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /** Events handed to the event modules, in order, as "name" plus its params. */
    private final List<Map<String, Object>> logged = new ArrayList<>();
    private final LoginListener recorder = new LoginListener() {
        @Override
        public void onEvent(String event, String eventType, String eventData) {
        }

        // Copies data before adding the name, so the module's map is not modified; a "name" key
        // already in data would be overwritten.
        @Override
        public void onEventWithData(String event, Map<String, Object> data) {
            Map<String, Object> entry = new HashMap<>(data);
            entry.put("name", event);
            logged.add(entry);
        }
    };

    @Before
    public void setUp() {
        SdkTestSupport.reset();
    }

    @After
    public void tearDown() {
        ModuleManager.instance.eventListeners.remove(recorder);
    }

    /**
     * Matches by event name and one field value; a request missing that field never matches,
     * because value.equals(null) is false.
     */
    private static List<Map<String, String>> trackedEvents(String event, String key, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> request : server().requestsTo("/event/track")) {
            if (event.equals(request.get("event")) && value.equals(request.get(key))) {
                found.add(request);
            }
        }
        return found;
    }

    private List<String> loggedNames() {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> entry : logged) {
            names.add((String) entry.get("name"));
        }
        return names;
    }

    @Test
    public void roleCreationSendsServerEventOnlyWhenAServerIsGiven() {
        SdkTestSupport.loginGuest();
        // Attached after login, so login events do not appear in logged.
        ModuleManager.instance.eventListeners.add(recorder);

        // Because a server is given, both a server event and a role event are sent.
        RaltaRaSDK.createNewRoleWithRoleIdAndServerId("role-a1", "Hero", "srv-a1", "Server A1");
        await(() -> !trackedEvents("server", "serverId", "srv-a1").isEmpty()
                && !trackedEvents("role", "roleId", "role-a1").isEmpty());
        assertEquals("Hero", trackedEvents("role", "roleId", "role-a1").get(0).get("roleName"));
        assertEquals("Server A1", trackedEvents("server", "serverId", "srv-a1").get(0).get("serverName"));

        // Cleared so that only the second call's events are compared.
        logged.clear();
        RaltaRaSDK.createNewRoleWithRoleId("role-a2", "Mage");
        // Without a server only "role" is logged, and SdkSession.serverId keeps the value set by
        // the first call.
        assertEquals(List.of("role"), loggedNames());
        assertEquals("srv-a1", SdkSession.serverId);
        await(() -> !trackedEvents("role", "roleId", "role-a2").isEmpty());
    }

    @Test
    public void enterGameRecordsSessionAndSendsLevelsAsText() {
        SdkTestSupport.loginGuest();

        // Levels are passed as ints, while the session and the upload hold them as the strings
        // "12" and "3".
        RaltaRaSDK.enterGameWithRoleId("role-b1", "Knight", "srv-b1", "Server B1", 12, 3);

        // These asserts run before any await, which shows the session fields are set
        // synchronously.
        assertEquals("role-b1", SdkSession.roleId);
        assertEquals("Knight", SdkSession.roleName);
        assertEquals("srv-b1", SdkSession.serverId);
        assertEquals("Server B1", SdkSession.serverName);
        assertEquals("12", SdkSession.roleLevel);
        assertEquals("3", SdkSession.vipLevel);
        await(() -> !trackedEvents("enter", "roleId", "role-b1").isEmpty());
        Map<String, String> enter = trackedEvents("enter", "roleId", "role-b1").get(0);
        assertEquals("12", enter.get("roleLevel"));
        assertEquals("3", enter.get("vipLevel"));
        assertEquals("srv-b1", enter.get("serverId"));
    }

    @Test
    public void cdnReportsInsideFiveSecondsAreSkippedUnlessFinished() {
        SdkTestSupport.initSdk();
        ModuleManager.instance.eventListeners.add(recorder);
        // A zero last report time puts the first call outside the 5 s window.
        TrackManager.lastCdnReportTime = 0L;

        // Worked case with a total of 200: the 50 report is sent, the 100 report falls within 5 s
        // of it and is skipped, and the 200 report equals the total, so it is sent anyway.
        RaltaRaSDK.trackCdnDownload("cdn-c1", "1.0", 200L, 50L, 1.5f);
        RaltaRaSDK.trackCdnDownload("cdn-c1", "1.0", 200L, 100L, 1.5f);
        RaltaRaSDK.trackCdnDownload("cdn-c1", "1.0", 200L, 200L, 1.5f);

        List<String> sizes = new ArrayList<>();
        for (Map<String, Object> entry : logged) {
            sizes.add((String) entry.get("currentSize"));
        }
        // currentSize reaches the modules as text.
        assertEquals(List.of("50", "200"), sizes);
        await(() -> trackedEvents("cdnDownloadSpeed", "resourceName", "cdn-c1").size() == 2);
    }

    @Test
    public void pushWithDataTitleAndBodyPostsNotificationCarryingTheData() {
        SdkTestSupport.initSdk();
        RaltaraFCMessagingService service = Robolectric.buildService(RaltaraFCMessagingService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("title", "Daily gift");
        data.put("body", "Your reward is waiting");
        data.put("giftId", "g-42");

        // A data-only message: title and body come from the data map, and giftId travels in the
        // intent that opens the notification.
        service.onMessageReceived(new RemoteMessage("sender-d1", data, null));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Daily gift", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your reward is waiting", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("g-42", intent.getStringExtra("giftId"));
        assertTrue(intent.getBooleanExtra("from_notification", false));
    }

    @Test
    public void newTokenIsUploadedOnceAfterLoginAndNotAgainWhenUnchanged() {
        SdkTestSupport.initSdk();
        RaltaraFCMessagingService service = Robolectric.buildService(RaltaraFCMessagingService.class).create().get();

        service.onNewToken("push-token-e1");
        // Before any login no sync starts; the token is uploaded only after the guest login below.
        assertFalse(TrackManager.isSyncingPushToken);

        SdkAccountUi.INSTANCE.loginAsGuest((result, error) -> { }, false);
        await(() -> !TextUtils.isEmpty(SdkSession.getUserId()));
        // Waits for exactly one upload and for the sync flag to clear, so the repeat call below
        // starts from an idle state.
        await(() -> uploads("push-token-e1") == 1 && !TrackManager.isSyncingPushToken);

        // The same token again starts no sync and adds no upload.
        service.onNewToken("push-token-e1");
        assertFalse(TrackManager.isSyncingPushToken);
        assertEquals(1, uploads("push-token-e1"));
    }

    /**
     * Counts /user/data requests across all tests, since the server is shared; the test-specific
     * token confines the count to this test.
     */
    private static int uploads(String token) {
        int count = 0;
        for (Map<String, String> request : server().requestsTo("/user/data")) {
            if (token.equals(request.get("firebasePushToken"))) {
                count++;
            }
        }
        return count;
    }
}
