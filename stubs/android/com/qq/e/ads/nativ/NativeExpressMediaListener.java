// Stand-in for the Tencent GDT (YLH) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeExpressMediaListener {
    default void onVideoInit(NativeExpressADView view) {}
    default void onVideoLoading(NativeExpressADView view) {}
    default void onVideoCached(NativeExpressADView view) {}
    default void onVideoReady(NativeExpressADView view, long duration) {}
    default void onVideoStart(NativeExpressADView view) {}
    default void onVideoPause(NativeExpressADView view) {}
    default void onVideoComplete(NativeExpressADView view) {}
    default void onVideoError(NativeExpressADView view, AdError error) {}
    default void onVideoPageOpen(NativeExpressADView view) {}
    default void onVideoPageClose(NativeExpressADView view) {}
}
