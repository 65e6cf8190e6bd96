// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward;

import android.app.Activity;
import android.content.Context;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.MediationRewardItem;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import java.util.Map;

/** Base of a custom reward video adapter; the call* methods tell the mediation SDK what happened. */
public abstract class MediationCustomRewardVideoLoader extends MediationCustomLoader {
    protected boolean shown;
    protected boolean closed;
    protected boolean rewarded;
    /** Where the mediation SDK forwards what the adapter reports while its ad shows. */
    private com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener events;

    public void setRewardEvents(com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener events) { this.events = events; }

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    public abstract void showAd(Activity activity);

    public MediationConstant.AdIsReadyStatus isReadyCondition() { return MediationConstant.AdIsReadyStatus.AD_IS_READY; }

    public void callLoadSuccess() { loadSucceeded = true; loadReported(); }

    public void callLoadSuccess(double ecpm) { loadSucceeded = true; loadEcpm = ecpm; loadReported(); }

    public void callLoadSuccess(int ecpm) { callLoadSuccess((double) ecpm); }

    public void callLoadSuccess(double ecpm, Map<String, Object> extra) { callLoadSuccess(ecpm); }

    public void callAdVideoCache() {}

    public void callRewardVideoAdShow() { shown = true; if (events != null) events.onAdShow(); }

    public void callRewardVideoAdClick() { if (events != null) events.onAdVideoBarClick(); }

    public void callRewardVideoSkippedVideo() {}

    public void callRewardVideoComplete() { if (events != null) events.onVideoComplete(); }

    /** Delivered on the main looper's next turn, so a reward the adapter reports right after its close arrives first. */
    public void callRewardVideoAdClosed() {
        closed = true;
        if (events != null) com.ad.standin.AdFill.post(events::onAdClose);
    }

    public void callRewardVideoRewardVerify(MediationRewardItem item) {
        rewarded = item != null && item.rewardVerify();
        if (events == null) return;
        android.os.Bundle extra = new android.os.Bundle();
        extra.putString("transId", "custom-" + System.currentTimeMillis());
        events.onRewardArrived(rewarded, 0, extra);
    }
}
