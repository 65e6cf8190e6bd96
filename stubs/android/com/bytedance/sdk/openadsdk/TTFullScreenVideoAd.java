// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import com.ad.standin.AdPlaceholderActivity;

public class TTFullScreenVideoAd extends TTBaseAd {
    private final long expirationTimestamp = System.currentTimeMillis() + 30 * 60 * 1000L;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) { super(codeId, false); }

    public long getExpirationTimestamp() { return expirationTimestamp; }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) { this.listener = listener; }

    public void showFullScreenVideoAd(Activity activity) {
        AdPlaceholderActivity.show(activity, "GroMore插屏广告", COLOR, new AdPlaceholderActivity.Listener() {
            @Override
            public void onShow() { if (listener != null) listener.onAdShow(); }

            @Override
            public void onClick() { if (listener != null) listener.onAdVideoBarClick(); }

            @Override
            public void onComplete() { if (listener != null) listener.onVideoComplete(); }

            @Override
            public void onClose() { if (listener != null) listener.onAdClose(); }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onSkippedVideo();
    }
}
