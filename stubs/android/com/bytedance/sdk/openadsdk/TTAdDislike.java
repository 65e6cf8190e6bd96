// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();
        void onSelected(int position, String value, boolean enforce);
        void onCancel();
    }
}
