// Stand-in for the Tencent GDT (YLH) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.ad.standin.AdFill;
import com.ad.standin.AdPlaceholder;
import com.qq.e.ads.StandInAd;
import com.qq.e.comm.util.AdError;

public class SplashAD extends StandInAd {
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        super(posId);
        this.listener = listener;
    }

    public void fetchAdOnly() {
        AdFill.post(() -> {
            if (!AdFill.hasFill(posId)) {
                listener.onNoAD(new AdError(NO_FILL, "no ad for position " + posId));
                return;
            }
            loaded = true;
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
        });
    }

    /** Shows a panel with a skip control; it ends by itself after 5 seconds. */
    public void showAd(ViewGroup container) {
        FrameLayout panel = AdPlaceholder.panel(container.getContext(), "优量汇开屏广告", COLOR, v -> listener.onADClicked());
        Runnable end = listener::onADDismissed;
        AdPlaceholder.corner(panel, "跳过", v -> {
            AdFill.cancel(end);
            listener.onADDismissed();
        });
        container.removeAllViews();
        container.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        AdFill.postDelayed(end, 5000L);
        panel.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {}

            @Override
            public void onViewDetachedFromWindow(View v) { AdFill.cancel(end); }
        });
    }
}
