// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import com.ad.standin.AdFill;

public final class TTAdSdk {
    static TTAdConfig config;
    private static boolean ready;
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static boolean init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return true;
    }

    /** Ready once an app id was given. */
    public static void start(Callback callback) {
        AdFill.post(() -> {
            ready = config != null && config.appId != null && !config.appId.isEmpty();
            if (ready) callback.success();
            else callback.fail(4000, "no app id");
        });
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
