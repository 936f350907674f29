package com.valrovan.sdk.platform;

import com.valrovan.sdk.common.ThridPartyPlatform;

public class PlatformCreater {

    public static ThridPartyPlatform createDefaultPlatform() {
        // Base platform with no RaltaRa behaviour.
        return new HwValroVanPlatform();
    }

    public static ThridPartyPlatform createPlatform() {
        // Builds the RaltaRaSDK-backed platform.
        return new RaltaRaPlatform();
    }
}
