// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

public class MediationAdSlot {
    final Map<String, Object> extraObjects = new HashMap<>();

    public static class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setBidNotify(boolean notify) { return this; }
        public Builder setSplashShakeButton(boolean shake) { return this; }
        public Builder setMuted(boolean muted) { return this; }
        public Builder setUseSurfaceView(boolean use) { return this; }
        public Builder setExtraObject(String key, Object value) { slot.extraObjects.put(key, value); return this; }
        public MediationAdSlot build() { return slot; }
    }
}
