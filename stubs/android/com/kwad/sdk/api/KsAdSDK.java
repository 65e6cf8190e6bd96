// Stand-in for the Kuaishou (KS) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    static SdkConfig config;
    private static final KsLoadManager LOAD_MANAGER = new StandInLoadManager();

    private KsAdSDK() {
    }

    /** Keeps the config; start() reports success to its init callback. */
    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        return true;
    }

    public static void start() {
        final SdkConfig started = config;
        if (started != null && started.initCallback != null) {
            com.ad.standin.AdFill.post(started.initCallback::onSuccess);
        }
    }

    /** Also when a mediation SDK brought this one up (it does not call init then). */
    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static void setPersonalRecommend(boolean personalRecommend) {
    }

    public static void setProgrammaticRecommend(boolean programmaticRecommend) {
    }
}
