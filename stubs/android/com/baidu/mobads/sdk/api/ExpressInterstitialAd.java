// Stand-in for the Baidu (BQT) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import com.ad.standin.AdFill;
import com.ad.standin.AdPlaceholderActivity;

public class ExpressInterstitialAd extends StandInAd {
    private final Context context;
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        super(adPlaceId);
        this.context = context;
    }

    public void setLoadListener(ExpressInterstitialListener listener) { this.listener = listener; }

    public void load() {
        AdFill.post(() -> {
            if (listener == null) return;
            if (!fills()) {
                listener.onNoAd(3040, "no ad for position " + adPlaceId);
                return;
            }
            loaded = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show() {
        if (!(context instanceof Activity) || listener == null) return;
        AdPlaceholderActivity.show((Activity) context, "百青藤插屏广告", COLOR, new AdPlaceholderActivity.Listener() {
            @Override
            public void onShow() { listener.onADExposed(); }

            @Override
            public void onClick() { listener.onAdClick(); }

            @Override
            public void onComplete() {}

            @Override
            public void onClose() { listener.onAdClose(); }
        });
    }
}
