/*
 * Runs the whole start flow end to end under Robolectric, printing each result. It waits for the
 * application to finish SDK initialization and starts GameActivity. It then drives the SDK's login
 * panel by tapping the guest button, sets role data and makes two compat method calls. Each stage
 * depends on the one before: login needs the panel that GameActivity launches, and role data and
 * product calls run on the logged-in session. Asynchronous results are polled with
 * SdkTestSupport.await rather than assumed.
 */
package com.valrovan.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.appsflyer.AppsFlyerLib;
import com.raltara.andsdk.RaltaRaSDK;
import com.raltara.andsdk.SdkTestSupport;
import com.raltara.andsdk.ui.dialog.LoginDialog;
import com.raltara.andsdk.ui.wrapper.FragmentActivityWrapper;
import com.raltara.andsdk.utils.ResourceUtils;
import com.raltara.andsdk.utils.SdkSession;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.GameRoleBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone would (README: "Start the app"): Robolectric creates CustomApplication from the manifest,
 * the stand-in account server answers on 127.0.0.1, and GameActivity plays the game's part. Prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @BeforeClass
    public static void startServer() {
        // Runs once before the test method and prints the address returned by
        // SdkTestSupport.server().
        System.out.println("account server (stand-in): " + SdkTestSupport.server().url());
    }

    @Test
    public void start() throws Exception {
        // Initialization is started by the application, not by the test, so the test polls the
        // flag until it turns true before using the SDK.
        SdkTestSupport.await(() -> RaltaRaSDK.initialized);
        System.out.println("app: " + RuntimeEnvironment.getApplication().getClass().getName()
                + " initialized the SDK " + RaltaRaSDK.getSdkVersion());

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // GameActivity's login call starts the SDK's own activity, and Robolectric does not start
        // it on its own. The started intent is taken from the shadow application and used to build
        // that activity.
        Intent panel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FragmentActivityWrapper sdk = Robolectric.buildActivity(FragmentActivityWrapper.class, panel).setup().get();
        // The login panel is found by the fragment tag "panel" and the button id is resolved by
        // name through ResourceUtils, so renaming the tag or the resource breaks these lookups.
        LoginDialog loginPanel = (LoginDialog) sdk.getFragmentManager().findFragmentByTag("panel");
        Button guest = loginPanel.getView().findViewById(ResourceUtils.getViewId("btn_guest"));
        System.out.println("player taps \"" + guest.getText() + "\" on the SDK's login panel");
        guest.performClick();
        // Guest login finishes in a response callback, so the test polls until the session holds a
        // user id.
        SdkTestSupport.await(() -> SdkSession.getUserId() != null);
        System.out.println("game: logged in as " + SdkSession.getUserId()
                + ", attribution events " + AppsFlyerLib.getInstance().events.stream().map(e -> e.name).toList());

        GameRoleBean role = new GameRoleBean();
        role.type = "3";
        role.server_id = "s1";
        role.server_name = "Server One";
        role.roleid = "r42";
        role.rolename = "Hero";
        role.level = "12";
        role.vip = "2";
        // The print below reads serverName, roleName and roleLevel back from SdkSession, which
        // shows what setRoleData stored.
        game.platform.setRoleData(game, role);
        System.out.println("game: entered server " + SdkSession.serverName + " as " + SdkSession.roleName
                + " level " + SdkSession.roleLevel);

        game.platform.invokeMethod(game, "getAllProductsInfo", "");
        game.platform.invokeMethod(game, "showPopupDialog", "GUIDE_OFFICIAL_WEB");
        // Both invokeMethod calls answer asynchronously through CallbackHandler.compatCalls, so
        // the test waits for at least two entries before printing them.
        SdkTestSupport.await(() -> CallbackHandler.compatCalls.size() >= 2);
        for (CallbackHandler.CompatCall call : CallbackHandler.compatCalls) {
            System.out.println("game: callback " + call.method + " " + call.json);
        }
    }
}
