package com.media.vortex.basic.bean.params.inner

import android.app.Activity
import com.google.gson.annotations.SerializedName
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy

/**
 * 广告平台初始化参数
 */
class MediaPlatformParams(val appId: String) {
    var appKey: String = ""
        private set

    fun setAppKey(appKey: String) {
        this.appKey = appKey
    }
}

/**
 * 广告位动态瀑布流起始位置 (stored as JSON in the media database)
 */
class MediaPolicyParams(
    @SerializedName("position_id") val positionId: String,
    @SerializedName("policy_id") val policyId: String,
    @SerializedName("tactics_index") val tacticsIndex: Int
)

/**
 * 代码位请求参数: one slot of one tactic, answered once through requestResultWrapper.
 */
class MediaRequestParams<T>(
    val activity: Activity,
    val slotConfig: MediaSlotConfig,
    val slotRequestParams: SlotRequestParams,
    val mediaLoaderParams: MediaLoaderParams,
    val requestResultWrapper: (MediaResultProxy<T>) -> Unit
)
