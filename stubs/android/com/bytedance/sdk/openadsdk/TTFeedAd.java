// Stand-in for the Pangle/GroMore ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface TTFeedAd {
    Map<String, Object> getMediaExtraInfo();

    int getInteractionType();
}
