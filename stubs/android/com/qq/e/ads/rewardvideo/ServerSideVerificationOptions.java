// Stand-in for the Tencent GDT (YLH) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
    public static class Builder {
        public Builder setUserId(String userId) { return this; }
        public Builder setCustomData(String customData) { return this; }
        public ServerSideVerificationOptions build() { return new ServerSideVerificationOptions(); }
    }
}
