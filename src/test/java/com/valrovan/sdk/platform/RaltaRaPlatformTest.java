/*
 * Tests RaltaRaPlatform, which forwards a game's calls to RaltaRaSDK and reports login events to
 * the Facebook and AppsFlyer loggers. Results land in static records: known uids,
 * CallbackHandler.compatCalls and the loggers' event lists. These are cleared before and after
 * every test along with the SDK state, so nothing carries over between tests.
 */
package com.valrovan.sdk.platform;

import static com.raltara.andsdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.billingclient.api.BillingStandIn;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.raltara.andsdk.RaltaRaSDK;
import com.raltara.andsdk.SdkTestSupport;
import com.raltara.andsdk.ui.SdkAccountUi;
import com.raltara.andsdk.utils.SdkSession;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.GameRoleBean;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RaltaRaPlatformTest {

    private final RaltaRaPlatform platform = new RaltaRaPlatform();
    private Activity activity;

    @Before
    public void setUp() {
        SdkTestSupport.reset();
        clearRecords();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The platform's Facebook logger is bound to the test activity so its events go to
        // AppEventsLogger.events.
        platform.appEventsLogger = AppEventsLogger.newLogger(activity);
    }

    @After
    public void tearDown() {
        SdkTestSupport.reset();
        clearRecords();
    }

    private static void clearRecords() {
        // Clearing knownUids makes every test start with no uid seen. The returning-user test
        // keeps it between its two logins.
        HwValroVanPlatform.knownUids.clear();
        CallbackHandler.compatCalls.clear();
        AppEventsLogger.events.clear();
        AppsFlyerLib.getInstance().events.clear();
    }

    /** The game's login; the SDK's login panel then answers with uid and token. */
    private void loginAs(String uid) {
        // Setting both flags lets platform.login pass the SDK's checks without a server start.
        // Calling the listener directly then stands for the panel's answer.
        RaltaRaSDK.initialized = true;
        RaltaRaSDK.dialogShowing = false;
        platform.login(activity);
        SdkAccountUi.INSTANCE.loginListener.onSdkUserLogin(uid, "token-" + uid);
    }

    private static List<String> facebookEvents() {
        List<String> names = new ArrayList<>();
        for (AppEventsLogger.Event event : AppEventsLogger.events) {
            names.add(event.name);
        }
        return names;
    }

    private static List<String> appsFlyerEvents() {
        List<String> names = new ArrayList<>();
        for (AppsFlyerLib.Event event : AppsFlyerLib.getInstance().events) {
            names.add(event.name);
        }
        return names;
    }

    @Test
    public void loginOfNewUidReportsRegistrationAndLogin() {
        loginAs("uid1");

        // The first login of a uid must send registration before login, in that order, to both
        // loggers.
        assertEquals(List.of("registration", "login"), facebookEvents());
        assertEquals(List.of("registration", "login"), appsFlyerEvents());
    }

    @Test
    public void loginOfReturningUidReportsOnlyLogin() {
        loginAs("uid1");
        AppEventsLogger.events.clear();
        AppsFlyerLib.getInstance().events.clear();

        // The same uid again must send only the login event.
        loginAs("uid1");

        assertEquals(List.of("login"), facebookEvents());
        assertEquals(List.of("login"), appsFlyerEvents());
    }

    @Test
    public void enterGameRoleDataReachesSdkWithNumericLevels() {
        GameRoleBean role = new GameRoleBean();
        role.type = "3";
        role.server_id = "s1";
        role.server_name = "Server 1";
        role.roleid = "r1";
        role.rolename = "Hero";
        role.level = "12";
        role.vip = "3";

        platform.setRoleData(activity, role);
        assertEquals("r1", SdkSession.roleId);
        assertEquals("12", SdkSession.roleLevel);
        assertEquals("3", SdkSession.vipLevel);

        role.level = "high";
        platform.setRoleData(activity, role);
        // A level that is not a number reaches SdkSession as "0" instead of being passed on
        // unchanged.
        assertEquals("0", SdkSession.roleLevel);
    }

    @Test
    public void unknownPopupNameCallsBackNotSuccessful() throws Exception {
        platform.invokeMethod(activity, "showPopupDialog", "NO_SUCH_POPUP");

        assertEquals(1, CallbackHandler.compatCalls.size());
        assertEquals("showPopupDialog", CallbackHandler.compatCalls.get(0).method);
        // An unknown popup name still calls the game back through compatCalls, with isSuccess "0".
        assertEquals("0", CallbackHandler.compatCalls.get(0).json.getString("isSuccess"));
    }

    @Test
    public void allProductsInfoCallsBackProductsArray() throws Exception {
        // In the billing catalogue before the SDK starts: the start queries the products /start names.
        BillingStandIn.putProduct("com.valrovan.gem60", "60 Gems", "A handful of gems", 990_000L, "USD");
        SdkTestSupport.start();
        // The products are loaded during the start, so the test waits until the SDK lists them
        // before asking the platform.
        await(() -> !RaltaRaSDK.getAllProductsInfo().isEmpty());

        platform.invokeMethod(activity, "getAllProductsInfo", null);

        JSONArray products = CallbackHandler.compatCalls.get(0).json.getJSONArray("products");
        assertEquals(1, products.length());
        assertEquals("com.valrovan.gem60", products.getJSONObject(0).getString("productId"));
        // The catalogue price of 990000 is expected back as "0.99".
        assertEquals("0.99", products.getJSONObject(0).getString("price"));
    }
}
