// Stand-in for the Tencent GDT (YLH) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.qq.e.ads.splash;

public class SplashAD {
    int ecpm;

    public int getECPM() { return ecpm; }
}
