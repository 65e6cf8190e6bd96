package com.media.vortex.gromore.util

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.helper.toFloatOrZero

/** The platform name of a network that GroMore reports by its SDK name. */
private fun transformPlatformName(sdkName: String?): String = when (sdkName?.lowercase()) {
    null, "" -> "GM"
    "pangle", "csj" -> "CSJ"
    "gdt", "ylh" -> "YLH"
    "ks", "kuaishou" -> "KS"
    "baidu", "bqt" -> "BQT"
    else -> sdkName
}

/**
 * Records what GroMore answered for a request: its best price becomes the slot's price, and the
 * answer is kept in the slot's response extras for the slot log.
 */
fun transformRequestInformation(
    slotConfig: MediaSlotConfig,
    mediaType: String,
    mediaId: String,
    ecpmInfo: MediationAdEcpmInfo,
    mediaExtraInfo: Map<String, Any>?
) {
    val price = (ecpmInfo.ecpm?.toFloatOrZero() ?: 0f).toInt()
    if (price > 0) slotConfig.insertBiddingPrice(mediaId, price)
    slotConfig.mediaResponseExtraParams["gm_request"] = hashMapOf(
        "media_type" to mediaType,
        "sdk_name" to ecpmInfo.sdkName,
        "slot_id" to ecpmInfo.slotId,
        "ecpm" to ecpmInfo.ecpm,
        "request_id" to ecpmInfo.requestId,
        "req_bidding_type" to ecpmInfo.reqBiddingType
    )
}

/**
 * Records which network, code and price GroMore showed, as the slot's actual values.
 */
fun transformShowInformation(
    slotConfig: MediaSlotConfig,
    mediaType: String,
    mediaId: String,
    ecpmInfo: MediationAdEcpmInfo?,
    mediaExtraInfo: Map<String, Any>?
) {
    ecpmInfo ?: return
    slotConfig.actualSlotId = ecpmInfo.slotId ?: ""
    slotConfig.actualSlotPrice = (ecpmInfo.ecpm?.toFloatOrZero() ?: 0f).toInt()
    slotConfig.actualSlotPlatform = transformPlatformName(ecpmInfo.sdkName)
    slotConfig.mediaShowedExtraParams["ShowInformation"] = hashMapOf(
        "media_type" to mediaType,
        "media_id" to mediaId,
        "actual_slot_id" to slotConfig.actualSlotId,
        "actual_slot_price" to slotConfig.actualSlotPrice,
        "actual_slot_platform" to slotConfig.actualSlotPlatform
    )
}
