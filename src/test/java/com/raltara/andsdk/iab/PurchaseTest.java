/*
 * Exercises the in-app purchase path against BillingStandIn and the shared account server. A
 * purchase asks the server for an order, runs the billing flow, verifies the receipt, consumes it
 * and reports it to the event modules, where recorder captures it. Failures (no payment, no
 * activity, unknown product, no login) must return false and leave the purchase unreported. Other
 * tests cover purchases that arrive outside the flow, delivery of owned purchases on entering the
 * game, and the product catalogue read at init. setUp resets SDK state and attaches recorder;
 * tearDown detaches it.
 */
package com.raltara.andsdk.iab;

import static com.raltara.andsdk.SdkTestSupport.await;
import static com.raltara.andsdk.SdkTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.Purchase;
import com.raltara.andsdk.RaltaRaSDK;
import com.raltara.andsdk.SdkTestSupport;
import com.raltara.andsdk.internal.SdkContext;
import com.raltara.andsdk.module.ModuleManager;
import com.raltara.andsdk.module.callback.LoginListener;
import com.raltara.andsdk.network.HttpClient;
import com.raltara.andsdk.network.base.ApiRequest;
import com.raltara.andsdk.ui.SdkAccountUi;
import com.raltara.andsdk.utils.ResourceUtils;
import com.raltara.andsdk.utils.SdkSession;

import org.json.JSONObject;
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
public class PurchaseTest {
    private static final String GEM60 = "com.valrovan.gem60";
    private static final String GEM300 = "com.valrovan.gem300";

    /** Purchases reported to the event modules, as "productId price currency". */
    private final List<String> reported = new ArrayList<>();
    /**
     * Only onEvent is recorded. The tests read its three arguments as product id, price and
     * currency.
     */
    private final LoginListener recorder = new LoginListener() {
        @Override
        public void onEvent(String event, String eventType, String eventData) {
            reported.add(event + " " + eventType + " " + eventData);
        }

        @Override
        public void onEventWithData(String event, Map<String, Object> data) {
        }
    };

    /** The game's purchase result: successful, product id, tips. */
    private Object[] result;

    @Before
    public void setUp() {
        SdkTestSupport.reset();
        ModuleManager.instance.eventListeners.add(recorder);
    }

    @After
    public void tearDown() {
        // ModuleManager.instance outlives this test instance, so the listener must be removed or
        // later tests would keep writing into this list.
        ModuleManager.instance.eventListeners.remove(recorder);
    }

