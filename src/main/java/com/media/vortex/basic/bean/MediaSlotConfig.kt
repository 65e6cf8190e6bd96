package com.media.vortex.basic.bean

import com.google.gson.annotations.SerializedName
import com.media.vortex.basic.bean.log.MediaSlotLog
import java.util.UUID

/**
 * 代码位配置. The actual* fields tell the network that really served the slot (a mediation slot
 * is served by another network); until set they repeat the slot's own values.
 */
class MediaSlotConfig {
    @SerializedName("slot_id")
    var slotId: String = ""
    @SerializedName("slot_type")
    var slotType: String = ""
    @SerializedName("slot_app_id")
    var slotAppId: String = ""
    @SerializedName("slot_platform")
    var slotPlatform: String = ""
    @SerializedName("slot_price")
    var slotPrice: Int = 0
    @SerializedName("slot_plat_ids")
    var slotPlatIds: String = ""
    @SerializedName("slot_extra_params")
    var slotExtraParams: String = ""
    @SerializedName("slot_smart_drop")
    var slotSmartDrop: Int = 0
    @SerializedName("slot_include_status")
    var slotIncludeStatus: Int = 0
    @SerializedName("slot_show_type")
    var slotShowType: String = ""

    /** 每次请求的唯一标识 */
    @Transient
    var requestId: String = UUID.randomUUID().toString()

    @Transient
    var actualSlotId: String = ""
        get() = field.ifEmpty { slotId }
    @Transient
    var actualSlotPrice: Int = 0
        get() = if (field > 0) field else price
    @Transient
    var actualSlotPlatform: String = ""
        get() = field.ifEmpty { slotPlatform }

    @Transient
    var biddingMediaId: String = ""
    @Transient
    var biddingPrice: Int = 0

    @Transient
    var mediaSlotLog: MediaSlotLog? = null

    @Transient
    var mediaShowedExtraParams: HashMap<String, Any?> = HashMap()

    @Transient
    var mediaResponseExtraParams: HashMap<String, Any?> = HashMap()

    /** A bidding slot is worth the price its network answered, any other its configured price. */
    val price: Int
        get() = if (biddingPrice > 0) biddingPrice else slotPrice

    val key: String
        get() = "$slotPlatform-$slotType-$slotId"

    fun insertBiddingPrice(mediaId: String, price: Int) {
        biddingMediaId = mediaId
        biddingPrice = price
    }
}
