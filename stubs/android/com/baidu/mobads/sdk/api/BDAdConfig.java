// Stand-in for the Baidu (BQT) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    private String appsid;
    private BDAdInitListener listener;

    /** Reports success to the init listener once an app sid was given. */
    public void init() {
        final BDAdInitListener l = listener;
        if (l == null) return;
        com.ad.standin.AdFill.post(() -> {
            if (appsid != null && !appsid.isEmpty()) l.success();
            else l.fail();
        });
    }

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    public static class Builder {
        private final BDAdConfig config = new BDAdConfig();

        public Builder setAppsid(String appsid) { config.appsid = appsid; return this; }
        public Builder setDialogParams(BDDialogParams params) { return this; }
        public Builder putExtraParam(String key, String value) { return this; }
        public Builder setDebug(boolean debug) { return this; }
        public Builder setChannelId(String channelId) { return this; }
        public Builder setWXAppid(String wxAppId) { return this; }
        public Builder setBDAdInitListener(BDAdInitListener listener) { config.listener = listener; return this; }
        public BDAdConfig build(Context context) { return config; }
    }
}
