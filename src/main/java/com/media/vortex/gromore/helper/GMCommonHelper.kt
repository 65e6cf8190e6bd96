/*
 * Keeps the latest GroMore flow and reward-video media objects in process-wide fields that the
 * find functions return unchanged, and adds or drops price entries in MediaParamGuard by media id.
 */
package com.media.vortex.gromore.helper

import android.annotation.SuppressLint

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.media.vortex.basic.helper.toFloatOrZero
import com.media.vortex.basic.security.MediaParamEntry
import com.media.vortex.basic.security.MediaParamGuard
import com.media.vortex.gromore.GMFlowMedia
import com.media.vortex.gromore.GMRewardVideoMedia

internal object GMCommonHelper {

    @SuppressLint("StaticFieldLeak")
    var flowCache: GMFlowMedia? = null

    var rewardVideoCache: GMRewardVideoMedia? = null

    fun findFlowMediaGM(): GMFlowMedia? {
        return flowCache
    }

    fun findRewardVideoMediaGM(): GMRewardVideoMedia? {
        return rewardVideoCache
    }

    /**
     * A null requestId becomes an empty string and a null ecpm gives 0; otherwise the ecpm string
     * goes through toFloatOrZero and toInt truncates it, so "12.9" gives 12. The whole price
     * object is kept as original.
     */
    fun checkMediaParams(mediaId: String, priceInformation: MediationAdEcpmInfo) {
        MediaParamGuard.insertMediaParamEntry(
            MediaParamEntry(
                mediaId = mediaId,
                requestId = priceInformation.requestId.orEmpty(),
                eCPM = priceInformation.ecpm?.toFloatOrZero()?.toInt() ?: 0,
                hashCode = priceInformation.hashCode(),
                original = priceInformation,
            )
        )
    }

    fun removeMediaParams(mediaId: String) {
        MediaParamGuard.removeMediaParamEntry(mediaId)
    }
}
