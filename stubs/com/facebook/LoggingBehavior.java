// Stand-in for the Facebook SDK's LoggingBehavior: which SDK areas log in debug mode.
package com.facebook;

public enum LoggingBehavior {
    /**
     * Only APP_EVENTS, of Facebook's many behaviours.
     */
    APP_EVENTS
}
