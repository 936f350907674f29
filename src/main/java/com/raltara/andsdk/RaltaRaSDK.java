/*
 * Static entry point a game calls for initialization, login and account panels, role and server
 * reporting, purchases, product lookups and event tracking. Initialization has two steps:
 * initializeSdkWithApplication records the Application and may wait for an activity to come to the
 * foreground, then startInitialization registers module initializer names, loads theme colors,
 * initializes storage and sends a /start request. The InitializationCallback for that request sets
 * the shared initialized flag, notifies modules, starts billing and flushes events queued by
 * trackEvent. Most other methods check initialized first and return early or give an empty result.
 * initLock guards the init flags, dialogLock guards dialogShowing and eventQueueLock guards
 * pendingEvents.
 */
package com.raltara.andsdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.raltara.andsdk.config.ConfigCache;
import com.raltara.andsdk.config.SdkConfig;
import com.raltara.andsdk.external.JoySdkListener;
import com.raltara.andsdk.iab.IabManager;
import com.raltara.andsdk.iab.Optional1Callback;
import com.raltara.andsdk.iab.PurchaseCallback;
import com.raltara.andsdk.iab.PopupCallback;
import com.raltara.andsdk.iab.PurchaseQueryCallback;
import com.raltara.andsdk.iab.TppResultCallback;
import com.raltara.andsdk.internal.SdkContext;
import com.raltara.andsdk.module.ModuleManager;
import com.raltara.andsdk.module.callback.SdkModule;
import com.raltara.andsdk.network.AccountApi;
import com.raltara.andsdk.network.HttpClient;
import com.raltara.andsdk.network.Optional1ResponseHandler;
import com.raltara.andsdk.network.PopupResponseHandler;
import com.raltara.andsdk.network.ResponseCallback;
import com.raltara.andsdk.network.StartResponseHandler;
import com.raltara.andsdk.network.TicketResponseHandler;
import com.raltara.andsdk.network.base.ApiRequest;
import com.raltara.andsdk.track.CdnDownloadSpeedCallback;
import com.raltara.andsdk.track.ServerEventCallback;
import com.raltara.andsdk.track.RoleEventCallback;
import com.raltara.andsdk.track.EnterEventCallback;
import com.raltara.andsdk.track.TrackEvent;
import com.raltara.andsdk.track.TrackManager;
import com.raltara.andsdk.ui.CustomerServiceDialog;
import com.raltara.andsdk.ui.SdkAccountUi;
import com.raltara.andsdk.ui.dialog.PanelKind;
import com.raltara.andsdk.ui.wrapper.FragmentActivityWrapper;
import com.raltara.andsdk.utils.ActivityUtils;
import com.raltara.andsdk.utils.CommonUtils;
import com.raltara.andsdk.utils.SdkSession;
import com.raltara.andsdk.utils.StorageManager;
import com.raltara.googleiab.GooglePlayManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RaltaRaSDK {

  private static final String TAG = "RaltaRaSDK";
  /**
   * Cap on pendingEvents; when the queue is full, trackEvent removes the oldest entry before
   * adding, so the 51st event tracked before init evicts the first.
   */
  private static final int MAX_PENDING_EVENTS = 50;
  /**
   * Set to true only by InitializationCallback after a successful /start, and read without a lock
   * by most public methods.
   */
  public static boolean initialized = false;
  public static int initStatus;
  /**
   * True from the moment startInitialization claims the init until the /start result arrives, so a
   * second call in that window sends no second request.
   */
  public static boolean initializing = false;
  /**
   * Shared by login and account center: once set, further requests for either panel are ignored
   * until resetLoginState clears it.
   */
  public static boolean dialogShowing = false;
  public static final Object initLock = new Object();
  public static final Object dialogLock = new Object();
  public static final Object eventQueueLock = new Object();
  /**
   * Events tracked before init; each entry holds its own copy of the caller's params map.
   */
  public static final ArrayList<TrackEvent> pendingEvents = new ArrayList<>();

  /**
   * Copies and clears the queue under eventQueueLock, then sends each event outside the lock, so
   * trackEvent callers are not blocked while events are sent. An event whose send throws is logged
   * and skipped, and the rest still go out.
   */
  public static void flushPendingEvents() {
    List<TrackEvent> snapshot;
    synchronized (eventQueueLock) {
      if (pendingEvents.isEmpty()) {
        return;
      }
      snapshot = new ArrayList<>(pendingEvents);
      pendingEvents.clear();
    }
    for (TrackEvent event : snapshot) {
      try {
        TrackManager.getInstance().trackCustomEvent(SdkContext.getContext(), event.eventName, event.params);
      } catch (Throwable t) {
        CommonUtils.logDebug("Failed to flush pending event [%s]: %s", event.eventName, t.getMessage());
      }
    }
    // The logged count is the snapshot size, which includes any events whose send threw.
    CommonUtils.logDebug("Events [%d] flushed", snapshot.size());
  }

  /**
   * The check and claim happen together under initLock, so two concurrent callers cannot both
   * start. The rest runs outside the lock. initializing stays true until InitializationCallback
   * runs, and a failed /start clears it so a later call can retry. A call rejected here never
   * invokes its initCallback.
   */
  public static void startInitialization(Application appContext, JoySdkListener.OnInitializationFinishedListener initCallback) {
    synchronized (initLock) {
      if (initialized) {
        return;
      }
      if (initializing) {
        Log.i(TAG, "SDK initialization already in progress, ignoring request");
        return;
      }
      initializing = true;
    }

    ModuleManager moduleManager = ModuleManager.instance;
    Context applicationContext = appContext.getApplicationContext();
    // Module registration happens once per process, guarded by moduleManager.initialized, so a
    // retry after a failed /start skips it.
    if (moduleManager.initialized) {
      CommonUtils.logDebug("ModuleManager already initialized");
    } else {
      moduleManager.context = applicationContext;
      moduleManager.registerInitializer("com.raltara.facebook.FacebookInitializer");
      moduleManager.registerInitializer("com.raltara.googleiab.GooglePlayInitializer");
      moduleManager.registerInitializer("com.raltara.fcm.FirebaseMessagingInitializer");
      moduleManager.registerInitializer("com.raltara.firebase.FirebaseInitializer");
      moduleManager.registerInitializer("com.raltara.googlelogin.GoogleLoginInitializer");
      moduleManager.registerInitializer("com.raltara.vklogin.VkLoginInitializer");
      moduleManager.registerInitializer("com.raltara.rustore.RustoreInitializer");
      moduleManager.registerInitializer("com.raltara.samsung.SamsungInitializer");
      moduleManager.registerInitializer("com.raltara.onestore.OneStoreInitializer");
      moduleManager.registerInitializer("com.raltara.ad.AdInitializer");
      moduleManager.registerInitializer("com.raltara.ld.LdPlayerInitializer");
      moduleManager.initialized = true;
    }

    // Load theme colors from assets/theme.json
    // A missing or malformed theme.json is only printed, and init goes on with whatever colors
    // were put before the failure.
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(applicationContext.getAssets().open("theme.json")));
      StringBuilder builder = new StringBuilder();
      String line;
      while ((line = reader.readLine()) != null) {
        builder.append(line);
      }
      reader.close();
      // Only the "colors" object is read; each of its keys overwrites the same key in
      // ConfigCache.colors, and keys not in the file keep their earlier values.
      JSONObject colors = new JSONObject(builder.toString()).optJSONObject("colors");
      if (colors != null) {
        Iterator<String> keys = colors.keys();
        while (keys.hasNext()) {
          String key = keys.next();
          ConfigCache.colors.put(key, colors.getString(key));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Storage is initialized before the /start request is sent.
    StorageManager.getInstance().init(appContext);

    InitializationCallback callback = new InitializationCallback(appContext, initCallback);
    // /start goes out with an empty token because no user is logged in yet; the handler is built
    // around the InitializationCallback that finishes init.
    ApiRequest request = ApiRequest.create("/start", "", null, applicationContext);
    HttpClient.getInstance().enqueue(request, new StartResponseHandler(callback));
  }


  /**
   * Returns silently, without calling the listener, when the SDK is not initialized or a panel is
   * already showing. dialogShowing is claimed under dialogLock so two quick calls cannot both open
   * the login UI.
   */
  public static void loginWithCompletion(JoySdkListener.OnSdkUserLoginListener listener) {
    if (!initialized) {
      Log.e(TAG, "Cant login without initializing");
      return;
    }
    synchronized (dialogLock) {
      if (dialogShowing) {
        Log.d(TAG, "Login dialog is already showing, ignoring request");
        return;
      }
      dialogShowing = true;
    }
    SdkAccountUi.INSTANCE.showLogin(listener);
  }

  /**
   * Fixed version string returned to callers.
   */
  public static String getSdkVersion() {
    return "2.0.7";
  }

  /**
   * If already initialized, the callback is told success at once. Otherwise SdkContext gets its
   * application, activity list and lifecycle listener before the foreground check. When the
   * process was started in the background, the callback is not answered until runOnFirstActivity
   * runs the deferred startInitialization.
   */
  public static void initializeSdkWithApplication(Application application, JoySdkListener.OnInitializationFinishedListener initCallback) {
    Log.i(TAG, "SDK initialization invoked");
    if (initialized) {
      Log.i(TAG, "SDK is already initialized, ignoring request");
      if (initCallback != null) {
        initCallback.onInitializationFinished(true, null, null);
      }
      return;
    }

    // Init application & register lifecycle listeners BEFORE foreground check
    if (application != null && SdkContext.application == null) {
      SdkContext.application = application;
    } else if (SdkContext.application == null) {
      SdkContext.initApplication();
    }
    // A null application falls back to the one found above.
    Application app = application != null ? application : SdkContext.application;
    // The activity list is created only once, so repeated calls keep the activities already
    // tracked.
    if (SdkContext.activities == null) {
      SdkContext.activities = new ArrayList<>();
    }
    SdkContext.registerLifecycleListener();

    if (!ActivityUtils.isAppInForeground(app)) {
      Log.i(TAG, "SDK initialization deferred: app is not in foreground (likely FCM background wake)");
      // The deferred task captures app and initCallback, so the same listener is answered once
      // init finally runs.
      ActivityUtils.runOnFirstActivity(app, () -> {
        Log.i(TAG, "App entered foreground, proceeding with deferred SDK initialization");
        startInitialization(app, initCallback);
      });
      return;
    }
    startInitialization(app, initCallback);
  }

  public static void handleIntent(Intent intent) {
    ModuleManager.instance.getCoreModule();
  }

  /**
   * Clears the flag without taking dialogLock; until it runs, every later loginWithCompletion and
   * showAccountCenter call is ignored.
   */
  public static void resetLoginState() {
    dialogShowing = false;
  }

  /**
   * Needs both init and a non-empty SdkSession user id. It then claims dialogShowing the same way
   * as login and opens the ACCOUNT_CENTER panel through FragmentActivityWrapper.
   */
  public static void showAccountCenter() {
    if (!initialized) {
      Log.e(TAG, "Cant show account center without initializing");
      return;
    }
    if (TextUtils.isEmpty(SdkSession.getUserId())) {
      Log.e(TAG, "Cant show account center without login");
      return;
    }
    synchronized (dialogLock) {
      if (dialogShowing) {
        Log.d(TAG, "Account center dialog is already showing, ignoring request");
        return;
      }
      dialogShowing = true;
    }
    FragmentActivityWrapper.open(SdkContext.getContext(), PanelKind.ACCOUNT_CENTER, null);
  }

  public static void showAccountCenter(JoySdkListener.OnAccountCenterListener listener) {
    // The listener is stored before the checks in showAccountCenter, so it is replaced even when
    // the panel does not open.
    SdkAccountUi.INSTANCE.accountCenterListener = listener;
    showAccountCenter();
  }


  @Deprecated
  public static void createNewRoleWithRoleId(String roleId, String roleName) {
    // Passes an empty server id, so only the role event is sent and the session's server fields
    // stay as they were.
    createNewRoleWithRoleIdAndServerId(roleId, roleName, "", "");
  }

  /**
   * The server step runs only for a non-empty serverId: it updates SdkSession, logs "server"
   * through TrackManager and posts it through AccountApi. The role is always stored and sent the
   * same two ways as "role". Example: ("r1", "Hero", "", "") sends just the role event.
   */
  public static void createNewRoleWithRoleIdAndServerId(String roleId,
                                                        String roleName,
                                                        String serverId,
                                                        String serverName) {
    if (!TextUtils.isEmpty(serverId)) {
      SdkSession.serverId = serverId;
      SdkSession.serverName = serverName;
      TrackManager trackManager = TrackManager.getInstance();
      Context context = SdkContext.getContext();
      HashMap<String, String> serverParams = new HashMap<>();
      serverParams.put("serverId", serverId);
      serverParams.put("serverName", serverName);
      trackManager.logEvent("server", serverParams);
      AccountApi.postEvent(context, "server", serverParams, new ServerEventCallback());
    }
    SdkSession.roleId = roleId;
    SdkSession.roleName = roleName;
    TrackManager trackManager = TrackManager.getInstance();
    Context context = SdkContext.getContext();
    HashMap<String, String> roleParams = new HashMap<>();
    roleParams.put("roleId", roleId);
    roleParams.put("roleName", roleName);
    trackManager.logEvent("role", roleParams);
    AccountApi.postEvent(context, "role", roleParams, new RoleEventCallback());
  }

  public static void enterGameWithRoleId(String roleId,
                                         String roleName,
                                         String serverId,
                                         String serverName,
                                         int level,
                                         int vipLevel) {
    // Unlike createNewRoleWithRoleIdAndServerId, the server event is always sent here, even for an
    // empty serverId.
    SdkSession.serverId = serverId;
    SdkSession.serverName = serverName;
    TrackManager trackManager = TrackManager.getInstance();
    Context context = SdkContext.getContext();
    HashMap<String, String> serverParams = new HashMap<>();
    serverParams.put("serverId", serverId);
    serverParams.put("serverName", serverName);
    trackManager.logEvent("server", serverParams);
    AccountApi.postEvent(context, "server", serverParams, new ServerEventCallback());

    SdkSession.roleId = roleId;
    SdkSession.roleName = roleName;
    // Levels are kept as strings in the session and sent as such: level 12 becomes "12".
    SdkSession.roleLevel = level + "";
    SdkSession.vipLevel = vipLevel + "";
    HashMap<String, String> enterParams = new HashMap<>();
    enterParams.put("roleId", roleId);
    enterParams.put("roleName", roleName);
    enterParams.put("serverId", serverId);
    enterParams.put("serverName", serverName);
    enterParams.put("roleLevel", SdkSession.roleLevel);
    enterParams.put("vipLevel", SdkSession.vipLevel);
    trackManager.logEvent("enter", enterParams);
    AccountApi.postEvent(context, "enter", enterParams, new EnterEventCallback());

    // After the enter events, existing purchases are queried and an optional1 request is sent with
    // the session token; its handler wraps an Optional1Callback bound to the same IabManager.
    IabManager iabManager = IabManager.INSTANCE;
    iabManager.queryPurchases(false, new PurchaseQueryCallback());
    ApiRequest request = ApiRequest.create("/standard-event/optional1", SdkConfig.getInstance().token, null, SdkContext.getContext());
    HttpClient.getInstance().enqueue(request, new Optional1ResponseHandler(new Optional1Callback(iabManager)));
  }

  public static void showCustomerServiceDialog() {
    if (!initialized) {
      Log.d("RaltaraSDK", "SDK is not initialization");
      return;
    }

    // 客服中心
    Context context = SdkContext.getContext();
    // The dialog is created before the request and handed to TicketResponseHandler; the
    // /yooland/ticket request carries an empty params map and the current token.
    CustomerServiceDialog dialog = new CustomerServiceDialog();
    HashMap<String, String> params = new HashMap<>();
    ApiRequest request = ApiRequest.create("/yooland/ticket", SdkConfig.getInstance().token, params, context);
    HttpClient.getInstance().enqueue(request, new TicketResponseHandler(dialog));
  }

  /**
   * Unlike most methods here, failures are reported through the listener with a message: first for
   * missing init, then for tppEnabled being false in SdkConfig. Otherwise a link of type "website"
   * is requested and its result goes to TppResultCallback.
   */
  public static void showTpp(JoySdkListener.OnTppResultListener listener) {
    if (!initialized) {
      CommonUtils.logDebug("SDK not initialized, cannot show Tpp");
      if (listener != null) {
        listener.onResult(false, "SDK not initialized");
      }
      return;
    }
    if (!SdkConfig.getInstance().tppEnabled) {
      CommonUtils.logDebug("Third party payment is not enabled");
      if (listener != null) {
        listener.onResult(false, "Third party payment is not enabled");
      }
      return;
    }
    AccountApi.requestLink(SdkContext.getContext(),
        CommonUtils.toStringMap("linkType", "website"),
        new TppResultCallback(listener));
  }

  public static void purchaseProductWithId(String productId,
                                           String serverId,
                                           String serverName,
                                           String roleId,
                                           String roleName,
                                           JoySdkListener.OnPurchaseCompletedListener purchaseCompletedListener) {
    // Does not check initialized; only a current activity is required, and without one the
    // listener gets false, the product id and a message.
    if (SdkContext.getCurrentActivity() == null) {
      CommonUtils.logDebug("Cant purchase product [%s] without activity", productId);
      purchaseCompletedListener.onPurchaseCompleted(false, productId, "Cant purchase product without activity");
      return;
    }
    // IabManager.purchase takes serverId before productId, an order that differs from this
    // method's parameters. The wrapper turns the billing result into the game's callback.
    IabManager.INSTANCE.purchase(
        SdkContext.getCurrentActivity(),
        serverId,
        productId,
        serverName,
        roleId,
        roleName,
        new PurchaseListenerWrapper(purchaseCompletedListener));
  }

  @Deprecated
  public static void showPopupDialog(int type,
                                     JoySdkListener.OnPopupResultListener listener) {
    if (!initialized) {
      Log.d("RaltaraSDK", "SDK is not initialization");
      return;
    }
    Context context = SdkContext.getContext();
    // The type is sent as a decimal string: type 3 becomes "3".
    Map<String, String> typeParams = CommonUtils.toStringMap("type", String.valueOf(type));
    PopupCallback popupCallback = new PopupCallback(listener);
    HashMap<String, String> params = new HashMap<>();
    // Only the "type" entry is sent, and only when toStringMap returns a map.
    if (typeParams != null) {
      params.putAll(typeParams);
    }
    ApiRequest request = ApiRequest.create("/yooland/popup", SdkConfig.getInstance().token, params, context);
    HttpClient.getInstance().enqueue(request, new PopupResponseHandler(popupCallback));
  }

  public static void showAd(String ruleId,
                            String removeAd,
                            JoySdkListener.OnAdListener listener) {
    Log.e("RaltaraSDK", "No AD module to call");
  }

  /**
   * Builds one info map per key in productDetailsMap through getProductInfo. Before init, or with
   * no product details loaded, it returns the immutable empty list.
   */
  public static List<Map<String, String>> getAllProductsInfo() {
    if (!initialized) {
      CommonUtils.logDebug("Cant get product info without initializing");
      return Collections.emptyList();
    }
    GooglePlayManager googlePlayManager = IabManager.INSTANCE.playManager;
    if (googlePlayManager.productDetailsMap.isEmpty()) {
      return Collections.emptyList();
    }
    List<Map<String, String>> mapList = new ArrayList<>();
    for (Map.Entry<String, ?> entry : googlePlayManager.productDetailsMap.entrySet()) {
      mapList.add(googlePlayManager.getProductInfo(entry.getKey()));
    }
    return mapList;
  }

  public static Map<String, String> getProductInfoForProductId(String productId) {
    if (!initialized) {
      CommonUtils.logDebug("Cant get product info for product [%s] without initializing", productId);
      return Collections.emptyMap();
    }
    // Before init an immutable empty map is returned; otherwise the result is whatever
    // GooglePlayManager builds for this id.
    return IabManager.INSTANCE.playManager.getProductInfo(productId);
  }

  public static void trackCdnDownload(String resourceName, String version,
                                      long totalSize, long currentSize, float speed) {
    if (!initialized) {
      return;
    }
    TrackManager trackManager = TrackManager.getInstance();
    Context context = SdkContext.getContext();
    // Progress is currentSize / totalSize, and 0 when totalSize is 0. Example: total 200 and
    // current 50 give 0.25, which is not finished.
    float progress = totalSize > 0L ? (float) currentSize / totalSize : 0.0F;
    // A totalSize of 0 is never finished, so such reports are always throttled.
    boolean finished = progress >= 1.0F || (currentSize >= totalSize && totalSize > 0L);
    long now = System.currentTimeMillis() / 1000L;
    // Progress reports are throttled to one per 5 seconds; a finished download is always reported
    if (now - TrackManager.lastCdnReportTime < 5L && !finished) {
      Log.d("JoySDK_TrackManager",
          "JoySDK trackCdnDownload: Skipping report, less than 5 seconds since last report");
      return;
    }
    // The timestamp moves only when a report is actually sent, finished ones included.
    TrackManager.lastCdnReportTime = now;
    HashMap<String, String> params = new HashMap<>();
    params.put("resourceName", resourceName);
    params.put("version", version);
    params.put("totalSize", String.valueOf(totalSize));
    params.put("currentSize", String.valueOf(currentSize));
    params.put("speed", String.valueOf(speed));
    trackManager.logEvent("cdnDownloadSpeed", params);
    AccountApi.postEvent(context, "cdnDownloadSpeed", params, new CdnDownloadSpeedCallback());
  }

  public static void trackEvent(String eventName, Map<String, String> params) {
    // Events with a null or empty name are dropped in either state.
    if (TextUtils.isEmpty(eventName)) {
      CommonUtils.logDebug("Cant track event without name");
      return;
    }
    if (!initialized) {
      CommonUtils.logDebug("Event [%s] enqueued for flush", eventName);
      synchronized (eventQueueLock) {
        // At 50 queued events the oldest is removed first, so the queue never exceeds
        // MAX_PENDING_EVENTS.
        if (pendingEvents.size() >= MAX_PENDING_EVENTS) {
          pendingEvents.remove(0);
        }
        // Params are copied so that later changes by the caller do not alter the queued event.
        pendingEvents.add(new TrackEvent(eventName, params == null ? null : new HashMap<>(params)));
      }
      return;
    }
    // After init the caller's map is passed straight through without a copy.
    TrackManager.getInstance().trackCustomEvent(SdkContext.getContext(), eventName, params);
  }

  /**
   * /start 的结果：成功时标记已初始化、通知各模块、启动计费、发送排队事件，再回调游戏
   */
  public static final class InitializationCallback implements ResponseCallback {
    public final Application application;
    public final JoySdkListener.OnInitializationFinishedListener listener;

    public InitializationCallback(Application application, JoySdkListener.OnInitializationFinishedListener listener) {
      this.application = application;
      this.listener = listener;
    }

    @Override
    public void onResult(boolean success, Object data, String msg) {
      synchronized (initLock) {
        if (success) {
          initialized = true;
        }
        initializing = false;
      }
      if (success) {
        Context context = application.getApplicationContext();
        for (SdkModule module : new ArrayList<>(ModuleManager.instance.sdkModules)) {
          module.OnSdkInitialized(context);
        }
        IabManager.INSTANCE.init(context);
        flushPendingEvents();
      }
      if (listener != null) {
        listener.onInitializationFinished(success, null, msg);
      }
    }
  }

  /**
   * 把计费结果转给游戏的购买回调：成功、商品 id、提示
   */
  public static final class PurchaseListenerWrapper implements PurchaseCallback {
    public final JoySdkListener.OnPurchaseCompletedListener listener;

    public PurchaseListenerWrapper(JoySdkListener.OnPurchaseCompletedListener listener) {
      this.listener = listener;
    }

    @Override
    public void onPurchaseResult(boolean success, Map<String, String> data, String msg) {
      // The game receives the "productId" entry from the billing data, or null when no data came
      // back.
      listener.onPurchaseCompleted(success, data == null ? null : data.get("productId"), msg);
    }
  }

}
