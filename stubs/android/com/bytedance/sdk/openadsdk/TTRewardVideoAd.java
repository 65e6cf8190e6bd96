// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import com.ad.standin.AdPlaceholderActivity;

public class TTRewardVideoAd extends TTBaseAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) { super(codeId, false); }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { this.listener = listener; }

    public void showRewardVideoAd(Activity activity) {
        AdPlaceholderActivity.show(activity, "GroMore激励视频广告", COLOR, new AdPlaceholderActivity.Listener() {
            @Override
            public void onShow() { if (listener != null) listener.onAdShow(); }

            @Override
            public void onClick() { if (listener != null) listener.onAdVideoBarClick(); }

            @Override
            public void onComplete() {
                if (listener == null) return;
                listener.onVideoComplete();
                Bundle extra = new Bundle();
                extra.putString("transId", codeId + "-" + System.currentTimeMillis());
                listener.onRewardArrived(true, 0, extra);
            }

            @Override
            public void onClose() { if (listener != null) listener.onAdClose(); }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        @Deprecated
        default void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {}
        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
        void onSkippedVideo();
    }
}
