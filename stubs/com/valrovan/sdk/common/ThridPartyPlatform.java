// Stand-in for the fusion SDK's platform base type (com.valrovan.sdk.common.ThridPartyPlatform), host code that
// loads this app's platform. Declares the calls the game makes on a platform it got from PlatformCreater.
package com.valrovan.sdk.common;

import android.app.Activity;
import android.content.Context;

import com.google.gson.ln.JsonObject;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.GameRoleBean;

import java.util.Properties;

public abstract class ThridPartyPlatform {

    public abstract void init(Activity activity, Properties params, CallbackHandler.OnInitListener listener);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void setRoleData(Context context, GameRoleBean roleData);

    public abstract void parseOrderAndPay(Context context, JsonObject json, CallbackHandler.OnChargeListener listener);

    public abstract Object invokeMethod(Activity activity, String method, String params);
}
