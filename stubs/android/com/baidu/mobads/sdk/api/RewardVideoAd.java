// Stand-in for the Baidu (BQT) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import com.ad.standin.AdFill;
import com.ad.standin.AdPlaceholderActivity;
import java.util.HashMap;
import java.util.Map;

public class RewardVideoAd extends StandInAd {
    private final Context context;
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        super(adPlaceId);
        this.context = context;
        this.listener = listener;
    }

    public void setShowDialogOnSkip(boolean show) {}

    public void setUserId(String userId) {}

    public void setExtraInfo(String extraInfo) {}

    public void load() {
        AdFill.post(() -> {
            if (!fills()) {
                listener.onAdFailed("no ad for position " + adPlaceId);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        if (!(context instanceof Activity)) return;
        AdPlaceholderActivity.show((Activity) context, "百青藤激励视频广告", COLOR, new AdPlaceholderActivity.Listener() {
            private float playScale;

            @Override
            public void onShow() { listener.onAdShow(); }

            @Override
            public void onClick() { listener.onAdClick(); }

            @Override
            public void onComplete() {
                playScale = 1f;
                listener.playCompletion();
                listener.onRewardVerify(true, new HashMap<>());
            }

            @Override
            public void onClose() { listener.onAdClose(playScale); }
        });
    }

    public interface RewardVideoAdListener {
        void onAdShow();
        void onAdClick();
        void onAdClose(float playScale);
        void onAdFailed(String message);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void playCompletion();
        void onAdSkip(float playScale);
        void onRewardVerify(boolean rewardVerify, Map<String, Object> rewardParams);
        void onAdLoaded();
    }
}
