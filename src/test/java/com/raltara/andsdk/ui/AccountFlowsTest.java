/*
 * Runs the account flows of SdkAccountUi against the server that SdkTestSupport provides: guest,
 * email, saved-token and Facebook login, binding, upgrade, password reset, deletion and logout.
 * Every call reports through the shared callback into the result array, and run blocks until that
 * callback fires, so each flow is checked only after it has finished. Each test then reads
 * SdkSession and the saved "login_token" preference to see what the flow left behind.
 */
package com.raltara.andsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.raltara.andsdk.SdkTestSupport;
import com.raltara.andsdk.external.JoySdkListener;
import com.raltara.andsdk.ui.wrapper.FragmentActivityWrapper;
import com.raltara.andsdk.utils.SdkSession;
import com.raltara.andsdk.utils.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest {
    /**
     * Slot 0 holds the success flag and slot 1 the error text of the latest callback, and every
     * call overwrites both.
     */
    private final Object[] result = new Object[2];
    private final com.raltara.andsdk.utils.ResultCallback callback = (success, error) -> {
        result[0] = success;
        result[1] = error;
    };

    @Before
    public void setUp() {
        SdkTestSupport.initSdk();
    }

    /**
     * Slot 0 is cleared first so the wait can tell this call's answer from the previous one;
     * without that, await would return at once on a stale flag. Slot 1 is not cleared, so it only
     * means something right after a failed call.
     */
    private boolean run(Runnable call) {
        result[0] = null;
        call.run();
        SdkTestSupport.await(() -> result[0] != null);
        return (Boolean) result[0];
    }

    /** Facebook login needs the SDK's own activity in front. */
    private void openSdkActivity() {
        // Opening a blank page makes the SDK start its wrapper activity. The intent is taken from
        // the shadow application and built through setup, so the activity is created and resumed
        // as if it were on screen.
        SdkAccountUi.openUrl(false, "about:blank");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(FragmentActivityWrapper.class, intent).setup();
    }

    @Test
    public void guestLoginFillsSessionAndSavesToken() {
        assertTrue(run(() -> SdkAccountUi.INSTANCE.loginAsGuest(callback, false)));
        assertNotNull(SdkSession.getUserId());
        assertEquals(SdkSession.getToken(), SharedPrefs.getInstance().getString("login_token", null));
    }

    @Test
    public void signUpThenSignInAndWrongPasswordRefused() {
        assertTrue(run(() -> SdkAccountUi.INSTANCE.signUpWithEmail("ann@example.com", "pass123", callback)));
        // The sign-up id is kept so the test can check that sign-in reaches the same account
        // rather than a new one.
        String userId = SdkSession.getUserId();
        assertTrue(run(() -> SdkAccountUi.INSTANCE.signInWithEmail("ann@example.com", "pass123", callback)));
        assertEquals(userId, SdkSession.getUserId());
        assertEquals("ann@example.com", SdkSession.email);
        // A wrong password must fail and leave a non-empty error text in slot 1.
        assertFalse(run(() -> SdkAccountUi.INSTANCE.signInWithEmail("ann@example.com", "wrong", callback)));
        assertTrue(((String) result[1]).length() > 0);
    }

    @Test
    public void returningUserLogsInWithSavedToken() {
        run(() -> SdkAccountUi.INSTANCE.loginAsGuest(callback, true));
        String userId = SdkSession.getUserId();
        String saved = SharedPrefs.getInstance().getString("login_token", null);
        // Only the in-memory id is dropped and the saved token stays in preferences, so the next
        // call acts like a returning user's fresh start.
        SdkSession.userId = null;
        assertTrue(run(() -> SdkAccountUi.loginWithToken(saved, callback)));
        assertEquals(userId, SdkSession.getUserId());
        assertFalse(run(() -> SdkAccountUi.loginWithToken("no-such-token", callback)));
    }

    @Test
    public void facebookLoginAndBind() {
        openSdkActivity();
        // No Facebook user is signed in yet, so this Facebook login is expected to fail.
        assertFalse(run(() -> SdkAccountUi.INSTANCE.loginWithFacebook(callback)));
        run(() -> SdkAccountUi.INSTANCE.loginAsGuest(callback, true));
        String guest = SdkSession.getUserId();
        // Facebook now reports user "fb-1", and bindFacebook ties that user to the current guest.
        // The later Facebook login must return the guest's id, which shows that the bind attached
        // to the existing account.
        LoginManager.signInForTest("fb-1", "fb-token");
        assertTrue(run(() -> SdkAccountUi.INSTANCE.bindFacebook(callback)));
        SdkSession.userId = null;
        assertTrue(run(() -> SdkAccountUi.INSTANCE.loginWithFacebook(callback)));
        assertEquals(guest, SdkSession.getUserId());
    }

    @Test
    public void guestUpgradesToEmail() {
        run(() -> SdkAccountUi.INSTANCE.loginAsGuest(callback, true));
        String guest = SdkSession.getUserId();
        // Signing in with the new email must reach the guest's id, so the upgrade adds credentials
        // to the existing account instead of creating a new one.
        assertTrue(run(() -> SdkAccountUi.INSTANCE.upgradeAccount("bob@example.com", "pw4567", callback)));
        assertTrue(run(() -> SdkAccountUi.INSTANCE.signInWithEmail("bob@example.com", "pw4567", callback)));
        assertEquals(guest, SdkSession.getUserId());
    }

    @Test
    public void passwordResetRefusesUnknownEmail() {
        run(() -> SdkAccountUi.INSTANCE.signUpWithEmail("cat@example.com", "pw9999", callback));
        assertTrue(run(() -> SdkAccountUi.requestPasswordReset("cat@example.com", callback)));
        assertFalse(run(() -> SdkAccountUi.requestPasswordReset("dog@example.com", callback)));
    }

    @Test
    public void deletionReturnsPageUrl() {
        run(() -> SdkAccountUi.INSTANCE.loginAsGuest(callback, true));
        Object[] deleted = new Object[3];
        SdkAccountUi.deleteAccount((ok, url, error) -> {
            deleted[0] = ok;
            deleted[1] = url;
        });
        SdkTestSupport.await(() -> deleted[0] != null);
        assertTrue((Boolean) deleted[0]);
        // The page URL must start with the test server's URL.
        assertTrue(((String) deleted[1]).startsWith(SdkTestSupport.server().url()));
    }

    @Test
    public void logoutClearsSessionAndTellsGame() {
        String[] loggedOut = new String[1];
        SdkAccountUi.INSTANCE.loginListener = new JoySdkListener.OnSdkUserLoginListener() {
            @Override
            public void onSdkUserLogin(String userId, String token) {
            }

            @Override
            public void onSdkUserLogout(String userId) {
                loggedOut[0] = userId;
            }
        };
        run(() -> SdkAccountUi.INSTANCE.loginAsGuest(callback, false));
        String userId = SdkSession.getUserId();
        // The checks follow logout without waiting, so the listener call, the session clear and
        // the token removal must all finish before logout returns.
        SdkAccountUi.INSTANCE.logout();
        assertEquals(userId, loggedOut[0]);
        assertNull(SdkSession.getUserId());
        assertNull(SharedPrefs.getInstance().getString("login_token", null));
    }
}
