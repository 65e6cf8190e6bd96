// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    private final MediationAdEcpmInfo ecpmInfo;
    private final boolean express;

    public MediationBaseManager(MediationAdEcpmInfo ecpmInfo, boolean express) {
        this.ecpmInfo = ecpmInfo;
        this.express = express;
    }

    public boolean isReady() { return true; }

    public boolean isExpress() { return express; }

    public MediationAdEcpmInfo getShowEcpm() { return ecpmInfo; }

    public MediationAdEcpmInfo getBestEcpm() { return ecpmInfo; }
}
