/*
 * Drives in-app purchases over the billing client in a fixed order. init connects the client and,
 * on every successful connection, queries details for the products in productCatalog. purchase
 * asks the account server for an order, launches the billing flow with its tradeNo, and once paid
 * verifies, consumes and reports the purchase. Purchases found outside a purchase flow go through
 * queryPurchases or verifyPurchase, which share verifyAndConsume. Everything relies on playManager
 * and context set by init; before that, purchase fails at once and queryPurchases does nothing.
 */
package com.raltara.andsdk.iab;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.raltara.andsdk.config.SdkConfig;
import com.raltara.andsdk.module.ModuleManager;
import com.raltara.andsdk.module.callback.LoginListener;
import com.raltara.andsdk.module.callback.SdkResultListener;
import com.raltara.andsdk.network.HttpClient;
import com.raltara.andsdk.network.ProductConfig;
import com.raltara.andsdk.network.base.ApiRequest;
import com.raltara.andsdk.utils.CommonUtils;
import com.raltara.andsdk.utils.SdkSession;
import com.raltara.googleiab.ConsumeListener;
import com.raltara.googleiab.GooglePlayManager;
import com.raltara.googleiab.ProductDetailsListener;
import com.raltara.googleiab.PurchasesQueryListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内购管理：/start 成功后启动 Google Play 计费，下单 -> 支付 -> 服务器验证 -> 消耗 -> 回调游戏
 */
public final class IabManager {
    /**
     * The single shared instance; reportPurchase reads playManager from it, so this must be the
     * instance that was initialized.
     */
    public static final IabManager INSTANCE = new IabManager();
    /**
     * /start 下发的商品配置，计费连接后按这些商品 id 查询商品详情
     */
    public static final ProductCatalog productCatalog = new ProductCatalog();
    /**
     * Set only by init once the core module is found; it stays null when billing is unavailable,
     * and purchase and queryPurchases check for that first.
     */
    public GooglePlayManager playManager;
    public Context context;

    /**
     * 建立计费客户端并连接；每次连接成功都重新查询商品目录
     */
    public void init(Context context) {
        // The application context is kept so the billing client and later requests do not hold on
        // to the calling activity.
        this.context = context.getApplicationContext();
        // The core module is cast to GooglePlayManager; null means no billing module is present,
        // and init returns with playManager left unset.
        GooglePlayManager manager = (GooglePlayManager) ModuleManager.instance.getCoreModule();
        if (manager == null) {
            CommonUtils.logDebug("Google Play billing module not available");
            return;
        }
        playManager = manager;
        // Purchase updates from the billing flow go to the manager's purchaseUpdateListener.
        // Pending purchases are enabled for one-time products, which the billing library requires
        // before build.
        manager.billingClient = BillingClient.newBuilder(this.context)
                .setListener(manager.purchaseUpdateListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        // Marks the manager as set up before connecting; queryPurchases checks connected, not this
        // flag.
        manager.ready = true;
        // Gives the manager a handler that points back to this IabManager, through which purchases
        // outside a flow are verified.
        manager.pendingPurchaseHandler = new PendingPurchaseHandler(this);
        // Assigned before connectBillingClient so the result of the first connection reaches it.
        // It runs on every successful connection, so products are queried again each time.
        manager.initCallback = (success, error) -> {
            if (success) {
                queryProducts(manager);
            } else {
                CommonUtils.logDebug("Billing init failed: %s", error);
            }
        };
        manager.connectBillingClient();
    }

    /**
     * Builds one INAPP entry per catalog item, so the query follows whatever the last /start wrote
     * into productCatalog.
     */
    private void queryProducts(GooglePlayManager manager) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (ProductConfig product : productCatalog.products) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(product.productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        // 空商品列表不能查询
        if (productList.isEmpty()) {
            CommonUtils.logDebug("No products to query");
            return;
        }
        // The result goes to ProductDetailsListener along with the manager; the callback given
        // here only logs it.
        manager.billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(productList).build(),
                new ProductDetailsListener(manager, (success, products, error) ->
                        CommonUtils.logDebug("Products queried: %s %s %s", success, products, error)));
    }

