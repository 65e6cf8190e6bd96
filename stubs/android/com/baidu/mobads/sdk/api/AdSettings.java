// Stand-in for the Baidu (BQT) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.baidu.mobads.sdk.api;

public final class AdSettings {
    private AdSettings() {
    }

    public static String getSDKVersion() {
        return "stand-in";
    }
}
