/*
 * Builds one shared Facebook module when this class is first loaded: it creates the callback
 * manager, registers a login result callback bound to that module with the login manager, creates
 * the app-event logger and turns on debug app-event logging. Every instance returns that same
 * static module, and the lifecycle hooks do nothing.
 */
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

public class FacebookInitializer implements SdkModule {
    public static FacebookModule module;
    static {
        module = new FacebookModule();
        // The logger is built from whatever application the SDK context holds when this class
        // loads.
        Application application = SdkContext.application;
        module.callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(module.callbackManager, new LoginResultCallback(module));
        module.eventLogger = AppEventsLogger.newLogger(application);
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    @Override
    public FacebookModule getModule() {
        return module;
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
