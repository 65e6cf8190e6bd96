/*
 * Decides whether an ad object from one of three ad SDK types can carry a flow interaction task,
 * by testing its extra data against fixed whitelists of interaction types, task types and action
 * strings. The TTFeedAd path has two separate checks: checkFlowInteractTask looks at the reward
 * task type, while checkFlowTaskAvailable looks at the interaction type and package name. Each
 * method reads only the ad passed in and changes no state, so the calls can be made in any order.
 */
package com.media.vortex.basic.bridge.task

import com.baidu.mobads.sdk.api.NativeResponse
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.qq.e.ads.nativ.NativeUnifiedADData

/**
 * Vortex富媒体流量互动广告任务帮助类
 *
 */
internal object VortexMediaTaskHelper {

    /** 日志TAG */
    private val classTarget = VortexMediaTaskHelper::class.java.simpleName


    /** 支持流量互动广告任务的广告互动类型 */
    private val SUPPORTED_INTERACTION_TYPES = setOf(2, 4, 3)

    /** 支持流量互动广告任务的任务类型(TTFeedAd模块) */
    private val SUPPORTED_TASK_TYPES = setOf(1, 2, 4)

    /** 支持流量互动广告任务的行为类型(GDT & BD模块) */
    private val SUPPORTED_ACTION_TYPES = setOf("1", "6", "7")

    /**
     * 检测信息流广告是否支持流量广告任务
     *
     * @param feedAd
     * @return
     */
    fun checkFlowInteractTask(feedAd: TTFeedAd): Boolean {
        val mediaExtraInfo = feedAd.mediaExtraInfo
        if (null == mediaExtraInfo) {
            MediaPrivateLogger.i(classTarget, "GroMore信息流广告额外信息为空～")
            return false
        }
        // A missing key gives null and so false; for example, 2 passes and 3 fails.
        val rewardTaskType = mediaExtraInfo["reward_task_type"] as Int?
        return null != rewardTaskType && SUPPORTED_TASK_TYPES.contains(rewardTaskType)
    }

    /**
     * 检测流量互动广告任务是否可用
     *
     * @param feedAd
     * @return
     */
    fun checkFlowTaskAvailable(feedAd: TTFeedAd): Boolean {
        val mediaExtraInfo = feedAd.mediaExtraInfo
        if (null == mediaExtraInfo) {
            MediaPrivateLogger.i(classTarget, "GroMore信息流广告额外信息为空～")
            return false
        }
        val interactionType = feedAd.interactionType
        // Only interaction types 2, 3 and 4 go on; any other type is rejected before the extra
        // data is read.
        if (!SUPPORTED_INTERACTION_TYPES.contains(interactionType)) {
            return false
        }
        // 下载类应用广告
        if (4 == interactionType) {
            // The safe cast turns a non-String value into null, so such an ad is rejected in the
            // same way as one with no package name.
            val packageName = mediaExtraInfo["ad_package_name"] as? String
            // 没有包名的不是应用广告
            return !packageName.isNullOrEmpty()
        }
        // Types 2 and 3 need no check beyond the whitelist.
        return true
    }

    /**
     * 检测流量互动广告任务是否可用
     *
     * @param unifiedADData
     * @return
     */
    fun checkFlowTaskAvailable(unifiedADData: NativeUnifiedADData): Boolean {
        val taskAction = unifiedADData.extraInfo["task_action"] as? String
        // "0" counts as no task, so only a non-empty value other than "0" passes; for example, "5"
        // passes.
        return !taskAction.isNullOrEmpty() && taskAction != "0"
    }

    /**
     * 检测流量互动广告任务是否可用
     *
     * @param nativeResponse
     * @return
     */
    fun checkFlowTaskAvailable(nativeResponse: NativeResponse): Boolean {
        val actUrl = nativeResponse.getAdDataForKey("act_url")
        // The value must equal "1", "6" or "7" exactly; null or any other string gives false.
        return SUPPORTED_ACTION_TYPES.contains(actUrl)
    }

}