    /**
     * JUnit builds a new test instance per test, so result starts null each time, and this blocks
     * until the game callback sets it.
     */
    private void purchase(String productId) {
        RaltaRaSDK.purchaseProductWithId(productId, "s1", "Server 1", "r1", "Hero",
                (successful, id, tips) -> result = new Object[]{successful, id, tips});
        await(() -> result != null);
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndReported() {
        SdkTestSupport.loginGuest();
        // The billing flow needs a resumed activity; purchaseWithoutActivityIsReportedFalse shows
        // the failure without one.
        Robolectric.buildActivity(Activity.class).setup();
        // 990_000 micros is 0.99 in the product currency, which appears in the reported "0.99
        // USD".
        BillingStandIn.putProduct(GEM60, "60 Gems", "A handful of gems", 990_000L, "USD");
        BillingStandIn.payNextPurchase(true);
        // These baselines are needed because the shared server keeps the requests of every earlier
        // test.
        int orders = server().requestsTo("/google-play/order").size();
        int verifies = server().requestsTo("/google-play/verify").size();

        purchase(GEM60);

        assertEquals(true, result[0]);
        assertEquals(GEM60, result[1]);
        assertNull(result[2]);
        List<Map<String, String>> orderRequests = server().requestsTo("/google-play/order");
        assertEquals(orders + 1, orderRequests.size());
        assertEquals("r1", orderRequests.get(orders).get("roleId"));
        List<Map<String, String>> verifyRequests = server().requestsTo("/google-play/verify");
        assertEquals(verifies + 1, verifyRequests.size());
        assertEquals(GEM60, verifyRequests.get(verifies).get("productId"));
        assertEquals("0", verifyRequests.get(verifies).get("reissue"));
        // An empty owned list shows that the purchase was consumed after verification.
        assertTrue(BillingStandIn.owned.isEmpty());
        assertEquals(List.of(GEM60 + " 0.99 USD"), reported);
    }

    @Test
    public void unpaidPurchaseIsReportedFalse() {
        SdkTestSupport.loginGuest();
        Robolectric.buildActivity(Activity.class).setup();
        // Without payNextPurchase(true) the purchase is not paid, so no verify request is sent and
        // nothing is reported.
        BillingStandIn.putProduct(GEM60, "60 Gems", "A handful of gems", 990_000L, "USD");
        int verifies = server().requestsTo("/google-play/verify").size();

        purchase(GEM60);

        assertEquals(false, result[0]);
        assertEquals(GEM60, result[1]);
        assertEquals(verifies, server().requestsTo("/google-play/verify").size());
        assertTrue(reported.isEmpty());
    }

    @Test
    public void purchaseWithoutActivityIsReportedFalse() {
        SdkTestSupport.loginGuest();
        // Iterates over a copy, so the loop is unaffected if finishing an activity changes
        // SdkContext.activities.
        for (Activity activity : new ArrayList<>(SdkContext.activities)) {
            activity.finish();
        }
        int orders = server().requestsTo("/google-play/order").size();

        purchase(GEM60);

        assertEquals(false, result[0]);
        assertEquals("Cant purchase product without activity", result[2]);
        // The order count is unchanged, so the activity check happens before the server is
        // contacted.
        assertEquals(orders, server().requestsTo("/google-play/order").size());
    }

    @Test
    public void productMissingFromBillingCatalogueIsReportedFalse() {
        SdkTestSupport.loginGuest();
        Robolectric.buildActivity(Activity.class).setup();
        // GEM300 is never put in the catalogue. The product query therefore fails even though
        // payment would succeed.
        BillingStandIn.payNextPurchase(true);

        purchase(GEM300);

        assertEquals(false, result[0]);
        assertEquals(GEM300, result[1]);
        // The expected text is read through the same localized lookup, so the test follows
        // whatever language the resources resolve to.
        assertEquals(ResourceUtils.getLocalizedString("error_iap_query_products"), result[2]);
    }

    @Test
    public void orderWithoutSessionIsRefused() {
        // initSdk without a login leaves no session userId, so the order is refused and
        // BillingStandIn ends with nothing owned.
        SdkTestSupport.initSdk();
        Robolectric.buildActivity(Activity.class).setup();
        BillingStandIn.putProduct(GEM60, "60 Gems", "A handful of gems", 990_000L, "USD");
        BillingStandIn.payNextPurchase(true);

        purchase(GEM60);

        assertEquals(false, result[0]);
        assertEquals(GEM60, result[1]);
        assertTrue(BillingStandIn.owned.isEmpty());
    }

    /** Starts the SDK, signs in a guest and has the server issue an order for GEM60; returns its tradeNo. */
    private static String serverOrder() {
        // Products must exist before start(), because the catalogue is read during init. initSdk()
        // is not used because its reset() would call BillingStandIn.reset().
        BillingStandIn.putProduct(GEM60, "60 Gems", "A handful of gems", 990_000L, "USD");
        SdkTestSupport.start();
        SdkAccountUi.INSTANCE.loginAsGuest((ok, error) -> { }, false);
        await(() -> SdkSession.getUserId() != null && !SdkSession.getUserId().isEmpty());
        Map<String, String> params = new HashMap<>();
        params.put("productId", GEM60);
        Object[] order = new Object[1];
        // Posts the order request straight through HttpClient, so the server holds an order
        // without any billing step.
        HttpClient.getInstance().enqueue(ApiRequest.forPath("/google-play/order", "en", params,
                RuntimeEnvironment.getApplication()), (success, data, msg) -> order[0] = data);
        await(() -> order[0] != null);
        return (String) ((Map<?, ?>) order[0]).get("tradeNo");
    }

    @Test
    public void paidPurchaseOutsideFlowIsVerifiedConsumedAndReported() throws Exception {
        String tradeNo = serverOrder();
        Purchase purchase = ownedPurchase(tradeNo, "token-late");
        BillingStandIn.owned.add(purchase);
        int verifies = server().requestsTo("/google-play/verify").size();

        // Calls the billing listener directly, as the billing client would for a purchase
        // completed outside the SDK's own flow.
        IabManager.INSTANCE.playManager.billingClient.listener.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), List.of(purchase));
        // Verification and consumption run asynchronously, so the test waits for both an empty
        // owned list and one report.
        await(() -> BillingStandIn.owned.isEmpty() && reported.size() == 1);

