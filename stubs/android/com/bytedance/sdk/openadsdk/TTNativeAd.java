// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.ad.standin.AdApp;
import com.ad.standin.AdFill;
import com.ad.standin.AdPlaceholder;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A native ad: template (rendered into getAdView) or material (bound to the app views). */
public class TTNativeAd extends TTBaseAd {
    private final String title;
    private final FrameLayout adView;
    private MediationExpressRenderListener renderListener;
    /** The custom network's ad that this GroMore ad shows (null for the stand-in's own ad): it gives the material and binds the views. */
    private final MediationCustomNativeAd custom;
    private Activity activity;

    TTNativeAd(Context context, String codeId, String title) {
        this(context, codeId, title, null, new MediationBaseManager(
                new MediationAdEcpmInfo(String.valueOf(AdFill.ecpm(codeId)), codeId + "-" + System.nanoTime()), true));
    }

    /** A GroMore ad of a custom network, priced by its bid. */
    TTNativeAd(Context context, String codeId, String networkName, MediationCustomNativeAd custom) {
        this(context, codeId, custom.getTitle(), custom, new MediationBaseManager(new MediationAdEcpmInfo(
                String.valueOf((int) custom.getBiddingPrice()), codeId + "-" + System.nanoTime(), networkName), custom.isExpressAd()));
    }

    private TTNativeAd(Context context, String codeId, String title, MediationCustomNativeAd custom, MediationBaseManager manager) {
        super(codeId, manager);
        this.title = title;
        this.custom = custom;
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
    public String getDescription() { return custom != null ? custom.getDescription() : "示例广告描述"; }
    public TTImage getIcon() { return new TTImage(custom != null && custom.getIconUrl() != null ? custom.getIconUrl() : ""); }
    public List<TTImage> getImageList() {
        List<TTImage> images = new ArrayList<>();
        if (custom != null && custom.getImageList() != null) for (String url : custom.getImageList()) images.add(new TTImage(url));
        return images;
    }
    /** 3 large image */
    public int getImageMode() { return custom != null ? custom.getAdImageMode() : 3; }
    /** 3 landing page */
    public int getInteractionType() { return custom != null ? custom.getInteractionType() : 3; }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>(super.getMediaExtraInfo());
        if (custom != null && custom.getMediaExtraInfo() != null) info.putAll(custom.getMediaExtraInfo());
        return info;
    }
    public View getAdView() { return adView; }
    public int getAdViewWidth() { return 0; }
    public int getAdViewHeight() { return 0; }
    /** The offered app's details: those the custom network gave, or the app of the code that served the ad. */
    public ComplianceInfo getComplianceInfo() {
        MediationNativeAdAppInfo info = custom != null ? custom.getNativeAdAppInfo() : null;
        if (info != null) {
            return new ComplianceInfo(info.getAppName(), info.getVersionName(), info.getAuthorName(), info.getFunctionDescUrl(),
                    info.getPermissionsUrl(), info.getPrivacyAgreement());
        }
        AdApp app = new AdApp(codeId);
        return new ComplianceInfo(app.name, AdApp.VERSION, AdApp.DEVELOPER, "", app.permissionUrl, app.privacyUrl);
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) { renderListener = listener; }

    public void render() {
        AdFill.post(() -> { if (renderListener != null) renderListener.onRenderSuccess(adView, -1f, -2f, true); });
    }

    public void registerViewForInteraction(ViewGroup container, List<View> imageViews, List<View> clickViews, List<View> directDownloadViews,
                                           List<View> creativeViews, MediationViewBinder viewBinder, AdInteractionListener listener) {
        if (custom != null) {
            custom.setAdEvents(() -> listener.onAdShow(this), () -> listener.onAdClicked(container, this));
            custom.registerView(activity, container, clickViews, creativeViews, directDownloadViews, viewBinder);
            return;
        }
        List<View> views = new ArrayList<>(clickViews);
        if (creativeViews != null) views.addAll(creativeViews);
        for (View view : views) view.setOnClickListener(v -> {
            listener.onAdClicked(v, this);
            AdPlaceholder.openLanding(v, title, COLOR);
        });
        container.post(() -> listener.onAdShow(this));
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {}

    public void setActivityForDownloadApp(Activity activity) { this.activity = activity; }

    public void destroy() { if (custom != null) custom.onDestroy(); }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);
        default void onAdCreativeClick(View view, TTNativeAd ad) {}
        void onAdShow(TTNativeAd ad);
    }
}
