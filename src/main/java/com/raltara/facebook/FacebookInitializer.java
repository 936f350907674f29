package com.raltara.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.raltara.andsdk.internal.SdkContext;
import com.raltara.andsdk.module.callback.SdkModule;

/**
 * The static block builds the one shared FacebookModule on first use of this class.
 * SdkContext.application must already be set when that happens.
 */
public class FacebookInitializer implements SdkModule {
    public static FacebookModule mManager;
    static {
        FacebookModule manager = new FacebookModule();
        mManager = manager;
        Application application = SdkContext.application;
        manager.callbackManager = CallbackManager.Factory.create();
        // The callback is registered once, before any login call, so every login result goes to
        // the loginListener that the module holds at that moment.
        LoginManager.getInstance().registerCallback(manager.callbackManager, new LoginResultCallback(manager));
        manager.eventLogger = AppEventsLogger.newLogger(application);
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    @Override
    public FacebookModule getModule() {
        return mManager;
    }


    public void preSdkInitialization(Context context) {

    }

    @Override
    public void OnSdkInitialized(Context context) {

    }

    @Override
    public void OnSdkUserLogined() {

    }

    @Override
    public void onActivityCreated(Activity activity) {

    }
}