        Map<String, String> verify = server().requestsTo("/google-play/verify").get(verifies);
        assertEquals(GEM60, verify.get("productId"));
        // The purchase's raw JSON is forwarded unchanged as purchaseData.
        assertEquals(purchase.getOriginalJson(), verify.get("purchaseData"));
        assertEquals(List.of(GEM60 + " 0.99 USD"), reported);
    }

    @Test
    public void enteringGameDeliversOwnedPurchasesTheServerOrdered() throws Exception {
        String tradeNo = serverOrder();
        BillingStandIn.owned.add(ownedPurchase(tradeNo, "token-ordered"));
        // The second purchase carries a tradeNo the server never issued.
        BillingStandIn.owned.add(ownedPurchase("never-ordered", "token-unknown"));

        // Entering the game makes the SDK look at purchases that are already owned.
        RaltaRaSDK.enterGameWithRoleId("r1", "Hero", "s1", "Server 1", 10, 0);
        // Both purchases are sent for verification, but only the server-ordered one is consumed
        // and reported; the unknown one stays owned.
        await(() -> BillingStandIn.owned.size() == 1 && reported.size() == 1
                && server().requestsTo("/google-play/verify").stream().anyMatch(r -> "never-ordered".equals(r.get("tradeId"))));

        assertEquals("token-unknown", BillingStandIn.owned.get(0).getPurchaseToken());
        assertEquals(List.of(GEM60 + " 0.99 USD"), reported);
    }

    @Test
    public void purchaseWithoutPriceOrCatalogueEntryStillReachesEveryEventModule() {
        SdkTestSupport.initSdk();

        IabManager.reportPurchase("com.valrovan.unlisted");

        // With no catalogue entry, price and currency are empty, which leaves two trailing spaces
        // after the id in recorder's format.
        assertEquals(List.of("com.valrovan.unlisted  "), reported);
    }

    private static Purchase ownedPurchase(String tradeNo, String token) throws Exception {
        JSONObject json = new JSONObject();
        json.put("orderId", "GPA.test-" + token);
        json.put("productId", GEM60);
        json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
        json.put("purchaseToken", token);
        json.put("obfuscatedAccountId", tradeNo);
        return new Purchase(json.toString(), "");
    }

    @Test
    public void productInfoListsBillingCatalogueAfterInit() {
        BillingStandIn.putProduct(GEM60, "60 Gems", "A handful of gems", 990_000L, "USD");
        BillingStandIn.putProduct(GEM300, "300 Gems", "A chest of gems", 4_990_000L, "EUR");
        // Before start the catalogue is not loaded, so both lookups are empty even though products
        // were put.
        assertTrue(RaltaRaSDK.getAllProductsInfo().isEmpty());
        assertTrue(RaltaRaSDK.getProductInfoForProductId(GEM60).isEmpty());

        SdkTestSupport.start();

        assertEquals(2, RaltaRaSDK.getAllProductsInfo().size());
        Map<String, String> gem300 = RaltaRaSDK.getProductInfoForProductId(GEM300);
        // 4_990_000 micros becomes "4.99", and the currency passes through unchanged.
        assertEquals("4.99", gem300.get("price"));
        assertEquals("EUR", gem300.get("currencyCode"));
        assertEquals("300 Gems", gem300.get("localizedTitle"));
        assertEquals("0.99", RaltaRaSDK.getProductInfoForProductId(GEM60).get("price"));
        // An unknown id yields an empty map rather than null.
        assertTrue(RaltaRaSDK.getProductInfoForProductId("com.valrovan.unknown").isEmpty());
    }
}
