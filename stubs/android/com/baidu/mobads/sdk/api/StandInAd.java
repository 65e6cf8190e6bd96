// Stand-in for the Baidu (BQT) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.baidu.mobads.sdk.api;

import com.ad.standin.AdFill;
import java.util.LinkedHashMap;

/** Price, bid floor and bidding reports shared by the stand-in ads. */
abstract class StandInAd {
    static final int COLOR = 0xFF2962FF;

    final String adPlaceId;
    boolean loaded;
    int bidFloor;
    LinkedHashMap<String, Object> biddingResult;

    StandInAd(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    /** No fill for an empty position and for a price under the bid floor. */
    boolean fills() {
        return AdFill.hasFill(adPlaceId) && AdFill.ecpm(adPlaceId) >= bidFloor;
    }

    public String getECPMLevel() { return loaded ? String.valueOf(AdFill.ecpm(adPlaceId)) : ""; }

    public String getAdDataForKey(String key) { return "act_url".equals(key) ? "0" : ""; }

    public boolean isReady() { return loaded; }

    public void setBidFloor(int bidFloor) { this.bidFloor = bidFloor; }

    public void setAppSid(String appSid) {}

    public void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener) {
        biddingResult = params;
        if (listener != null) AdFill.post(() -> listener.onBiddingResult(true, "win", null));
    }

    public void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener) {
        biddingResult = params;
        if (listener != null) AdFill.post(() -> listener.onBiddingResult(true, "loss", null));
    }

    public void destroy() { loaded = false; }
}
