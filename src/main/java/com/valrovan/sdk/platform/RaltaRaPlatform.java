/*
 * Adapts the fusion SDK's platform calls to RaltaRaSDK by overriding the base platform's hooks.
 * Login is a chain: login registers a RaltaRaSDK listener, whose uid and token go to the inherited
 * doFusionSdkLogin, and getLoginParam packs those values into the request JSON. A completed fusion
 * login then logs registration and login events to appEventsLogger and AppsFlyer. setRoleData and
 * parseOrderAndPay turn game data into RaltaRaSDK role and purchase calls. invokeMethod dispatches
 * named extra methods, several of which answer asynchronously through compatCallback rather than
 * through the return value.
 */
package com.valrovan.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.ln.JsonObject;
import com.raltara.andsdk.RaltaRaSDK;
import com.raltara.andsdk.external.JoySdkListener;
import com.raltara.andsdk.external.PopupType;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.dto.LoginResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.GameRoleBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Platform adapter that maps the fusion SDK calls (login, role data, payment, extra methods) onto
 * RaltaRaSDK.
 */
public class RaltaRaPlatform extends HwValroVanPlatform {

    /**
     * Used as the log tag and also as the source argument that compatCallback passes to
     * CallbackHandler.
     */
    private static final String TAG = "RaltaRaPlatform";

    /**
     * Key inside the order's "config" object that holds the store product id passed to RaltaRaSDK.
     */
    private static final String SKU = "sku";

    @Override
    public void init(Activity activity, Properties params, CallbackHandler.OnInitListener listener) {
        // No RaltaRaSDK call is made here; success is reported at once, and the listener may be
        // null.
        Log.d(TAG, "SDK初始化成功");
        if (listener != null){
            listener.onSuccess();
        }
    }

