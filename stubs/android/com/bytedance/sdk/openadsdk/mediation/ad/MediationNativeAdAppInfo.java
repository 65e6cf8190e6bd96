// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk.mediation.ad;

/** The app details a custom network gives for its ad; the mediation SDK shows them as the ad's compliance info. */
public class MediationNativeAdAppInfo {
    private String appName;
    private String authorName;
    private String versionName;
    private String permissionsUrl;
    private String privacyAgreement;
    private String functionDescUrl;

    public void setAppName(String appName) { this.appName = appName; }
    public void setAuthorName(String authorName) { this.authorName = authorName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public void setPermissionsUrl(String url) { permissionsUrl = url; }
    public void setPrivacyAgreement(String url) { privacyAgreement = url; }
    public void setFunctionDescUrl(String url) { functionDescUrl = url; }

    public String getAppName() { return appName; }
    public String getAuthorName() { return authorName; }
    public String getVersionName() { return versionName; }
    public String getPermissionsUrl() { return permissionsUrl; }
    public String getPrivacyAgreement() { return privacyAgreement; }
    public String getFunctionDescUrl() { return functionDescUrl; }
}
