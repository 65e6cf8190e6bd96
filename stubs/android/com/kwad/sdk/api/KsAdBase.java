// Stand-in for the Kuaishou (KS) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;
import java.util.Map;

/** What every stand-in ad answers: its price, bidding reports and extra info. */
public interface KsAdBase {
    int getECPM();

    void setBidEcpm(int ecpm, int lossEcpm);

    void reportAdExposureFailed(int status, AdExposureFailedReason reason);

    Map<String, Object> getMediaExtraInfo();
}
