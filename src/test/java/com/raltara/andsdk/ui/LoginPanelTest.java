/*
 * Drives the SDK's login panel and account center through real clicks on a Robolectric-built
 * wrapper activity. Each test triggers a RaltaRaSDK entry point and takes the intent it started.
 * startedPanel builds that activity and waits until the LoginDialog tagged "panel" holds a
 * MainFragment tagged "main" with a view. The view helper then finds buttons and texts by resource
 * name inside the panel. Results are read from the login listener, SdkSession, the dialogShowing
 * flag and the request log of the test server.
 */
package com.raltara.andsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltara.andsdk.RaltaRaSDK;
import com.raltara.andsdk.SdkTestSupport;
import com.raltara.andsdk.config.SdkConfig;
import com.raltara.andsdk.external.JoySdkListener;
import com.raltara.andsdk.ui.dialog.LoginDialog;
import com.raltara.andsdk.ui.dialog.PanelKind;
import com.raltara.andsdk.ui.floatingbutton.FloatingButton;
import com.raltara.andsdk.ui.fragment.MainFragment;
import com.raltara.andsdk.ui.wrapper.FragmentActivityWrapper;
import com.raltara.andsdk.utils.ResourceUtils;
import com.raltara.andsdk.utils.SdkSession;
import com.raltara.andsdk.utils.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginPanelTest {
    private Application app;
    /**
     * Set only by the listener's login callback; null means no login has been reported.
     */
    private String loggedInUser;

    private final JoySdkListener.OnSdkUserLoginListener listener = new JoySdkListener.OnSdkUserLoginListener() {
        @Override
        public void onSdkUserLogin(String userId, String playerUid) {
            loggedInUser = userId;
        }

        @Override
        public void onSdkUserLogout(String errorCode) {
        }
    };

    @Before
    public void setUp() {
        SdkTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** The activity the SDK asked Android to start, created and showing its first page. */
    private Activity startedPanel() {
        // getNextStartedActivity consumes the intent, so a later null from the same call means no
        // further activity was started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(FragmentActivityWrapper.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(FragmentActivityWrapper.class, intent).setup().get();
        // The first page is attached asynchronously, so the test waits for both the child fragment
        // and its view before any lookup.
        SdkTestSupport.await(() -> page(activity) != null && page(activity).getView() != null);
        return activity;
    }

    private static LoginDialog panel(Activity activity) {
        return (LoginDialog) activity.getFragmentManager().findFragmentByTag("panel");
    }

    private static MainFragment page(Activity activity) {
        LoginDialog panel = panel(activity);
        // page returns null while the panel itself is not attached yet, which lets the wait in
        // startedPanel poll safely.
        return panel == null ? null : (MainFragment) panel.getChildFragmentManager().findFragmentByTag("main");
    }

    private static View view(Activity activity, String id) {
        // Ids are looked up by name through ResourceUtils, and only inside the panel's view.
        return panel(activity).getView().findViewById(ResourceUtils.getViewId(id));
    }

    @Test
    public void guestButtonOfLoginPanelLogsInAndClosesPanel() {
        assertTrue(SdkTestSupport.initSdk());
        RaltaRaSDK.loginWithCompletion(listener);
        Activity activity = startedPanel();

        view(activity, "btn_guest").performClick();
        SdkTestSupport.await(() -> loggedInUser != null);

        assertFalse(loggedInUser.isEmpty());
        assertEquals(SdkSession.getUserId(), loggedInUser);
        // Closing the panel must finish the wrapper activity and clear dialogShowing, which is
        // what allows a later panel to open.
        SdkTestSupport.await(activity::isFinishing);
        assertFalse(RaltaRaSDK.dialogShowing);
    }

    @Test
    public void secondLoginCallWhilePanelShowsIsIgnoredUntilItCloses() {
        assertTrue(SdkTestSupport.initSdk());
        RaltaRaSDK.loginWithCompletion(listener);
        Activity activity = startedPanel();

        // While a panel is showing, both a second login call and the account center must start no
        // activity.
        RaltaRaSDK.loginWithCompletion(listener);
        RaltaRaSDK.showAccountCenter();
        assertNull(shadowOf(app).getNextStartedActivity());

        panel(activity).dismiss();
        SdkTestSupport.await(activity::isFinishing);
        // Once the first panel has closed, the same call must open a new one.
        RaltaRaSDK.loginWithCompletion(listener);
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void accountCenterRefusesWithoutLogin() {
        assertTrue(SdkTestSupport.initSdk());
        // With no login, the account center must neither start an activity nor mark a dialog as
        // showing.
        RaltaRaSDK.showAccountCenter(() -> { });
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(RaltaRaSDK.dialogShowing);
    }

    @Test
    public void continueGameInAccountCenterReachesListener() {
        SdkTestSupport.loginGuest();
        boolean[] continued = new boolean[1];
        RaltaRaSDK.showAccountCenter(() -> continued[0] = true);
        Activity activity = startedPanel();
        assertTrue(((TextView) view(activity, "tv_user")).getText().toString().contains(SdkSession.getUserId()));

        view(activity, "btn_continue").performClick();

        // This is checked before any waiting, so the continue button runs the game's callback
        // before the click returns.
        assertTrue(continued[0]);
        SdkTestSupport.await(activity::isFinishing);
        assertFalse(RaltaRaSDK.dialogShowing);
    }

    @Test
    public void emptyEmailIsRefusedOnThePageWithoutServerCall() throws InterruptedException {
        assertTrue(SdkTestSupport.initSdk());
        RaltaRaSDK.loginWithCompletion(listener);
        Activity activity = startedPanel();
        // The server's request log is shared across tests, so only the change from this count is
        // compared.
        int signIns = SdkTestSupport.server().requestsTo("/user/signin").size();

        view(activity, "btn_sign_in").performClick();
        // The sleep gives any request sent off the main thread time to reach the server, so an
        // unchanged count means no request was sent, not that it has not arrived yet.
        Thread.sleep(200);
        SdkTestSupport.await(() -> true);

        assertEquals(View.VISIBLE, view(activity, "message_dialog").getVisibility());
        assertEquals(ResourceUtils.getLocalizedString("invalid_email_text"),
                ((TextView) view(activity, "tv_message")).getText().toString());
        assertEquals(signIns, SdkTestSupport.server().requestsTo("/user/signin").size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unknownSavedTokenIsClearedAndLoginPageStays() {
        assertTrue(SdkTestSupport.initSdk());
        // A saved token makes the login page offer the token button that the test clicks.
        SharedPrefs.getInstance().putString("login_token", "no-such-token");
        RaltaRaSDK.loginWithCompletion(listener);
        Activity activity = startedPanel();
        MainFragment firstPage = page(activity);

        view(activity, "btn_token").performClick();
        // An unknown token makes the panel replace its first page, so the wait is for a different,
        // attached MainFragment.
        SdkTestSupport.await(() -> page(activity) != firstPage && page(activity) != null && page(activity).getView() != null);

        assertEquals(View.VISIBLE, view(activity, "message_dialog").getVisibility());
        // The new page hides the token button, keeps guest login available and shows the error,
        // while the listener stays unset and the activity stays open.
        assertEquals(View.GONE, view(activity, "btn_token").getVisibility());
        assertEquals(View.VISIBLE, view(activity, "btn_guest").getVisibility());
        assertNull(loggedInUser);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void floatingButtonIsAddedOnceToGameActivityAndOpensAccountCenter() {
        assertTrue(SdkTestSupport.initSdk());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag is set before login so the button is added when login succeeds.
        SdkConfig.getInstance().floatingButtonEnabled = true;
        SdkAccountUi.INSTANCE.loginAsGuest((result, error) -> { }, false);
        ViewGroup content = game.findViewById(android.R.id.content);
        SdkTestSupport.await(() -> content.findViewWithTag("raltara_floating_button") != null);

        // A second show must not add another button. The loop counts matching direct children of
        // content because findViewWithTag only returns the first match.
        FloatingButton.instance.show();
        SdkTestSupport.await(() -> true);
        int buttons = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if ("raltara_floating_button".equals(content.getChildAt(i).getTag())) {
                buttons++;
            }
        }
        assertEquals(1, buttons);

        content.findViewWithTag("raltara_floating_button").performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Clicking the button opens the wrapper activity with the account-center panel kind.
        assertEquals(PanelKind.ACCOUNT_CENTER, intent.getSerializableExtra("kind"));
    }
}
