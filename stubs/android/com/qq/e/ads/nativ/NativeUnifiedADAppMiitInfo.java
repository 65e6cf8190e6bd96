// Stand-in for the Tencent GDT (YLH) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.qq.e.ads.nativ;

import com.ad.standin.AdApp;

/** The details of the app an app ad offers: name, developer, version and its pages. */
public class NativeUnifiedADAppMiitInfo {
    private final AdApp app;

    NativeUnifiedADAppMiitInfo(AdApp app) {
        this.app = app;
    }

    public String getAppName() { return app.name; }
    public String getAuthorName() { return AdApp.DEVELOPER; }
    public String getVersionName() { return AdApp.VERSION; }
    public String getPermissionsUrl() { return app.permissionUrl; }
    public String getPrivacyAgreement() { return app.privacyUrl; }
    public String getDescriptionUrl() { return ""; }
}
