// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import com.ad.standin.AdPlaceholderActivity;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTRewardVideoAd extends TTBaseAd {
    private RewardAdInteractionListener listener;
    /** The custom network adapter that loaded this ad, or null for the stand-in's own ad. */
    private final MediationCustomRewardVideoLoader custom;

    TTRewardVideoAd(String codeId) {
        super(codeId, false);
        custom = null;
    }

    /** An ad of a custom network: priced and readied by its adapter, which also shows it. */
    TTRewardVideoAd(String codeId, String networkName, MediationCustomRewardVideoLoader custom) {
        super(codeId, new MediationBaseManager(new MediationAdEcpmInfo(String.valueOf((int) custom.getPrice()), codeId + "-" + System.nanoTime(), networkName), false) {
            @Override
            public boolean isReady() { return custom.isReadyCondition() == MediationConstant.AdIsReadyStatus.AD_IS_READY; }
        });
        this.custom = custom;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
        if (custom != null) custom.setRewardEvents(listener);
    }

    public void showRewardVideoAd(Activity activity) {
        if (custom != null) {
            custom.showAd(activity);
            return;
        }
        AdPlaceholderActivity.show(activity, "GroMore激励视频广告", COLOR, new AdPlaceholderActivity.Listener() {
            @Override
            public void onShow() { if (listener != null) listener.onAdShow(); }

            @Override
            public void onClick() {
                if (listener != null) listener.onAdVideoBarClick();
                openStore(activity);
            }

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
