// Stand-in for the Tencent GDT (YLH) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADMediaListener {
    default void onVideoInit() {}
    default void onVideoLoading() {}
    default void onVideoReady() {}
    default void onVideoLoaded(int videoDuration) {}
    default void onVideoStart() {}
    default void onVideoPause() {}
    default void onVideoResume() {}
    default void onVideoCompleted() {}
    default void onVideoError(AdError error) {}
    default void onVideoStop() {}
    default void onVideoClicked() {}
}
