/*
 * Loads and shows mixed-type ads (reward video and others) for a scene and an ad position.
 * showMedia first tries a preloaded ad from ReaderPreloadManager and otherwise falls back to
 * requestMedia and loadMedia, which request a fresh slot. Both paths end in bindAndShow, which
 * attaches show, click, reward, close and status listeners to the slot before calling show. The
 * close listener decides whether the reward counts as verified, hands that to closeSuccess on the
 * main thread, destroys the slot and queues a preload for the same position. The status listener
 * runs the value-improve flow: after parsing it fetches an improve config, and after an improve
 * result it requests the extra reward.
 */
package com.torbebex.reader.common.loader

import android.app.Activity
import com.torbebex.basic.extensions.optString
import com.torbebex.basic.extensions.runOnMainThread
import com.torbebex.basic.extensions.toParamsMap
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.manager.ReaderMediaManager
import com.torbebex.reader.manager.ReaderPreloadManager
import com.torbebex.reader.manager.report.ReportManager
import com.mitabex.basic.util.toJson
import com.mitabex.basic.util.toJsonString
import com.renrezo.base.utils.ToastUtil
import com.google.gson.JsonObject
import com.media.vortex.basic.bridge.improve.VortexImproveConfig
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.bridge.improve.VortexImproveReward
import com.media.vortex.hub.type.mixed.VortexMixedMedia
import com.orhanobut.logger.Logger
import com.wbl.ad.yzz.config.PageOptions
import net.ralterio.kit.mob.cache.helper.ModuleMediaRequestHelper
import net.ralterio.kit.mob.common.bean.YouthMediaExtra
import net.ralterio.kit.mob.extension.buildMixedExtra
import net.ralterio.kit.mob.extension.reportMixedClick
import net.ralterio.kit.mob.extension.reportMixedIfConfigured
import net.ralterio.kit.mob.extension.reportMixedReward
import net.ralterio.kit.mob.extension.reportMixedShow

/**
 * 混合类型广告的加载与展示帮助类(激励视频广告、看广告得金币)
 */
class ReaderMediaLoaderHelper(fromReader: Boolean) : ReaderMediaLoaderBase(fromReader) {

    companion object {

        /**
         * Shared instance built with fromReader = false; callers that need the reader variant
         * construct their own helper.
         */
        val instance: ReaderMediaLoaderHelper by lazy { ReaderMediaLoaderHelper(false) }
    }

    /**
     * Log tag passed to Logger.t for every message in this helper.
     */
    private val tag = ReaderMediaLoaderHelper::class.java.simpleName

    /**
     * With a cached ad the loading UI is never shown and showFailure is never called, since
     * nothing has to be requested.
     */
    fun showMedia(activity: Activity, sceneId: String, positionId: String, showLoading: Boolean = true,
                  showSuccess: ((YouthMediaExtra) -> Unit)? = null,
                  showFailure: ((Int, String) -> Unit)? = null,
                  closeSuccess: ((Boolean, YouthMediaExtra) -> Unit)? = null) {
        // A non-null result means the ad is already loaded, so it goes straight to binding and
        // display.
        val cachedMedia = ReaderPreloadManager.takeCachedMixedMedia(positionId)
        if (cachedMedia != null) {
            bindAndShow(cachedMedia, activity, sceneId, showSuccess, closeSuccess)
            return
        }
        requestMedia(activity, sceneId, positionId, showLoading, showSuccess, showFailure, closeSuccess)
    }

    /**
     * Always requests a new ad and ignores the preload cache, unlike showMedia.
     */
    fun requestMedia(activity: Activity, sceneId: String, positionId: String, showLoading: Boolean = true,
                     showSuccess: ((YouthMediaExtra) -> Unit)? = null,
                     showFailure: ((Int, String) -> Unit)? = null,
                     closeSuccess: ((Boolean, YouthMediaExtra) -> Unit)? = null) {
        reportLoadStep("media")
        loadMedia(activity, sceneId, positionId, showLoading, showSuccess, showFailure, closeSuccess)
    }

