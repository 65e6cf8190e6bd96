// Stand-in for the Tencent GDT (YLH) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();
    default void onVideoCached() {}
    void onNoAD(AdError error);
    void onADOpened();
    void onADExposure();
    void onADClicked();
    default void onADLeftApplication() {}
    void onADClosed();
    default void onRenderSuccess() {}
    default void onRenderFail() {}
}
