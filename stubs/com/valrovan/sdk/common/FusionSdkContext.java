// Stand-in for the fusion SDK's shared state (com.valrovan.sdk.common.FusionSdkContext), host code.
package com.valrovan.sdk.common;

public class FusionSdkContext {
    /** Channel name the host was started with; null when none is set. */
    public static String channel;
}
