// Stand-in for the Facebook SDK's CallbackManager: the handle a login callback is registered
// under (LoginManager.registerCallback). Made by CallbackManager.Factory.create().
package com.facebook;

/**
 * Has no onActivityResult, unlike Facebook's CallbackManager interface.
 */
public final class CallbackManager {
    public static final class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private CallbackManager() {
    }
}
