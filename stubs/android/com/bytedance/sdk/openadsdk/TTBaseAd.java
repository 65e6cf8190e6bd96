// Stand-in for the Pangle/GroMore (CSJ, GM) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import com.ad.standin.AdApp;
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
    /** What GroMore keeps of the network ad that won the slot; the ad layer's parser reads it by the field names of its parser config. */
    private final Winner winner;

    TTBaseAd(String codeId, boolean express) {
        this(codeId, new MediationBaseManager(
                new MediationAdEcpmInfo(String.valueOf(AdFill.ecpm(codeId)), codeId + "-" + System.nanoTime()), express));
    }

    TTBaseAd(String codeId, MediationBaseManager mediationManager) {
        this.codeId = codeId;
        this.mediationManager = mediationManager;
        MediationAdEcpmInfo shown = mediationManager.getShowEcpm();
        winner = new Winner(shown.getSlotId(), shown.getSdkName(), new Material(codeId));
    }

    /** The winning network's slot and name, and its ad. */
    static final class Winner {
        final String slotId;
        final String network;
        final Material material;

        Winner(String slotId, String network, Material material) {
            this.slotId = slotId;
            this.network = network;
            this.material = material;
        }
    }

    /** The network ad's material: an app offered in the store, named after the code that served it. */
    static final class Material {
        final String title;
        final String appName;
        final String appPackage;
        final String marketLink;

        Material(String codeId) {
            AdApp app = new AdApp(codeId);
            title = app.name + " 下载体验";
            appName = app.name;
            appPackage = app.packageName;
            marketLink = "market://details?id=" + appPackage;
        }
    }

    /** A click on the ad opens its app's page in the phone's app store (the material's market link), as a download ad does. */
    void openStore(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(winner.material.marketLink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException noStore) {
            // a phone without an app store: the click goes nowhere
        }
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
