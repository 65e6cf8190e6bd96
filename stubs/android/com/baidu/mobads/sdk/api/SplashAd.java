// Stand-in for the Baidu (BQT) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.ad.standin.AdFill;
import com.ad.standin.AdPlaceholder;

public class SplashAd extends StandInAd {
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters params, SplashInteractionListener listener) {
        super(adPlaceId);
        this.listener = listener;
        if (params != null) bidFloor = params.bidFloor;
    }

    public void load() {
        AdFill.post(() -> {
            if (!fills()) {
                listener.onAdFailed("no ad for position " + adPlaceId);
                return;
            }
            loaded = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    /** Shows a panel with a skip control; it ends by itself after 5 seconds. */
    public void show(ViewGroup container) {
        FrameLayout panel = AdPlaceholder.panel(container.getContext(), "百青藤开屏广告", COLOR, v -> listener.onAdClick());
        Runnable end = listener::onAdDismissed;
        AdPlaceholder.corner(panel, "跳过", v -> {
            AdFill.cancel(end);
            listener.onAdSkip();
            listener.onAdDismissed();
        });
        container.removeAllViews();
        container.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdPresent();
        listener.onAdExposed();
        AdFill.postDelayed(end, 5000L);
    }
}
