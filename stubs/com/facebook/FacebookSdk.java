// Stand-in for the Facebook SDK's FacebookSdk settings: records the debug switch and the logging
// behaviours turned on.
package com.facebook;

import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {
    public static boolean isDebugEnabled = false;
    public static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    private FacebookSdk() {
    }

    public static void setIsDebugEnabled(boolean enabled) {
        isDebugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }
}
