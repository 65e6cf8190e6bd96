// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk;

/** The compliance details of the app an ad offers: name, version, developer and its pages. */
public class ComplianceInfo {
    private final String appName;
    private final String appVersion;
    private final String developerName;
    private final String functionDescUrl;
    private final String permissionUrl;
    private final String privacyUrl;

    ComplianceInfo(String appName, String appVersion, String developerName, String functionDescUrl, String permissionUrl, String privacyUrl) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.developerName = developerName;
        this.functionDescUrl = functionDescUrl;
        this.permissionUrl = permissionUrl;
        this.privacyUrl = privacyUrl;
    }

    public String getAppName() { return appName; }
    public String getAppVersion() { return appVersion; }
    public String getDeveloperName() { return developerName; }
    public String getFunctionDescUrl() { return functionDescUrl; }
    public String getPermissionUrl() { return permissionUrl; }
    public String getPrivacyUrl() { return privacyUrl; }
}
