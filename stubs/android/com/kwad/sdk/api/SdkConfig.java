// Stand-in for the Kuaishou (KS) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.kwad.sdk.api;

public class SdkConfig {
    String appId;
    KsInitCallback initCallback;

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }

        public Builder debug(boolean debug) { return this; }

        public Builder showNotification(boolean show) { return this; }

        public Builder canReadNearbyWifiList(boolean can) { return this; }

        public Builder customController(KsCustomController controller) { return this; }

        public Builder setInitCallback(KsInitCallback callback) { config.initCallback = callback; return this; }

        public SdkConfig build() { return config; }
    }
}
