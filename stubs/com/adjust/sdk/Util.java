// Stand-in for the Adjust SDK's Util: tells whether a push payload is Adjust's silent uninstall
// detection message (data key "adjust_purpose" = "uninstall detection").
package com.adjust.sdk;

import java.util.Map;

public final class Util {
    private Util() {
    }

    public static boolean isAdjustUninstallDetectionPayload(Map<String, String> payload) {
        return payload != null && "uninstall detection".equals(payload.get("adjust_purpose"));
    }
}
