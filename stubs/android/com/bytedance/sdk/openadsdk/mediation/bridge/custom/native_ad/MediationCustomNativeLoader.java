// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.content.Context;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import java.util.List;

/** Base of a custom native adapter. */
public abstract class MediationCustomNativeLoader extends MediationCustomLoader {
    protected List<MediationCustomNativeAd> loadedAds;

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    public void callLoadSuccess(List<MediationCustomNativeAd> ads) {
        loadSucceeded = true;
        loadedAds = ads;
        for (MediationCustomNativeAd ad : ads) loadEcpm = Math.max(loadEcpm, ad.getBiddingPrice());
        loadReported();
    }

    public List<MediationCustomNativeAd> getLoadedAds() { return loadedAds; }
}
