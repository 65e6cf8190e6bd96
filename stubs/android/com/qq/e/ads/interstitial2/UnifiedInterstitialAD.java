// Stand-in for the Tencent GDT (YLH) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import com.ad.standin.AdFill;
import com.ad.standin.AdPlaceholderActivity;
import com.qq.e.ads.StandInAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD extends StandInAd {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {}

    public void loadAD() {
        AdFill.post(() -> {
            if (!AdFill.hasFill(posId)) {
                listener.onNoAD(new AdError(NO_FILL, "no ad for position " + posId));
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        });
    }

    public void loadFullScreenAD() { loadAD(); }

    public void show(Activity activity) {
        AdPlaceholderActivity.show(activity, "优量汇插屏广告", COLOR, new AdPlaceholderActivity.Listener() {
            @Override
            public void onShow() {
                listener.onADOpened();
                listener.onADExposure();
            }

            @Override
            public void onClick() { listener.onADClicked(); }

            @Override
            public void onComplete() {}

            @Override
            public void onClose() { listener.onADClosed(); }
        });
    }

    public void showFullScreenAD(Activity activity) { show(activity); }
}
