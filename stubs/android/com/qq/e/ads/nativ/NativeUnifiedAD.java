// Stand-in for the Tencent GDT (YLH) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import com.ad.standin.AdApp;
import com.ad.standin.AdFill;
import com.ad.standin.AdPlaceholder;
import com.qq.e.ads.StandInAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        AdFill.post(() -> {
            if (!AdFill.hasFill(posId)) {
                listener.onNoAD(new AdError(StandInAd.NO_FILL, "no ad for position " + posId));
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) ads.add(new Data(posId, i));
            listener.onADLoaded(ads);
        });
    }

    static final class Data extends StandInAd implements NativeUnifiedADData {
        private final int index;
        private NativeADEventListener eventListener;

        Data(String posId, int index) {
            super(posId);
            this.index = index;
            loaded = true;
        }

        @Override public String getTitle() { return "优量汇信息流广告 " + posId + "-" + index; }
        @Override public String getDesc() { return "示例广告描述"; }
        @Override public String getIconUrl() { return ""; }
        @Override public String getImgUrl() { return ""; }
        @Override public List<String> getImgList() { return new ArrayList<>(); }
        @Override public String getButtonText() { return "查看详情"; }
        @Override public int getAdPatternType() { return 1; }
        @Override public boolean isAppAd() { return true; }
        @Override public NativeUnifiedADAppMiitInfo getAppMiitInfo() { return new NativeUnifiedADAppMiitInfo(new AdApp(posId)); }

        @Override
        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews, List<View> creativeViews) {
            List<View> views = new ArrayList<>(clickViews);
            if (creativeViews != null) views.addAll(creativeViews);
            for (View view : views) view.setOnClickListener(v -> { if (eventListener != null) eventListener.onADClicked(); });
            container.post(() -> { if (eventListener != null) eventListener.onADExposed(); });
        }

        @Override
        public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
            mediaView.addView(AdPlaceholder.panel(mediaView.getContext(), getTitle(), COLOR, null));
            mediaView.post(() -> {
                listener.onVideoInit();
                listener.onVideoReady();
                listener.onVideoStart();
            });
        }

        @Override public void setNativeAdEventListener(NativeADEventListener listener) { eventListener = listener; }
        @Override public void setRewardListener(ADRewardListener listener) {}
        @Override public void resumeVideo() {}
        @Override public void setVideoMute(boolean mute) {}
    }
}
