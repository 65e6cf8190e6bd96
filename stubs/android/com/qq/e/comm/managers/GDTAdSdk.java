// Stand-in for the Tencent GDT (YLH) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {
    private static String appId;

    private GDTAdSdk() {
    }

    public static void initWithoutStart(Context context, String id) {
        appId = id;
    }

    /** Succeeds once an app id was given. */
    public static void start(OnStartListener listener) {
        com.ad.standin.AdFill.post(() -> {
            if (appId != null && !appId.isEmpty()) listener.onStartSuccess();
            else listener.onStartFailed(new IllegalStateException("no app id"));
        });
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }
}
