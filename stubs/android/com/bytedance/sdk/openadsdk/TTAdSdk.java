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

    private static Context appContext;

    public static boolean init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        appContext = context.getApplicationContext();
        return true;
    }

    /** The Douyin-mall backup entry shown when no mall ad loads: a plain labelled panel. */
    public static android.view.View getEcMallBackUpView() {
        Context context = appContext != null ? appContext : android.app.ActivityThread.currentApplication();
        android.widget.TextView view = new android.widget.TextView(context);
        view.setText("抖音商城");
        view.setGravity(android.view.Gravity.CENTER);
        view.setMinHeight((int) (120 * context.getResources().getDisplayMetrics().density));
        view.setBackgroundColor(0xFFFFE3D6);
        return view;
    }

    /** Ready once an app id was given and the custom networks of its codes were read from the config server. */
    public static void start(Callback callback) {
        boolean hasAppId = config != null && config.appId != null && !config.appId.isEmpty();
        new Thread(() -> {
            if (hasAppId) StandInCustomNetworks.fetch(config.appId);
            AdFill.post(() -> {
                ready = hasAppId;
                if (ready) callback.success();
                else callback.fail(4000, "no app id");
            });
        }, "gromore-config").start();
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
