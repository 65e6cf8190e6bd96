// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import java.util.Map;

/** What the mediation SDK reads back from a custom network adapter: load result and bidding. */
public abstract class MediationCustomLoader {
    private int biddingType;
    private Map<String, Object> mediaExtraInfo;
    protected boolean loadSucceeded;
    protected double loadEcpm;
    /** The price of the network's own slot in the mediation config, which ranks a waterfall network. */
    private double slotPrice;
    protected int loadErrorCode;
    protected String loadErrorMessage;
    /** The mediation SDK's side: told once the adapter has reported its load. */
    private Runnable loadCallback;

    public void setLoadCallback(Runnable loadCallback) { this.loadCallback = loadCallback; }

    protected void loadReported() {
        Runnable callback = loadCallback;
        loadCallback = null;
        if (callback != null) com.ad.standin.AdFill.post(callback);
    }

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    public boolean isLoadSucceeded() { return loadSucceeded; }

    public void setSlotPrice(double slotPrice) { this.slotPrice = slotPrice; }

    /** What the mediation SDK ranks the load by: a bidding network's bid, a waterfall network's slot price. */
    public double getPrice() { return biddingType == 1 ? loadEcpm : slotPrice; }

    /** 0 waterfall, 1 client bidding */
    public int getBiddingType() { return biddingType; }

    public void setBiddingType(int biddingType) { this.biddingType = biddingType; }

    public Map<String, Object> getMediaExtraInfo() { return mediaExtraInfo; }

    public void setMediaExtraInfo(Map<String, Object> mediaExtraInfo) { this.mediaExtraInfo = mediaExtraInfo; }

    public void callLoadFail(int code, String message) {
        loadSucceeded = false;
        loadErrorCode = code;
        loadErrorMessage = message;
        loadReported();
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {}

    public void onDestroy() {}

    public void onPause() {}

    public void onResume() {}
}
