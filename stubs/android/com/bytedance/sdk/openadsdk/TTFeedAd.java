// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import java.util.Map;

public class TTFeedAd extends TTNativeAd {
    TTFeedAd(Context context, String codeId, String title) { super(context, codeId, title); }

    TTFeedAd(Context context, String codeId, String networkName, com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd custom) {
        super(context, codeId, networkName, custom);
    }

    public void setVideoAdListener(VideoAdListener listener) {}

    public void setAdInteractionListener(StatusListener listener) {}

    public void setCanInterruptVideoPlay(boolean canInterrupt) {}

    public void setVideoRewardListener(RewardCountdownListener listener) {}

    public DownloadStatusController getDownloadStatusController() { return new DownloadStatusController(); }

    public static class DownloadStatusController {
        public void cancelDownload() {}
    }

    /** Status changes of an interactive ad: 5 task complete, 6 incomplete. */
    public interface StatusListener {
        void onStatusChanged(int status, Map<String, Object> params);
    }

    public interface RewardCountdownListener {
        void onCountdown(int seconds);
    }

    public interface VideoAdListener {
        default void onVideoLoad(TTFeedAd ad) {}
        default void onVideoError(int errorCode, int extraCode) {}
        default void onVideoAdStartPlay(TTFeedAd ad) {}
        default void onVideoAdPaused(TTFeedAd ad) {}
        default void onVideoAdContinuePlay(TTFeedAd ad) {}
        default void onProgressUpdate(long current, long duration) {}
        default void onVideoAdComplete(TTFeedAd ad) {}
    }
}
