// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String ecpm;
    private final String requestId;
    private final String sdkName;

    public MediationAdEcpmInfo(String ecpm, String requestId) {
        this(ecpm, requestId, "pangle");
    }

    /** sdkName: the network that served the ad (a custom network's name for its adapter's ads). */
    public MediationAdEcpmInfo(String ecpm, String requestId, String sdkName) {
        this.ecpm = ecpm;
        this.requestId = requestId;
        this.sdkName = sdkName;
    }

    public String getEcpm() { return ecpm; }

    public String getRequestId() { return requestId; }

    /** 0 waterfall, 1 client bidding */
    public int getReqBiddingType() { return 1; }

    public String getSdkName() { return sdkName; }

    public String getSlotId() { return requestId; }
}
