// Stand-in for the Tencent GDT (YLH) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import java.util.List;
import java.util.Map;

public interface NativeUnifiedADData {
    String getTitle();
    String getDesc();
    String getIconUrl();
    String getImgUrl();
    List<String> getImgList();
    String getButtonText();
    /** 2 means video */
    int getAdPatternType();
    boolean isAppAd();
    NativeUnifiedADAppMiitInfo getAppMiitInfo();
    int getECPM();
    Map<String, Object> getExtraInfo();
    boolean isValid();
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews, List<View> creativeViews);
    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);
    void setNativeAdEventListener(NativeADEventListener listener);
    void setRewardListener(ADRewardListener listener);
    void resumeVideo();
    void setVideoMute(boolean mute);
    void sendWinNotification(Map<String, Object> params);
    void sendLossNotification(Map<String, Object> params);
    void destroy();

    interface ADRewardListener {
        void onReward(Map<String, Object> extra);
    }
}
