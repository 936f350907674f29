// Stand-in for the fusion SDK's default platform (com.valrovan.sdk.platform.HwValroVanPlatform), host code that
// RaltaRaPlatform extends. The fusion login keeps the uids it has seen: is_new_user is 1 only on a uid's first login.
package com.valrovan.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.ln.JsonObject;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.common.ThridPartyPlatform;
import com.valrovan.sdk.dto.LoginResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.GameRoleBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class HwValroVanPlatform extends ThridPartyPlatform {

    private static final String TAG = "HwValroVanPlatform";

    /** Uids the fusion login has answered before (the fusion server's user table). */
    public static final Set<String> knownUids = new HashSet<>();

    /** Facebook event logger; the host sets it, subclasses may find it null. */
    public AppEventsLogger appEventsLogger;

    @Override
    public void init(Activity activity, Properties params, CallbackHandler.OnInitListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void login(Activity activity) {
        // The default platform has no channel account of its own to sign in with.
        Log.d(TAG, "login: no channel SDK");
    }

    @Override
    public void logout(Activity activity) {
        CallbackHandler.onLogoutSuccess();
    }

    protected JSONObject getLoginParam(String... params) throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("params", new JSONArray(params));
        return jo;
    }

    @Override
    public void setRoleData(Context context, GameRoleBean roleData) {
        Log.d(TAG, "setRoleData type " + roleData.getType());
    }

    @Override
    public void parseOrderAndPay(Context context, JsonObject json, CallbackHandler.OnChargeListener listener) {
        Log.d(TAG, "parseOrderAndPay: no channel payment");
    }

    @Override
    public Object invokeMethod(Activity activity, String method, String params) {
        // The default platform knows no extra methods.
        return null;
    }

    /** Fusion login: builds the request from getLoginParam and answers with whether the uid is new. */
    public void doFusionSdkLogin(Activity activity, boolean channelLogin, IResponse<LoginResponse> response, String... params) {
        response.onStart();
        JSONObject request;
        try {
            request = getLoginParam(params);
        } catch (JSONException e) {
            response.onError(new ValroVanFusionException(e.getMessage()));
            return;
        }
        String uid = request.optString("uid");
        LoginResponse result = new LoginResponse();
        result.data = new LoginResponse.Data();
        result.data.uid = uid;
        synchronized (knownUids) {
            result.data.is_new_user = knownUids.add(uid) ? 1 : 0;
        }
        response.onComplete(result);
    }
}