    /**
     * 向服务器下单拿到 tradeNo 后拉起支付；任一步失败或取消都以 false 和消息回调 listener
     */
    public void purchase(Activity activity, String serverId, String productId, String serverName,
                         String roleId, String roleName, PurchaseCallback listener) {
        // Read once into a local so the asynchronous steps below keep using the same manager.
        GooglePlayManager manager = playManager;
        if (manager == null) {
            // Every failure path goes through fail, so the listener always receives the productId,
            // even with no billing result.
            fail(listener, productId, "Billing is not initialized");
            return;
        }
        // Order parameters name the product, server and role the purchase is for, and are put as
        // given.
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("serverId", serverId);
        params.put("serverName", serverName);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        // Unlike AccountApi.post, the order request is built with forPath and the configured
        // locale rather than the session token.
        ApiRequest request = ApiRequest.forPath("/google-play/order", SdkConfig.getInstance().locale, params, context);
        // The handler runs on the main thread after the server answers. On failure, the server's
        // or the network's message is passed on unchanged.
        HttpClient.getInstance().enqueue(request, (success, data, msg) -> {
            if (!success) {
                fail(listener, productId, msg);
                return;
            }
            // A successful order response must carry tradeNo in its data map. The tradeNo goes to
            // the billing flow together with the product id and the session user id.
            String tradeNo = (String) ((Map<String, Object>) data).get("tradeNo");
            // Stored on the shared manager before launchPurchase; a later purchase replaces it, so
            // only the latest purchase's callback gets the billing result.
            manager.purchaseCallback = (paid, purchase, error) -> {
                if (!paid) {
                    fail(listener, productId, error);
                    return;
                }
                // A paid purchase is verified with reissue "0" and then consumed; the result
                // handed to the game includes productId, added in verifyAndConsume.
                verifyAndConsume(PurchaseVerifyData.fromPurchase(productId, purchase), "0", (verified, result, verifyError) -> {
                    if (!verified) {
                        fail(listener, productId, verifyError);
                        return;
                    }
                    // Reported before the game's listener is called, and only after both
                    // verification and consumption have succeeded.
                    reportPurchase(productId);
                    listener.onPurchaseResult(true, result, null);
                });
            };
            // Set just before the billing flow is launched, marking the manager as inside a
            // purchase flow.
            manager.purchasing = true;
            manager.launchPurchase(activity, productId, tradeNo, SdkSession.getUserId());
        });
    }

    /**
     * 补单：不在购买流程中的购买（PendingPurchaseHandler.purchaseVerifier）
     */
    public void verifyPurchase(String productId, String tradeId, String receipt, String transactionId,
                               String purchaseId, String originalData, SdkResultListener callback) {
        verifyAndConsume(new PurchaseVerifyData(productId, tradeId, receipt, transactionId, purchaseId, originalData),
                "0", callback);
    }

    /**
     * 查询已拥有的购买，每笔都按补单流程验证并消耗；reissue 为 true 时以补发请求服务器
     */
    public void queryPurchases(boolean reissue, PurchaseQueryCallback callback) {
        // When billing was never set up or the client is not connected, the method returns without
        // calling callback.
        GooglePlayManager manager = playManager;
        if (manager == null || !manager.connected) {
            CommonUtils.logDebug("Billing is not started, skip purchase query");
            return;
        }
        // Only one-time INAPP purchases are queried, the same product type that queryProducts
        // uses.
        manager.billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesQueryListener(new PurchasesQueryCallback() {
                    @Override
                    public void onQueryResult(boolean success, List<Map<String, String>> purchases, String error) {
                        // The caller's callback is told first; each purchase is then verified and
                        // consumed on its own.
                        callback.onQueryResult(success, purchases, error);
                        if (!success) {
                            return;
                        }
                        for (Map<String, String> purchase : purchases) {
                            String productId = purchase.get("productId");
                            // With reissue true the server gets "1" for every purchase, otherwise
                            // "0". Results go to PendingPurchaseCallback, which logs them and
                            // reports successes.
                            verifyAndConsume(PurchaseVerifyData.fromPurchase(productId, purchase),
                                    reissue ? "1" : "0", new PendingPurchaseCallback(productId));
                        }
                    }

                    // Pre-registration purchases are only logged here; they are neither verified
                    // nor consumed.
                    @Override
                    public void onPreRegistrationPurchase(Map<String, String> purchase) {
                        CommonUtils.logDebug("Pre-registration purchase: %s", purchase);
                    }
                }));
    }

    /**
     * 服务器验证通过后消耗该购买；callback 的结果含 productId
     */
    private void verifyAndConsume(PurchaseVerifyData data, String reissue, SdkResultListener callback) {
        GooglePlayManager manager = playManager;
        // Server verification comes first and consumption happens only after it succeeds, so a
        // purchase the server rejects is left unconsumed.
        manager.verifyPurchase(context, data, reissue, (verified, result, error) -> {
            if (!verified) {
                callback.onResult(false, null, error);
                return;
            }
            // The token used for consumption is the receipt field of the verify data.
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(data.receipt).build();
            manager.billingClient.consumeAsync(consumeParams, new ConsumeListener((consumed, consumeError) -> {
                if (!consumed) {
                    callback.onResult(false, null, consumeError);
                    return;
                }
                // Copies the server result and adds productId, so callers always see which product
                // was delivered. A productId already in the server result is overwritten with
                // data.productId.
                HashMap<String, String> delivered = new HashMap<>(result);
                delivered.put("productId", data.productId);
                callback.onResult(true, delivered, null);
            }));
        });
    }

    /**
     * A failure result carries a map holding only productId, plus the error text.
     */
    private static void fail(PurchaseCallback listener, String productId, String error) {
        HashMap<String, String> data = new HashMap<>();
        data.put("productId", productId);
        listener.onPurchaseResult(false, data, error);
    }

    /**
     * 成功的购买上报给事件模块（价格与币种取自商品详情）
     */
    static void reportPurchase(String productId) {
        // Reads price and currency from playManager for each event listener. Callers reach this
        // only after a successful verification, by which time init has set playManager.
        GooglePlayManager manager = INSTANCE.playManager;
        for (LoginListener listener : ModuleManager.instance.eventListeners) {
            listener.onEvent(productId, manager.getPrice(productId), manager.getCurrencyCode(productId));
        }
    }
}