    private fun loadMedia(activity: Activity, sceneId: String, positionId: String, showLoading: Boolean = true,
                          showSuccess: ((YouthMediaExtra) -> Unit)? = null,
                          showFailure: ((Int, String) -> Unit)? = null,
                          closeSuccess: ((Boolean, YouthMediaExtra) -> Unit)? = null) {
        if (showLoading) {
            showLoading(activity)
        }
        reportLoadStep("Media")
        val vortexSlot = VortexMixedMedia(positionId)
        // On failure the loading UI is hidden if this call showed it, and the caller is told on
        // the main thread only when not cancelled; the slot is destroyed in every case.
        vortexSlot.insertRequestFailedListener { errorCode, errorMessage ->
            if (showLoading) {
                hideLoading()
            }
            if (!isCancelled()) {
                reportLoadStep("")
                runOnMainThread {
                    showFailure?.invoke(errorCode, errorMessage)
                }
            }

            vortexSlot.destroy()
        }
        // A cancelled request destroys the loaded slot and returns so nothing is displayed;
        // otherwise the ad is bound and shown before the loading UI is hidden.
        vortexSlot.insertRequestSuccessListener {
            if (isCancelled()) {
                vortexSlot.destroy()
                return@insertRequestSuccessListener
            }

            bindAndShow(vortexSlot, activity, sceneId, showSuccess, closeSuccess)

            if (showLoading) {
                hideLoading()
            }
            reportLoadStep("")
        }
        // Request parameters come from the shared helper, with video playback forced to muted.
        val requestParams = ModuleMediaRequestHelper.createSlotRequestParams()
        requestParams.videoMutePlay = true
        vortexSlot.loadMixedMedia(activity, requestParams)
    }

