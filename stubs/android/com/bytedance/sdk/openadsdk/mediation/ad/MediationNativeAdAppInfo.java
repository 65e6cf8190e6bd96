// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationNativeAdAppInfo {
    public void setAppName(String appName) {}
    public void setAuthorName(String authorName) {}
    public void setVersionName(String versionName) {}
    public void setPermissionsUrl(String url) {}
    public void setPrivacyAgreement(String url) {}
    public void setFunctionDescUrl(String url) {}
}
