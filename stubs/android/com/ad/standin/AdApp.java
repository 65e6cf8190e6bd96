// Shared part of the plain ad-SDK stand-ins (not any vendor's code): the app that a stand-in ad
// offers, named after the slot that served it, with its privacy and permission pages on the
// stand-in server (WebRoutes' /ad/app pages).
package com.ad.standin;

import android.net.Uri;

public final class AdApp {
    public static final String DEVELOPER = "示例公司";
    public static final String VERSION = "1.0";

    public final String name;
    public final String packageName;
    public final String privacyUrl;
    public final String permissionUrl;

    public AdApp(String slotId) {
        name = "示例应用 " + slotId;
        packageName = "com.example.ad.app" + slotId;
        privacyUrl = page("privacy");
        permissionUrl = page("permission");
    }

    private String page(String kind) {
        return Uri.parse(System.getProperty("reader.server", "http://127.0.0.1:8089") + "/ad/app/" + kind).buildUpon()
                .appendQueryParameter("package", packageName).appendQueryParameter("name", name)
                .appendQueryParameter("developer", DEVELOPER).build().toString();
    }
}
