// Stand-in for the Kuaishou (KS) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.NativeAdExtraData;
import java.util.Map;

public class KsScene {
    final long posId;
    int adNum = 1;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) { scene = new KsScene(posId); }

        public Builder adNum(int adNum) { scene.adNum = Math.max(1, adNum); return this; }

        public Builder width(int width) { return this; }

        public Builder screenOrientation(int orientation) { return this; }

        public Builder setNativeAdExtraData(NativeAdExtraData data) { return this; }

        public Builder rewardCallbackExtraData(Map<String, String> data) { return this; }

        public KsScene build() { return scene; }
    }
}