    private fun bindAndShow(vortexSlot: VortexMixedMedia, activity: Activity, sceneId: String,
                            showSuccess: ((YouthMediaExtra) -> Unit)? = null,
                            closeSuccess: ((Boolean, YouthMediaExtra) -> Unit)? = null) {
        // Single-element array so the show listener can store its timestamp and the close
        // listener, a separate lambda, can read it.
        val recordTime = LongArray(1) { 0 }
        ReaderMediaManager.checkMixedMediaResponse(vortexSlot)

        vortexSlot.insertMediaShowListener {
            recordTime[0] = System.currentTimeMillis()
            vortexSlot.reportMixedShow(sceneId)

            ToastUtil.cancelToast()

            showSuccess?.invoke(vortexSlot.buildMixedExtra(sceneId))
        }
        vortexSlot.insertMediaClickListener {
            vortexSlot.reportMixedClick(sceneId)

            vortexSlot.reportMixedIfConfigured("click", sceneId)

            vortexSlot.reportMixedReward("click", sceneId)
        }
        vortexSlot.insertMediaRewardListener { isRewardVerify ->
            Logger.t(tag).i("蓝鲸混合类型广告奖励下发: RewardVerify=${isRewardVerify}")
            // eCPM is reported divided by 100, e.g. 1250 becomes "12.5", and only for a verified
            // reward on a RewardVideo ad.
            if (isRewardVerify && vortexSlot.mediaType == "RewardVideo") {
                ReportManager.reportRewardVideo("biRewardVideoShow", "show", "${vortexSlot.eCPM.div(100f)}")
            }
        }
        vortexSlot.insertMediaCloseListener {
            runOnMainThread {
                vortexSlot.buildMixedExtra(sceneId).let {
                    if (vortexSlot.mediaType == "RewardVideo") {
                        var isRewardVerify = vortexSlot.rewardVerify

                        // 未超过配置次数时，展示时长足够也视为奖励已验证
                        if (CommonParamsUtil.rewardVerifyCount().get() < ModuleMediaConfigHelper.rewardVideoNonuseCallbackTimes()) {
                            // The counter rises on every close while below the limit, whatever the
                            // viewing time. Example: limit 3, count 2 passes and becomes 3; with a
                            // required duration of 15 the close must come more than 15000 ms after
                            // show. The next close sees 3 < 3 fail and skips this check.
                            val verifyCount = CommonParamsUtil.rewardVerifyCount()
                            verifyCount.set(verifyCount.get() + 1)

                            if (System.currentTimeMillis() - recordTime[0] > ModuleMediaConfigHelper.rewardVideoNeedViewingDuration()
                                            * 1000) {
                                isRewardVerify = true
                            }
                        }

                        // Second fallback for PageOptions requests: a positive "reward_times"
                        // partner value marks the reward verified. A value that is not a Long
                        // counts as 0.
                        if (!isRewardVerify && vortexSlot.requestExtraObject is PageOptions) {
                            val partnerParams = vortexSlot.partnerParamsStorage
                            if (partnerParams != null && partnerParams.containsKey("reward_times")
                                    && ((partnerParams["reward_times"] as? Long) ?: 0L) > 0L) {
                                isRewardVerify = true
                            }
                        }
                        closeSuccess?.invoke(isRewardVerify, it)
                    } else {
                        // Non-reward-video ads always report the reward as verified.
                        closeSuccess?.invoke(true, it)
                    }
                }

                // Destroyed only after closeSuccess has received the extra built from this slot.
                vortexSlot.destroy()
            }

            // Runs on the listener's thread at once, without waiting for the main-thread block
            // above.
            ReaderPreloadManager.enqueuePreload("Mixed", vortexSlot.positionId)
        }
        vortexSlot.insertMediaStatusListener { params ->
            Logger.t(tag).i("混合类型广告状态变化监听: Params=${toJson(params)}")

            if (params.containsKey("parse_result")) {
                // Auto-close and require-click behaviour are applied once the slot reports a parse
                // result.
                vortexSlot.insertMediaAutoCloseable(ModuleMediaConfigHelper.isRewardVideoAutoCloseable(), ModuleMediaConfigHelper.isRewardVideoRequireClick())

                // The improve flow starts only when the parse parameters are a
                // VortexImproveParams.
                val improveParams = params["parse_params"] as? VortexImproveParams
                if (improveParams != null) {
                    Logger.t(tag).i("混合类型广告解析成功: ImproveParams=${toJson(improveParams)}")

                    ReaderMediaManager.requestMediaImproveConfig(vortexSlot) { config ->
                        config?.let {
                            Logger.t(tag).e("混合类型广告的价值提升配置请求成功～")

                            val improveConfig = VortexImproveConfig(it.trialTime, it.score, it.scoreType, if (it.scoreType == 2) "元" else "金币", it.rewardAction)
                            // The tip text follows the same scoreType split as the unit: 2 gets
                            // "至少打款", every other value "至少得".
                            improveConfig.tips = if (it.scoreType == 2) "至少打款" else "至少得"
                            vortexSlot.insertMediaImproveConfig(improveConfig)

                            vortexSlot.reportMixedReward("show", sceneId)
                        }
                    }

                    // Reported right after the config request starts, without waiting for its
                    // callback.
                    vortexSlot.reportMixedIfConfigured("show", sceneId)
                }
            } else if (params.containsKey("improve_result")) {
                // The extra reward is requested only for a true result, a non-empty amount and an
                // improve config already stored on the slot by the parse step.
                if (params["improve_result"] as Boolean) {
                    val amount = params["improve_amount"] as String?
                    if (!amount.isNullOrEmpty()) {
                        val config = vortexSlot.mediaImproveConfig
                        if (config != null) {
                            ReaderMediaManager.requestMediaImproveReward(vortexSlot, config, amount) { reward ->
                                if (reward != null) {
                                    // The unit mapping here matches the improve config: scoreType 2
                                    // gets 元; every other value gets 金币.
                                    val improveReward = VortexImproveReward(reward.title
                                            ?: "恭喜获得体验广告内APP额外奖", reward.score, reward.scoreType, if (reward.scoreType == 2) "元" else "金币")
                                    // If reward.params cannot be parsed, the account name and
                                    // avatar keep their defaults and the reward is still inserted;
                                    // a missing key gives "".
                                    kotlin.runCatching {
                                        val map = toParamsMap(reward.params)
                                        improveReward.accountName = optString(map, "nickname") ?: ""
                                        improveReward.accountAvatar = optString(map, "avatar") ?: ""
                                    }
                                    vortexSlot.insertMediaImproveReward(improveReward)
                                } else {
                                    // A null reward shows a failure toast that includes the
                                    // config's rewardAction.
                                    ToastUtil.showToast("奖励领取失败\nMessage=${config.rewardAction}")
                                }
                            }
                        }
                    }
                }
            }
        }

        // Called last so that every listener is attached before the ad can fire events.
        vortexSlot.show(activity)
    }
}
