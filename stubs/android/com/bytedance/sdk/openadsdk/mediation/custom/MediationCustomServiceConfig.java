// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomServiceConfig {
    private final String adnNetworkSlotId;
    private final String adnNetworkName;

    public MediationCustomServiceConfig(String adnNetworkSlotId, String adnNetworkName) {
        this.adnNetworkSlotId = adnNetworkSlotId;
        this.adnNetworkName = adnNetworkName;
    }

    public String getADNNetworkSlotId() { return adnNetworkSlotId; }

    public String getADNNetworkName() { return adnNetworkName; }
}
