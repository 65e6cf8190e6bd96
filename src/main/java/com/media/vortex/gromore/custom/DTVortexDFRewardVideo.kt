/*
 * Adapts a draw-feed media instance to the mediation SDK's custom reward-video loader. load checks
 * its inputs and throttles repeated requests for each network and slot pair. It then builds a
 * VortexDrawFeedInstance and passes that instance's success or failure to the loader callbacks.
 * After a successful request, insertMediaActionListener relays show, click, reward, close and
 * status events to the matching reward-video callbacks. isReadyCondition, showAd, receiveBidResult
 * and onDestroy all act on the instance from the latest load, and become no-ops through safe calls
 * once onDestroy has cleared it.
 */
package com.media.vortex.gromore.custom

import android.app.Activity
import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem
import com.media.vortex.basic.bean.bidding.BiddingSuccessData
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.bridge.type.drawFeed.VortexDrawFeedInstance
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.formatParams
import com.media.vortex.basic.helper.loadBackgroundThreadFuture
import com.media.vortex.basic.helper.runMainThread
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.resource.MediaResource
import com.media.vortex.basic.manager.nested.MediaBiddingPriceManager
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.media.vortex.gromore.GMPlatform
import com.media.vortex.gromore.helper.GMCommonHelper

import java.util.concurrent.TimeUnit

import kotlin.random.Random

class DTVortexDFRewardVideo : MediationCustomRewardVideoLoader() {

    /**
     * Replaced on every load that passes the checks and set to null in onDestroy, which is why
     * every access uses a safe call.
     */
    private var drawFeedInstance: VortexDrawFeedInstance? = null

    /**
     * Stays 0 unless a client-bidding request succeeds; a lost bid later reports this value
     * through createBiddingFailedData.
     */
    private var eCPM: Int = 0

    private val classTarget = DTVortexDFRewardVideo::class.java.simpleName

    /**
     * Built once per loader on first use. Because load applies request extra data onto this same
     * object, extra data set by an earlier load remains on it for later loads where that condition
     * fails.
     */
    private val slotRequestParams: SlotRequestParams by lazy {
        SlotRequestParams().apply {
            videoMutePlay = true
            imageAcceptedWidth = MediaResource.screenWidthPixels.toInt()
            imageAcceptedHeight = MediaResource.screenHeightPixels.toInt()
            viewAcceptedWidth = MediaResource.screenWidthDensityPixels
            viewAcceptedHeight = MediaResource.screenHeightDensityPixels
        }
    }

    /**
     * Called only from the request-success listener, so these listeners attach once media exists.
     * Each callback re-reads drawFeedInstance at event time, so after onDestroy the logged MediaId
     * is null.
     */
    private fun insertMediaActionListener() {
        drawFeedInstance?.insertMediaShowListener {
            MediaPrivateLogger.i(classTarget, "聚合Draw信息流激励视频广告曝光: MediaId=${drawFeedInstance?.getMediaId()}")
            callRewardVideoAdShow()
        }
        drawFeedInstance?.insertMediaClickListener {
            MediaPrivateLogger.i(classTarget, "聚合Draw信息流激励视频广告点击: MediaId=${drawFeedInstance?.getMediaId()}")
            callRewardVideoAdClick()
        }
        drawFeedInstance?.insertMediaRewardListener {
            MediaPrivateLogger.i(classTarget, "聚合Draw信息流激励视频广告奖励回调: awardVerify=$it")
            // The reward item carries only the verify flag from the instance; its name, amount and
            // custom data are always empty.
            callRewardVideoRewardVerify(RewardItem(it))
        }
        // Media parameters are checked before the close callback is fired.
        drawFeedInstance?.insertMediaCloseListener {
            /** #核对参数通知 */
            drawFeedInstance?.mediaResult?.checkMediaParamsVerify()
            MediaPrivateLogger.i(classTarget, "聚合Draw信息流激励视频广告关闭")
            callRewardVideoAdClosed()
        }
        drawFeedInstance?.insertMediaStatusListener {
            // A parse_params value of any other type casts to null. The params are copied only
            // when parse_result is present and the cast succeeds, but the whole map is forwarded
            // in every case.
            val parseParams = it["parse_params"] as? VortexImproveParams
            if (it.containsKey("parse_result")) {
                if (null != parseParams) {
                    GMCommonHelper.findRewardVideoMediaGM()
                        ?.mediaImproveParams = parseParams
                }
            }
            GMCommonHelper.findRewardVideoMediaGM()
                ?.invokeMediaStatusListener(it)
        }
    }

