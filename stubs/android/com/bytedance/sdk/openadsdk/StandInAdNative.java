// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import com.ad.standin.AdFill;
import java.util.ArrayList;
import java.util.List;

/** Loads stand-in ads: fill and price as com.ad.standin.AdFill decides from the code id. */
final class StandInAdNative implements TTAdNative {
    static final int NO_FILL = 20001;
    private final Context context;

    StandInAdNative(Context context) {
        this.context = context;
    }

    private static boolean noFill(AdSlot slot) {
        return !TTAdSdk.isSdkReady() || !AdFill.hasFill(slot.getCodeId());
    }

    private static String noFillMessage(AdSlot slot) {
        return "no ad for code " + slot.getCodeId();
    }

    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        AdFill.post(() -> {
            if (noFill(slot)) {
                listener.onSplashLoadFail(new CSJAdError(NO_FILL, noFillMessage(slot)));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(context, slot.getCodeId());
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        AdFill.post(() -> {
            if (TTAdSdk.isSdkReady() && StandInCustomNetworks.serves(slot.getCodeId())) {
                StandInCustomNetworks.loadRewardVideo(context, slot, listener);
                return;
            }
            if (noFill(slot)) {
                listener.onError(NO_FILL, noFillMessage(slot));
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot.getCodeId());
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        AdFill.post(() -> {
            if (noFill(slot)) {
                listener.onError(NO_FILL, noFillMessage(slot));
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.getCodeId());
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    @Override
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        AdFill.post(() -> {
            if (TTAdSdk.isSdkReady() && StandInCustomNetworks.serves(slot.getCodeId())) {
                StandInCustomNetworks.loadFeed(context, slot, listener);
                return;
            }
            if (noFill(slot)) {
                listener.onError(NO_FILL, noFillMessage(slot));
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) ads.add(new TTFeedAd(context, slot.getCodeId(), "GroMore信息流广告 " + slot.getCodeId() + "-" + i));
            listener.onFeedAdLoad(ads);
        });
    }

    @Override
    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        AdFill.post(() -> {
            if (noFill(slot)) {
                listener.onError(NO_FILL, noFillMessage(slot));
                return;
            }
            List<TTDrawFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) ads.add(new TTDrawFeedAd(context, slot.getCodeId()));
            listener.onDrawFeedAdLoad(ads);
        });
    }
}
