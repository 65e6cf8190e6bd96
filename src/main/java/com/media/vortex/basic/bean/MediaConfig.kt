package com.media.vortex.basic.bean

import com.google.gson.annotations.SerializedName

/**
 * 聚合广告SDK平台配置 (answer of v1/qm/platform/config). Intervals and times are in seconds.
 */
class MediaConfig {
    @SerializedName("media_user_id")
    var mediaUserId: String? = null
    @SerializedName("local_time_interval")
    var localTimeInterval: Long = 0L
    @SerializedName("global_config")
    var globalConfig: MediaGlobalConfig? = null
    @SerializedName("reward_trial_time")
    var rewardTrialTime: Int = 15
    @SerializedName("reward_complete_time")
    var rewardCompleteTime: Int = 30
    @SerializedName("media_log_zip_count")
    var mediaLogZipCount: Int = 30
    @SerializedName("reward_request_interval")
    var rewardRequestInterval: Int = 60
    @SerializedName("close_countdown_time")
    var closeCountdownTime: Int = 5
    @SerializedName("close_support_platforms")
    var closeSupportPlatforms: ArrayList<String>? = null
    @SerializedName("countdown_duration")
    var countdownDuration: Int = 15
    @SerializedName("reward_prompt_delay_time")
    var rewardPromptDelayTime: Int = 0
    @SerializedName("initial_retry_count")
    var initialRetryCount: Int = 5
    @SerializedName("initial_retry_interval")
    var initialRetryInterval: Long = 15L
    @SerializedName("config_refresh_interval")
    var configRefreshInterval: Long = 300L
    @SerializedName("preload_configs")
    var preloadConfigs: ArrayList<MediaPreloadConfig>? = null
    @SerializedName("platform_configs")
    var platformConfigs: ArrayList<MediaPlatformConfig>? = null
    @SerializedName("parser_config_url")
    var parserConfigUrl: String = ""

    fun checkParamsValidity(): Boolean = !platformConfigs.isNullOrEmpty()

    override fun toString(): String =
        "MediaConfig(mediaUserId=$mediaUserId, platformConfigs=$platformConfigs, preloadConfigs=$preloadConfigs)"
}

class MediaGlobalConfig {
    @SerializedName("bidding_price_premium_ratio")
    var biddingPricePremiumRatio: Double? = null
    @SerializedName("reward_video_watch_while_download")
    var rewardVideoWatchWhileDownload: Int = 0

    /**
     * The server ratio when it is given and not negative, otherwise 0.12.
     */
    fun loadBiddingPricePremiumRatio(): Double = biddingPricePremiumRatio?.takeIf { it >= 0 } ?: 0.12
}

class MediaPlatformConfig {
    @SerializedName("platform_name")
    var platformName: String = ""
    @SerializedName("platform_app_id")
    var platformAppId: String = ""
    @SerializedName("platform_app_key")
    var platformAppKey: String? = null

    fun checkParamsValidity(): Boolean = platformName.isNotEmpty() && platformAppId.isNotEmpty()

    override fun toString(): String = "MediaPlatformConfig(platformName=$platformName, platformAppId=$platformAppId)"
}

class MediaPreloadConfig {
    @SerializedName("position_id")
    var positionId: String = ""
    @SerializedName("media_type")
    var mediaType: String = ""
    @SerializedName("count")
    var count: Int = 1

    fun checkParamsValidity(): Boolean = positionId.isNotEmpty() && mediaType.isNotEmpty() && count > 0

    override fun toString(): String = "MediaPreloadConfig(positionId=$positionId, mediaType=$mediaType, count=$count)"
}
