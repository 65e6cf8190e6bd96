// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public abstract class TTCustomController {
    public boolean alist() { return false; }
    public boolean isCanUseAndroidId() { return false; }
    public String getAndroidId() { return ""; }
    public boolean isCanUseLocation() { return false; }
    public TTLocation getTTLocation() { return null; }
    public boolean isCanUsePhoneState() { return false; }
    public String getDevImei() { return ""; }
    public boolean isCanUseWriteExternal() { return false; }
    public boolean isCanUseWifiState() { return false; }
    public String getDevOaid() { return ""; }
    public String getMacAddress() { return ""; }
    public Map<String, Object> userPrivacyConfig() { return null; }
}
