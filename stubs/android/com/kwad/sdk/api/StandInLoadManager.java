// Stand-in for the Kuaishou (KS) ad SDK's loader (plain replacement, not the vendor's code): fills
// a request as com.ad.standin.AdFill decides from the position id, and shows placeholders.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.ad.standin.AdApp;
import com.ad.standin.AdFill;
import com.ad.standin.AdPlaceholder;
import com.ad.standin.AdPlaceholderActivity;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class StandInLoadManager implements KsLoadManager {
    static final int COLOR = 0xFFFF5000;
    static final int NO_FILL = 40003;

    private static String slot(KsScene scene) {
        return String.valueOf(scene.posId);
    }

    private static boolean noFill(KsScene scene, ErrorSink sink) {
        if (AdFill.hasFill(slot(scene))) return false;
        AdFill.post(() -> sink.onError(NO_FILL, "no ad for position " + scene.posId));
        return true;
    }

    private interface ErrorSink {
        void onError(int code, String msg);
    }

    @Override
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        if (noFill(scene, listener::onError)) return;
        AdFill.post(() -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new Splash(slot(scene)));
        });
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (noFill(scene, listener::onError)) return;
        AdFill.post(() -> {
            List<KsRewardVideoAd> ads = Collections.singletonList(new RewardVideo(slot(scene)));
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    @Override
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        if (noFill(scene, listener::onError)) return;
        AdFill.post(() -> {
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(Collections.singletonList(new Interstitial(slot(scene))));
        });
    }

    @Override
    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        if (noFill(scene, listener::onError)) return;
        AdFill.post(() -> {
            List<KsNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) ads.add(new Native(slot(scene), i));
            listener.onNativeAdLoad(ads);
        });
    }

    @Override
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        if (noFill(scene, listener::onError)) return;
        AdFill.post(() -> {
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) ads.add(new Feed(slot(scene)));
            listener.onFeedAdLoad(ads);
        });
    }

    @Override
    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        if (noFill(scene, listener::onError)) return;
        AdFill.post(() -> {
            List<KsDrawAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) ads.add(new Draw(slot(scene)));
            listener.onDrawAdLoad(ads);
        });
    }

    /** Price, bidding reports and extra info, common to every stand-in ad. */
    abstract static class Ad implements KsAdBase {
        final String slotId;
        final int ecpm;
        int bidEcpm = -1;
        AdExposureFailedReason lossReason;

        Ad(String slotId) {
            this.slotId = slotId;
            this.ecpm = AdFill.ecpm(slotId);
        }

        @Override
        public int getECPM() { return ecpm; }

        @Override
        public void setBidEcpm(int ecpm, int lossEcpm) { bidEcpm = ecpm; }

        @Override
        public void reportAdExposureFailed(int status, AdExposureFailedReason reason) { lossReason = reason; }

        @Override
        public Map<String, Object> getMediaExtraInfo() {
            Map<String, Object> info = new HashMap<>();
            info.put("llsid", slotId);
            return info;
        }
    }

    static final class Splash extends Ad implements KsSplashScreenAd {
        Splash(String slotId) { super(slotId); }

        @Override
        public boolean isAdEnable() { return true; }

        @Override
        public View getView(Context context, SplashScreenAdInteractionListener listener) {
            FrameLayout panel = AdPlaceholder.panel(context, "快手开屏广告", COLOR, v -> listener.onAdClicked());
            Runnable end = listener::onAdShowEnd;
            AdPlaceholder.corner(panel, "跳过", v -> {
                AdFill.cancel(end);
                listener.onSkippedAd();
            });
            panel.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    listener.onAdShowStart();
                    AdFill.postDelayed(end, 5000L);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    AdFill.cancel(end);
                }
            });
            return panel;
        }
    }

    static final class RewardVideo extends Ad implements KsRewardVideoAd {
        private RewardAdInteractionListener listener;

        RewardVideo(String slotId) { super(slotId); }

        @Override
        public boolean isAdEnable() { return true; }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { this.listener = listener; }

        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            AdPlaceholderActivity.show(activity, "快手激励视频广告", COLOR, new AdPlaceholderActivity.Listener() {
                @Override
                public void onShow() { if (listener != null) listener.onVideoPlayStart(); }

                @Override
                public void onClick() { if (listener != null) listener.onAdClicked(); }

                @Override
                public void onComplete() {
                    if (listener == null) return;
                    listener.onVideoPlayEnd();
                    listener.onRewardVerify();
                    listener.onRewardVerify(new HashMap<>());
                }

                @Override
                public void onClose() { if (listener != null) listener.onPageDismiss(); }
            });
        }
    }

    static final class Interstitial extends Ad implements KsInterstitialAd {
        private AdInteractionListener listener;

        Interstitial(String slotId) { super(slotId); }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) { this.listener = listener; }

        @Override
        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            AdPlaceholderActivity.show(activity, "快手插屏广告", COLOR, new AdPlaceholderActivity.Listener() {
                @Override
                public void onShow() {
                    if (listener == null) return;
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                }

                @Override
                public void onClick() { if (listener != null) listener.onAdClicked(); }

                @Override
                public void onComplete() { if (listener != null) listener.onVideoPlayEnd(); }

                @Override
                public void onClose() {
                    if (listener == null) return;
                    listener.onPageDismiss();
                    listener.onAdClosed();
                }
            });
        }
    }

    static final class Native extends Ad implements KsNativeAd {
        private final int index;
        /** the app this ad offers, with its privacy and permission pages */
        private final AdApp app;
        private VideoPlayListener videoPlayListener;

        Native(String slotId, int index) {
            super(slotId);
            this.index = index;
            app = new AdApp(slotId);
        }

        @Override public String getAdDescription() { return "快手信息流广告 " + slotId + "-" + index; }
        @Override public String getActionDescription() { return "查看详情"; }
        @Override public String getAppName() { return app.name; }
        @Override public String getProductName() { return "示例产品"; }
        @Override public String getAppIconUrl() { return ""; }
        @Override public String getAppPackageName() { return app.packageName; }
        @Override public String getAppVersion() { return AdApp.VERSION; }
        @Override public String getCorporationName() { return AdApp.DEVELOPER; }
        @Override public String getAppPrivacyUrl() { return app.privacyUrl; }
        @Override public String getPermissionInfoUrl() { return app.permissionUrl; }
        @Override public String getIntroductionInfoUrl() { return ""; }
        @Override public List<KsImage> getImageList() { return new ArrayList<>(); }
        @Override public int getMaterialType() { return 2; }
        @Override public int getInteractionType() { return 2; }

        @Override
        public View getVideoView(Context context, KsAdVideoPlayConfig config) {
            return AdPlaceholder.panel(context, getAdDescription(), COLOR, null);
        }

        @Override
        public void setVideoPlayListener(VideoPlayListener listener) { videoPlayListener = listener; }

        @Override
        public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews, AdInteractionListener listener) {
            register(container, new ArrayList<>(clickViews.keySet()), listener);
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
            register(container, clickViews, listener);
        }

        private void register(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
            for (View view : clickViews) view.setOnClickListener(v -> {
                listener.onAdClicked(v, this);
                AdPlaceholder.openLanding(v, getAdDescription(), COLOR);
            });
            container.post(() -> listener.onAdShow(this));
        }
    }

    static final class Feed extends Ad implements KsFeedAd {
        private AdInteractionListener listener;

        Feed(String slotId) { super(slotId); }

        @Override
        public View getFeedView(Context context) {
            FrameLayout panel = AdPlaceholder.panel(context, "快手信息流广告", COLOR, v -> {
                if (listener != null) listener.onAdClicked();
            });
            panel.post(() -> { if (listener != null) listener.onAdShow(); });
            return panel;
        }

        @Override
        public void setVideoPlayConfig(KsAdVideoPlayConfig config) {}

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) { this.listener = listener; }
    }

    static final class Draw extends Ad implements KsDrawAd {
        private AdInteractionListener listener;

        Draw(String slotId) { super(slotId); }

        @Override
        public View getDrawView(Context context) {
            FrameLayout panel = AdPlaceholder.panel(context, "快手Draw信息流广告", COLOR, v -> {
                if (listener != null) listener.onAdClicked();
            });
            panel.post(() -> {
                if (listener == null) return;
                listener.onAdShow();
                listener.onVideoPlayStart();
            });
            return panel;
        }

        @Override
        public int getInteractionType() { return 2; }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) { this.listener = listener; }
    }
}
