// Stand-in for the Kuaishou (KS) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.kwad.sdk.api;

import android.app.Activity;
import java.util.Map;

public interface KsRewardVideoAd extends KsAdBase {
    boolean isAdEnable();

    void showRewardVideoAd(Activity activity, KsVideoPlayConfig config);

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        default void onVideoSkipToEnd(long playDuration) {}

        void onVideoPlayStart();

        void onRewardVerify();

        default void onRewardVerify(Map<String, Object> extraInfo) {}

        default void onRewardStepVerify(int taskType, int currentTaskStatus) {}

        default void onExtraRewardVerify(int extraRewardType) {}
    }
}
