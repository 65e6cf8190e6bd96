// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import java.util.List;
import java.util.Map;

/** One native ad of a custom network adapter, as the mediation SDK shows it. */
public abstract class MediationCustomNativeAd {
    private String title;
    private String description;
    private String actionText;
    private String iconUrl;
    private String imageUrl;
    private List<String> imageList;
    private int adImageMode;
    private int interactionType;
    private String source;
    private double biddingPrice;
    private boolean expressAd;
    private Map<String, Object> mediaExtraInfo;
    private MediationNativeAdAppInfo appInfo;
    protected boolean shown;
    protected boolean clicked;
    /** The mediation SDK's side: what it forwards to the app when the adapter reports a show or a click. */
    private Runnable showEvent;
    private Runnable clickEvent;

    public void setAdEvents(Runnable showEvent, Runnable clickEvent) {
        this.showEvent = showEvent;
        this.clickEvent = clickEvent;
    }

    public void setExpressAd(boolean expressAd) { this.expressAd = expressAd; }
    public boolean isExpressAd() { return expressAd; }
    public void setNativeAdAppInfo(MediationNativeAdAppInfo info) { appInfo = info; }
    public MediationNativeAdAppInfo getNativeAdAppInfo() { return appInfo; }
    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setDescription(String description) { this.description = description; }
    public String getDescription() { return description; }
    public void setActionText(String actionText) { this.actionText = actionText; }
    public String getActionText() { return actionText; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getIconUrl() { return iconUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getImageUrl() { return imageUrl; }
    public void setImageList(List<String> imageList) { this.imageList = imageList; }
    public List<String> getImageList() { return imageList; }
    public int getAdImageMode() { return adImageMode; }
    public void setAdImageMode(int adImageMode) { this.adImageMode = adImageMode; }
    public int getInteractionType() { return interactionType; }
    public void setInteractionType(int interactionType) { this.interactionType = interactionType; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public double getBiddingPrice() { return biddingPrice; }
    public void setBiddingPrice(double biddingPrice) { this.biddingPrice = biddingPrice; }
    public Map<String, Object> getMediaExtraInfo() { return mediaExtraInfo; }
    public void setMediaExtraInfo(Map<String, Object> mediaExtraInfo) { this.mediaExtraInfo = mediaExtraInfo; }

    public void callAdShow() {
        shown = true;
        if (showEvent != null) showEvent.run();
    }

    public void callAdClick() {
        clicked = true;
        if (clickEvent != null) clickEvent.run();
    }

    public boolean hasDislike() { return false; }

    public void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> directDownloadViews, MediationViewBinder viewBinder) {}

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {}

    public void onDestroy() {}
}
