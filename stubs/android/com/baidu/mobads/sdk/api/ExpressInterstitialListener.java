// Stand-in for the Baidu (BQT) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();
    default void onAdCacheSuccess() {}
    default void onAdCacheFailed() {}
    void onADExposed();
    default void onADExposureFailed() {}
    void onAdClick();
    void onAdClose();
    void onAdFailed(int code, String message);
    void onNoAd(int code, String message);
    default void onLpClosed() {}
}
