// Stand-in for the Tencent GDT (YLH) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public final class GlobalSetting {
    private GlobalSetting() {
    }

    public static void setAgreeReadDeviceId(boolean agree) {}
    public static void setAgreeReadAndroidId(boolean agree) {}
    public static void setAgreePrivacyStrategy(boolean agree) {}
    public static void setEnableCollectAppInstallStatus(boolean enable) {}
    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {}
    public static void setConvOptimizeInfo(Map<String, Boolean> info) {}
    public static void setPersonalizedState(int state) {}
}
