// Stand-in for the Baidu (BQT) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.baidu.mobads.sdk.api;

public final class MobadsPermissionSettings {
    private MobadsPermissionSettings() {
    }

    public static void setPermissionAppList(boolean allow) {}
    public static void setPermissionReadDeviceID(boolean allow) {}
    public static void setPermissionLocation(boolean allow) {}
    public static void setPermissionStorage(boolean allow) {}
    public static void setPermissionOAID(boolean allow) {}
    public static void setPermissionAppUpdate(boolean allow) {}
    public static void setPermissionDeviceInfo(boolean allow) {}
    public static void setPermissionRunningApp(boolean allow) {}
    public static void setLimitPersonalAds(boolean limit) {}
}
