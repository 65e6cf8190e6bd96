// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import com.ad.standin.AdFill;
import com.ad.standin.AdPlaceholder;

public class CSJSplashAd extends TTBaseAd {
    private final FrameLayout splashView;
    private SplashAdListener listener;
    private final Runnable end = () -> { if (listener != null) listener.onSplashAdClose(this, 2); };

    CSJSplashAd(Context context, String codeId) {
        super(codeId, true);
        splashView = AdPlaceholder.panel(context, "GroMore开屏广告", COLOR, v -> { if (listener != null) listener.onSplashAdClick(this); });
        AdPlaceholder.corner(splashView, "跳过", v -> {
            AdFill.cancel(end);
            if (listener != null) listener.onSplashAdClose(this, 1);
        });
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onSplashAdShow(CSJSplashAd.this);
                AdFill.postDelayed(end, 5000L);
            }

            @Override
            public void onViewDetachedFromWindow(View v) { AdFill.cancel(end); }
        });
    }

    public View getSplashView() { return splashView; }

    public void setSplashAdListener(SplashAdListener listener) { this.listener = listener; }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);
        void onSplashAdClick(CSJSplashAd ad);
        /** closeType 1 skip, 2 count down over */
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
