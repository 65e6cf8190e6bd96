package com.media.vortex.basic.bean

import com.google.gson.annotations.SerializedName

/**
 * 聚合广告位策略配置 (answer of v1/qm/ad/list). Timeouts are in milliseconds, cache and cooling
 * times in seconds.
 */
class MediaPositionConfig {
    @SerializedName("position_id")
    var positionId: String = ""
    @SerializedName("position_name")
    var positionName: String = ""
    @SerializedName("group_id")
    var groupId: String = ""
    @SerializedName("group_name")
    var groupName: String = ""
    @SerializedName("policy_id")
    var policyId: String = ""
    @SerializedName("policy_name")
    var policyName: String = ""
    @SerializedName("nested_state")
    var nestedState: Int = 0
    @SerializedName("mixed_media_type")
    var mixedMediaType: Boolean = false
    @SerializedName("position_config_verify")
    var positionConfigVerify: String? = null
    @SerializedName("position_extra_params")
    var positionExtraParams: String = ""
    @SerializedName("position_request_timeout")
    var positionRequestTimeout: Long = 0L
    @SerializedName("bidding_minimum_price")
    var biddingMinimumPrice: Int = 1
    @SerializedName("slot_media_cache_timeout")
    var slotMediaCacheTimeout: Int? = 1800
    @SerializedName("slot_media_request_count")
    var slotMediaRequestCount: Int = 1
    @SerializedName("slot_request_failed_limit")
    var slotRequestFailedLimit: Int = 0
    @SerializedName("slot_request_cooling_time")
    var slotRequestCoolingTime: Long = 0L
    @SerializedName("tactics_fast_return_mode")
    var tacticsFastReturnMode: Boolean = false
    @SerializedName("high_price_cache_mode")
    var highPriceCacheMode: Boolean = false
    @SerializedName("high_price_cache_floor")
    var highPriceCacheFloor: Int = 0
    @SerializedName("dynamic_mode_switch")
    var dynamicModeSwitch: Boolean = false
    @SerializedName("distance_deal_bast")
    var distanceDealBast: Int = 0
    @SerializedName("distance_slide_ratio_up")
    var distanceSlideRatioUp: Double = 1.0
    @SerializedName("distance_slide_ratio_down")
    var distanceSlideRatioDown: Double = 1.0
    @SerializedName("distance_slide_max")
    var distanceSlideMax: Int = 0
    @SerializedName("tactics_configs")
    var tacticsConfigs: ArrayList<MediaTacticsConfig>? = null

    val key: String
        get() = "$positionId-$groupId-$policyId"

    fun checkParamsValidity(): Boolean = positionId.isNotEmpty() && !tacticsConfigs.isNullOrEmpty()
}

class MediaTacticsConfig {
    @SerializedName("tactics_id")
    var tacticsId: String = ""
    /** Bidding, Parallel or Bottom */
    @SerializedName("tactics_type")
    var tacticsType: String = "Parallel"
    @SerializedName("tactics_index")
    var tacticsIndex: Int = -1
    @SerializedName("request_timeout")
    var requestTimeout: Long = 0L
    @SerializedName("slot_configs")
    var slotConfigList: ArrayList<MediaSlotConfig> = arrayListOf()

    val key: String
        get() = "$tacticsId-$tacticsType-$tacticsIndex"

    fun checkParamsValidity(): Boolean = tacticsId.isNotEmpty() && slotConfigList.isNotEmpty()
}
