// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.ad.standin.AdFill;
import com.ad.standin.AdPlaceholder;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import java.util.ArrayList;
import java.util.List;

/** A native ad: template (rendered into getAdView) or material (bound to the app views). */
public class TTNativeAd extends TTBaseAd {
    private final String title;
    private final FrameLayout adView;
    private MediationExpressRenderListener renderListener;

    TTNativeAd(Context context, String codeId, String title) {
        super(codeId, true);
        this.title = title;
        adView = AdPlaceholder.panel(context, title, COLOR, v -> {
            if (renderListener != null) renderListener.onAdClick();
            AdPlaceholder.openLanding(v, title, COLOR);
        });
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) { if (renderListener != null) renderListener.onAdShow(); }

            @Override
            public void onViewDetachedFromWindow(View v) {}
        });
    }

    public String getTitle() { return title; }
    public String getDescription() { return "示例广告描述"; }
    public TTImage getIcon() { return new TTImage(""); }
    public List<TTImage> getImageList() { return new ArrayList<>(); }
    /** 3 large image */
    public int getImageMode() { return 3; }
    /** 3 landing page */
    public int getInteractionType() { return 3; }
    public View getAdView() { return adView; }
    public int getAdViewWidth() { return 0; }
    public int getAdViewHeight() { return 0; }
    public ComplianceInfo getComplianceInfo() { return new ComplianceInfo(); }

    public void setExpressRenderListener(MediationExpressRenderListener listener) { renderListener = listener; }

    public void render() {
        AdFill.post(() -> { if (renderListener != null) renderListener.onRenderSuccess(adView, -1f, -2f, true); });
    }

    public void registerViewForInteraction(ViewGroup container, List<View> imageViews, List<View> clickViews, List<View> directDownloadViews,
                                           List<View> creativeViews, MediationViewBinder viewBinder, AdInteractionListener listener) {
        List<View> views = new ArrayList<>(clickViews);
        if (creativeViews != null) views.addAll(creativeViews);
        for (View view : views) view.setOnClickListener(v -> {
            listener.onAdClicked(v, this);
            AdPlaceholder.openLanding(v, title, COLOR);
        });
        container.post(() -> listener.onAdShow(this));
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {}

    public void setActivityForDownloadApp(Activity activity) {}

    public void destroy() {}

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);
        default void onAdCreativeClick(View view, TTNativeAd ad) {}
        void onAdShow(TTNativeAd ad);
    }
}