    fun isClientBidding(): Boolean {
        // A biddingType of 1 counts as client bidding; any other value loads without passing a
        // price.
        return biddingType == 1
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        return try {
            // The readiness check runs on a background future, and the caller waits at most 500
            // ms. A timeout or any other throwable is caught below and reported as not ready, as
            // is a null result.
            loadBackgroundThreadFuture {
                if (drawFeedInstance?.mediaValidity == true) {
                    MediationConstant.AdIsReadyStatus.AD_IS_READY
                } else MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
            }.get(500, TimeUnit.MILLISECONDS) ?: MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        } catch (e: Throwable) {
            MediaPrivateLogger.e(classTarget, "聚合Draw信息流激励视频广告渲染异常: ${e.message}")
            MediaCommonHelper.handleMediaException(e)
            MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    override fun load(
        context: Context?,
        adSlot: AdSlot?,
        serviceConfig: MediationCustomServiceConfig?
    ) {
        // Each failed check reports a code and returns before any state changes, so a rejected
        // load neither replaces drawFeedInstance nor records a request time. Code 40003 is used
        // for both the Context check and the platform check.
        if (null == context || null == adSlot || null == serviceConfig) {
            MediaPrivateLogger.e(classTarget, "聚合Draw信息流激励视频广告请求失败: 参数错误")
            callLoadFail(
                40001,
                "聚合Draw信息流激励视频广告请求失败: 参数错误"
            ); return
        }

        /** #标记广告位ID */
        val slotId = serviceConfig.adnNetworkSlotId
        /** #非法广告位ID */
        if (null == slotId || slotId.isEmpty() || slotId == "null") {
            MediaPrivateLogger.e(classTarget, "聚合Draw信息流激励视频广告请求失败: 代码位ID不合法")
            callLoadFail(
                40002,
                "聚合Draw信息流激励视频广告失败: 代码位ID不合法"
            ); return
        }
        /** #Context必须为Activity */
        if (context !is Activity) {
            MediaPrivateLogger.e(classTarget, "聚合Draw信息流激励视频广告请求失败: Context参数异常")
            callLoadFail(
                40003,
                "聚合Draw信息流激励视频广告失败: Context参数异常"
            ); return
        }
        /** #初始化异常 */
        val gmPlatform = MediaBaseConstants.platforms["GM"] as GMPlatform?
        if (null == gmPlatform) {
            MediaPrivateLogger.e(classTarget, "聚合Draw信息流激励视频广告请求失败: 平台未初始化")
            callLoadFail(
                40003,
                "聚合Draw信息流激励视频广告请求失败: 平台未初始化"
            ); return
        }
        val slotNetworkName = serviceConfig.adnNetworkName ?: ""
        MediaPrivateLogger.e(classTarget, "聚合Draw信息流激励视频广告请求信息: NetworkId=$slotNetworkName, SlotId=$slotId")
        // This is the time since the last recorded request for this network and slot. For example,
        // with rewardRequestInterval 5 the threshold is 5000 ms, so a request made 3200 ms after
        // the previous one fails with 40004.
        val slotRequestInterval = System.currentTimeMillis() - DTVortexVariable
                .loadSlotRequestTime(slotNetworkName, slotId)
        /** #请求时长间隔过短 */
        if (slotRequestInterval < MediaBaseConstants.rewardRequestInterval * 1000L) {
            MediaPrivateLogger.e(classTarget, "聚合Draw信息流激励视频广告请求失败: 请求时长间隔过短: NetworkId=$slotNetworkName, SlotId=$slotId, Interval=$slotRequestInterval")
            callLoadFail(
                40004,
                "聚合Draw信息流激励视频广告请求失败: 请求时长间隔过短"
            ); return
        }

        /** #初始化并请求广告 */
        MediaPrivateLogger.i(classTarget, "聚合Draw信息流激励视频广告开始请求: NetworkId=$slotNetworkName, SlotId=$slotId")

        // The time is recorded before the outcome is known, so a request that later fails still
        // starts the interval.
        DTVortexVariable.insertSlotRequestTime(slotNetworkName, slotId)

        // A missing key yields an empty string, which stops the extra data from being applied
        // below.
        val requestExtraData =
            adSlot.mediaExtra.formatParams()["vortex_request_extra_data"] as String? ?: ""

        // Listeners must be attached before loadDrawFeedMedia runs, because they are the only
        // route back to callLoadFail and callLoadSuccess.
        drawFeedInstance = VortexDrawFeedInstance(slotId)
        drawFeedInstance?.insertRequestFailedListener { code: Int, message: String ->
            MediaPrivateLogger.e(classTarget, "聚合Draw信息流激励视频广告请求失败: Code=$code, Message=$message")
            callLoadFail(code, "聚合Draw信息流激励视频广告请求失败: Code=$code, Message=$message")
        }
        drawFeedInstance?.insertRequestSuccessListener {
            insertMediaActionListener()
            MediaPrivateLogger.i(
                classTarget,
                "聚合Draw信息流激励视频广告请求成功: MediaId=${drawFeedInstance?.getMediaId()}, Platform=${drawFeedInstance?.getPlatform()}"
            )
            // Under client bidding the instance's ECPM, or 0 if it is null, is passed with the
            // success and kept for the lose path. callAdVideoCache always follows a success.
            if (isClientBidding()) {
                eCPM = drawFeedInstance?.ECPM ?: 0
                callLoadSuccess(eCPM)
            } else callLoadSuccess()
            callAdVideoCache()
        }
        drawFeedInstance?.loadDrawFeedMedia(
            context,
            slotRequestParams.apply {
                // Extra data is applied only when partnerUserId and the extracted string are both
                // non-empty.
                if (!MediaBaseConstants.partnerUserId.isNullOrEmpty() && requestExtraData.isNotEmpty()) {
                    setRequestExtraData(requestExtraData)
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        MediaPrivateLogger.i(classTarget, "聚合Draw信息流激励视频广告销毁: MediaId=${drawFeedInstance?.getMediaId()}")
        // Destroying and then clearing the field turns every later safe call on the instance into
        // a no-op.
        drawFeedInstance?.destroy(); drawFeedInstance = null
    }

    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        extra: Map<String, Any>?
    ) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra)
        MediaPrivateLogger.i(
            classTarget,
            "聚合Draw信息流激励视频广告竞价结果: Win=$win, WinnerPrice=$winnerPrice, LoseReason=$loseReason, Extra=$extra, MediaId=${drawFeedInstance?.getMediaId()}"
        )
        // A win reports a price scaled by a random factor in [0.88, 0.96), truncated by toInt. For
        // example, a winnerPrice of 1000 yields a value from 880 to 959.
        if (win) {
            drawFeedInstance?.mediaResult?.mediaBiddingSuccess(
                BiddingSuccessData(
                    (winnerPrice * Random.nextDouble(0.88, 0.96)).toInt(), "", ""
                ).apply {
                    includeBiddingResult = true
                }
            )
        } else {
            drawFeedInstance?.mediaResult?.mediaBiddingFailed(
                MediaBiddingPriceManager.createBiddingFailedData(eCPM).apply {
                    includeBiddingResult = true
                }
            )
        }
    }

    /**
     * Implements the SDK reward item around a single verify flag.
     */
    private class RewardItem(private val awardVerify: Boolean) : MediationRewardItem {
        override fun getRewardName(): String {
            return ""
        }

        override fun getAmount(): Float {
            return 0f
        }

        override fun rewardVerify(): Boolean {
            return awardVerify
        }

        override fun getCustomData(): MutableMap<String, Any> {
            return mutableMapOf()
        }
    }

    override fun showAd(activity: Activity) {
        // The instance is shown on the main thread only when its mediaValidity is true; otherwise
        // nothing is shown and no callback fires.
        runMainThread {
            MediaPrivateLogger.i(
                classTarget,
                "聚合Draw信息流激励视频广告展示: MediaId=${drawFeedInstance?.getMediaId()}"
            )
            if (null != drawFeedInstance &&
                null != drawFeedInstance && drawFeedInstance?.mediaValidity == true
            ) {
                drawFeedInstance?.show(activity)
            }
        }
    }
}
