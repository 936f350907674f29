// Stand-in for the AppsFlyer SDK's AppsFlyerRequestListener: told when an event request is done.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    /**
     * Has no onError here, unlike AppsFlyer's listener.
     */
    void onSuccess();
}
