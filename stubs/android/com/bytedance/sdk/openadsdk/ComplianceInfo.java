// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk;

public class ComplianceInfo {
    public String getAppName() { return "示例应用"; }
    public String getAppVersion() { return "1.0"; }
    public String getDeveloperName() { return "示例公司"; }
    public String getFunctionDescUrl() { return ""; }
    public String getPermissionUrl() { return ""; }
    public String getPrivacyUrl() { return ""; }
}
