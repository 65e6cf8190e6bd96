// Stand-in for the Kuaishou (KS) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public static class Builder {
        public Builder videoSoundEnable(boolean enable) { return this; }

        public KsVideoPlayConfig build() { return new KsVideoPlayConfig(); }
    }
}
