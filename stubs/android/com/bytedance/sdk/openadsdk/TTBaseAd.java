// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk;

import com.ad.standin.AdFill;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import java.util.HashMap;
import java.util.Map;

/** Price (through the mediation manager), extra info and download listener of a stand-in ad. */
public abstract class TTBaseAd {
    static final int COLOR = 0xFF00B578;

    final String codeId;
    private final MediationBaseManager mediationManager;
    TTAppDownloadListener downloadListener;

    TTBaseAd(String codeId, boolean express) {
        this(codeId, new MediationBaseManager(
                new MediationAdEcpmInfo(String.valueOf(AdFill.ecpm(codeId)), codeId + "-" + System.nanoTime()), express));
    }

    TTBaseAd(String codeId, MediationBaseManager mediationManager) {
        this.codeId = codeId;
        this.mediationManager = mediationManager;
    }

    public MediationBaseManager getMediationManager() { return mediationManager; }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("pk", "");
        info.put("rs_info", "");
        return info;
    }

    public void setDownloadListener(TTAppDownloadListener listener) { downloadListener = listener; }
}