    @Override
    public void login(Activity activity) {
        // The same listener receives both login and logout notifications from RaltaRaSDK, and
        // login itself returns without waiting for either.
        RaltaRaSDK.loginWithCompletion(new JoySdkListener.OnSdkUserLoginListener() {
            @Override
            public void onSdkUserLogin(String uid, String token) {
                Log.d(TAG,"onSdkUserLogin:" + uid);
                // The uid and token are passed last, in the order getLoginParam reads them as
                // params[0] and params[1].
                doFusionSdkLogin(activity, true, new IResponse<LoginResponse>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(LoginResponse result) {
                        // Only a new user (is_new_user equal to 1) gets a "registration" event,
                        // and it is logged before the "login" event that every completed login
                        // logs.
                        if (1 == result.data.getIs_new_user()) {  //是否新用户条件
                            Log.e(TAG, "new_user");
                            if(appEventsLogger != null){
                                appEventsLogger.logEvent("registration");
                                Log.e(TAG, "fb手动事件-用户注册上报-registration");
                            }
                            // AppsFlyer is called whether or not appEventsLogger exists, with no
                            // event values and no request listener.
                            AppsFlyerLib.getInstance().logEvent(activity, "registration", null, null);
                            Log.e(TAG, "appsflyer-用户注册上报-registration");
                        }

                        if(appEventsLogger != null){
                            appEventsLogger.logEvent("login");
                            Log.e(TAG, "fb手动事件-登录上报-login");
                        }
                        AppsFlyerLib.getInstance().logEvent(activity, "login", null, null);
                        Log.e(TAG, "appsflyer-登录上报-login");
                    }

                    @Override
                    public void onError(ValroVanFusionException exception) {
                    }
                }, uid, token);
            }

            @Override
            public void onSdkUserLogout(String uid) {
                /*
                参数说明：
                    uid 退出登录的用户id，用于区别是哪个用户退出
                 */
                Log.d(TAG,"onSdkUserLogout:" + uid);
                // A logout started by RaltaRaSDK goes to the same callback as logout().
                CallbackHandler.onLogoutSuccess();
            }
        });
    }

    /**
     * Reports logout success at once; no RaltaRaSDK call is made on this path.
     */
    @Override
    public void logout(Activity activity) {
        CallbackHandler.onLogoutSuccess();
    }

    /**
     * Builds the fusion login body from positional arguments and needs at least two of them, or
     * indexing throws. For example, ("u1", "t1") gives {"uid":"u1","token":"t1"}.
     */
    @Override
    protected JSONObject getLoginParam(String... params) throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("uid", params[0]);
        jo.put("token",params[1]);
        return jo;
    }

    /**
     * Splits the role bean into the fields RaltaRaSDK expects, parsing level and VIP level to ints
     * because the SDK calls take numbers.
     */
    @Override
    public void setRoleData(Context context, GameRoleBean roleData) {
        String serverId = roleData.getServer_id();
        String serverName = roleData.getServer_name();
        String roleId = roleData.getRoleid();
        String roleName = roleData.getRolename();
        //角色等级，必须为数值
        int roleLevel = 0;
        // A level that is null or not an integer, such as "12a", leaves roleLevel at 0, while "15"
        // gives 15; the same rule holds for vipLevel below.
        try{
            roleLevel = Integer.parseInt(roleData.getLevel());
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
        //VIP等级，必须为数值
        int vipLevel = 0;
        try{
            vipLevel = Integer.parseInt(roleData.getVip());
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
        roleData.getBalance();
        roleData.getPartyname();
        // The type must not be null, since a switch on a null String throws NullPointerException
        // before any case is chosen.
        String dataType = roleData.getType();

        // Only type "1" (create role) and type "3" (enter game) reach RaltaRaSDK; any other type
        // is ignored.
        switch (dataType) {
            case "1":
                //创建角色
                RaltaRaSDK.createNewRoleWithRoleIdAndServerId(
                        roleId,
                        roleName,
                        serverId,
                        serverName);
                break;
            // Only this branch uses the parsed role level and VIP level; role creation sends just
            // the ids and names.
            case "3":
                //上报角色进入游戏，带等级和VIP等级
                RaltaRaSDK.enterGameWithRoleId(
                        roleId,
                        roleName,
                        serverId,
                        serverName,
                        roleLevel,
                        vipLevel
                );
                break;
        }
    }

    @Override
    public void parseOrderAndPay(Context context, JsonObject json, CallbackHandler.OnChargeListener listener) {
        try {
            // Gson's get returns null for a missing key, so if any of these four fields is absent
            // the chained call throws, the outer catch swallows the error and no purchase is
            // started.
            String product_id = json.get("config").getAsJsonObject().get(SKU).getAsString();
            String order_sn = json.get("order_id").getAsString();
            String order_name = json.get("order_name").getAsString();
            String order_description = json.get("cp_goodName").getAsString();

            // The amount is passed on as the string it was read as, for example "4.99", with no
            // numeric parsing.
            String price = json.get("cp_amount").getAsString();
            // Stays "USD" when config has no currency_type, because the inner catch keeps this
            // default instead of aborting the order.
            String currency = "USD";
            try {
                currency = json.get("config").getAsJsonObject().get("currency_type").getAsString();
            }catch (Exception e){
                e.printStackTrace();
            }

            // order_sn fills both the order argument and the fifth argument; the purchase result
            // is only logged here.
            RaltaRaSDK.purchaseProductWithId(product_id, order_sn, price, currency, order_sn, new JoySdkListener.OnPurchaseCompletedListener() {
                @Override
                public void onPurchaseCompleted(boolean success,String skuId,String outMessage) {
                    if (success) {
                        Log.d("RaltaRaSDK", "购买成功: " + skuId);
                    } else {
                        Log.e("RaltaRaSDK", "购买失败: " + outMessage);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each method name is checked in its own if, so a name that matches none simply falls through.
     * Every path ends in the super call, whose value is returned. Results for popup and product
     * queries arrive later through compatCallback, not through this return value.
     */
    @Override
    public Object invokeMethod(Activity activity, final String method, String params) {
        if ("raltara_showRaltaRaAccountCenter".equals(method)) {
            RaltaRaSDK.showAccountCenter();
        }
        if ("raltara_trackCdnDownload".equals(method)) {
            try {
                // params must be a JSON object with all five keys, and the three sizes must be
                // numbers; any missing key or bad value throws and the download is not tracked.
                JSONObject json = new JSONObject(params);
                String resourceName = json.getString("resourceName");
                String version = json.getString("version");
                long totalSize = json.getLong("totalSize");
                long currentSize = json.getLong("currentSize");
                long speed = json.getLong("speed");
                RaltaRaSDK.trackCdnDownload(resourceName, version, totalSize, currentSize, speed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // eventName is required, while "params" is optional: if it is missing or not an object,
        // the inner catch leaves the map empty and the event is still sent. Values are turned into
        // strings, so {"eventName":"x","params":{"lv":5}} sends {"lv":"5"}.
        if ("raltara_trackEvent".equals(method)) {
            try {
                JSONObject json = new JSONObject(params);
                String eventName = json.getString("eventName");
                Map<String,String> eventParams = new HashMap<>();
                try{
                    JSONObject obj = json.getJSONObject("params");
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = obj.get(key).toString();
                        eventParams.put(key, value);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                RaltaRaSDK.trackEvent(eventName, eventParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The result of opening the page is only logged; no callback goes back to the game.
        if ("showTpp".equals(method)) {
            //打开第三方充值页面
            RaltaRaSDK.showTpp(new JoySdkListener.OnTppResultListener() {
                @Override
                public void onResult(boolean success,String errorMessage) {
                    if (success) {
                        Log.d("RaltaRaSDK", "第三方充值页面启动成功");
                    } else {
                        Log.e("RaltaRaSDK", "第三方充值页面启动失败: " + errorMessage);
                    }
                }
            });
        }
        if ("showPopupDialog".equals(method)) {
            //将弹窗类型名称转换为SDK的popupType，未知名称为0
            int popupType = 0;
            // Here params is a bare popup name rather than JSON. A null params throws
            // NullPointerException from the switch, and an unknown name keeps popupType at 0.
            switch (params){
                case "GUIDE_OFFICIAL_WEB":
                    popupType = PopupType.GUIDE_OFFICIAL_WEB;
                    break;
                case "GUIDE_BIG_AMOUNT":
                    popupType = PopupType.GUIDE_BIG_AMOUNT;
                    break;
                case "PACKAGE_ONE":
                    popupType = PopupType.PACKAGE_ONE;
                    break;
                case "PACKAGE_TWO":
                    popupType = PopupType.PACKAGE_TWO;
                    break;
                case "PACKAGE_THREE":
                    popupType = PopupType.PACKAGE_THREE;
                    break;
            }
            Log.d("RaltaRaSDK", "打开引导弹窗 popupType: " + popupType);
            // A value of 0 is treated as unknown, so the SDK is not called. That case and an SDK
            // failure both report isSuccess "0", and success reports "1", always as strings.
            if (popupType != 0) {
                RaltaRaSDK.showPopupDialog(popupType, new JoySdkListener.OnPopupResultListener() {
                    @Override
                    public void onResult(boolean success,String errorMessage) {
                        if (success) {
                            try {
                                JSONObject result = new JSONObject();
                                result.put("isSuccess", "1");
                                compatCallback(method,result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.d("RaltaRaSDK", "打开引导弹窗 errorMsg: " + errorMessage);
                            try {
                                JSONObject result = new JSONObject();
                                result.put("isSuccess", "0");
                                compatCallback(method,result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                try {
                    JSONObject result = new JSONObject();
                    result.put("isSuccess", "0");
                    compatCallback(method,result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if ("getProductInfo".equals(method)) {
            //按商品ID获取商品信息，并以JSON回调
            Log.d("RaltaRaSDK", "获取商品信息:" + params);
            // params is the plain product id. A null map yields an empty JSON object, and null
            // values become "", so the callback always receives an object.
            Map<String, String> productInfo = RaltaRaSDK.getProductInfoForProductId(params);
            try {
                JSONObject result = new JSONObject();
                if (productInfo != null) {
                    for (Map.Entry<String, String> entry : productInfo.entrySet()) {
                        String key = entry.getKey();
                        String value = (entry.getValue() == null) ? "" : entry.getValue();
                        result.put(key, value);
                    }
                }
                Log.d("RaltaRaSDK", "商品信息: " + result.toString());
                compatCallback(method,result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if ("getAllProductsInfo".equals(method)) {
            //获取所有商品信息，以products数组回调
            Log.d("RaltaRaSDK", "获取所有商品信息");
            // Every list entry becomes one array item, and a null product becomes an empty object.
            // For example, two products, one null, give {"products":[{...},{}]}, keeping the array
            // the same length as the list.
            List<Map<String, String>> products = RaltaRaSDK.getAllProductsInfo();
            try {
                JSONArray productList = new JSONArray();
                if (products != null) {
                    for (Map<String, String> product : products) {
                        JSONObject item = new JSONObject();
                        if (product != null) {
                            for (Map.Entry<String, String> entry : product.entrySet()) {
                                String key = entry.getKey();
                                String value = (entry.getValue() == null) ? "" : entry.getValue();
                                item.put(key, value);
                            }
                        }
                        productList.put(item);
                    }
                }
                JSONObject result = new JSONObject();
                result.put("products", productList);
                Log.d("RaltaRaSDK", "已加载商品信息: " + result.toString());
                compatCallback(method,result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached even after a name above was handled, so the base class also sees every call.
        return super.invokeMethod(activity, method, params);
    }

    /**
     * Sends a method's asynchronous result to CallbackHandler, tagged with the current channel,
     * this class's TAG and the method name that was invoked.
     */
    private void compatCallback(String method,JSONObject params){
        // Falls back to the channel "valrovan" when none is set.
        CallbackHandler.compatCallback(FusionSdkContext.channel == null?"valrovan":FusionSdkContext.channel,
                TAG, method, params);
    }

}
