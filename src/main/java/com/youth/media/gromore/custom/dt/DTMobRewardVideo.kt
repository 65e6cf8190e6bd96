/*
 * Adapts a Vortex flow ad to the GroMore custom reward-video loader. load checks its inputs,
 * throttles repeat requests per network and slot, then creates a VortexFlowInstance and starts its
 * request. When that request succeeds, listeners are attached that pass show, click, reward, close
 * and status events to the mediation callbacks, and load success is reported, with the flow's eCPM
 * when bidding is client-side. isReadyCondition and showAd rely on the flow's mediaValidity,
 * receiveBidResult reports the auction outcome to the flow's mediaResult, and onDestroy releases
 * the flow, which is the state all these methods share.
 */
package com.youth.media.gromore.custom.dt

import android.app.Activity
import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem
import com.media.vortex.basic.bean.bidding.BiddingSuccessData
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.bridge.type.flow.VortexFlowInstance
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.formatParams
import com.media.vortex.basic.helper.px2dp
import com.media.vortex.basic.helper.loadBackgroundThreadFuture
import com.media.vortex.basic.helper.runMainThread
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.resource.MediaResource
import com.media.vortex.basic.manager.nested.MediaBiddingPriceManager
import com.media.vortex.basic.media.improve.MediaImproveProxy
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.media.vortex.gromore.GMPlatform
import com.media.vortex.gromore.custom.DTVortexVariable
import com.media.vortex.gromore.helper.GMCommonHelper
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * 点推模板-激励视频广告
 */
class DTMobRewardVideo : MediationCustomRewardVideoLoader() {

    /**
     * Tag used for every log line in this class.
     */
    private val classTarget = this::class.java.simpleName

    /**
     * Replaced by each load and cleared by onDestroy; every use goes through safe calls, so after
     * destroy the callbacks, showAd and bid reporting do nothing.
     */
    private var flowInstance: VortexFlowInstance? = null

    /**
     * Set only on request success under client bidding and 0 otherwise; receiveBidResult uses it
     * to build the loss report.
     */
    private var eCPM: Int = 0

    /**
     * Runs only from the request success listener, so events are forwarded only for a flow whose
     * request succeeded.
     */
    private fun insertMediaActionListener() {
        flowInstance?.insertMediaShowListener {
            var vortexFlowInstance = flowInstance
            MediaPrivateLogger.i(classTarget, "点推模板激励视频广告曝光: MediaId=${vortexFlowInstance?.mediaId}")
            callRewardVideoAdShow()
        }

        // The click, reward, close and status listeners are registered on the flow captured here,
        // which is the flow current at registration time.
        var vortexFlowInstance = flowInstance
        vortexFlowInstance?.insertMediaClickListener {
            MediaPrivateLogger.i(classTarget, "点推模板激励视频广告点击: MediaId=${flowInstance?.mediaId}")
            callRewardVideoAdClick()
        }

        // The reward item carries only the verify flag; its name is empty, its amount is 0 and its
        // custom data is an empty map.
        vortexFlowInstance?.insertMediaRewardListener { awardVerify ->
            MediaPrivateLogger.i(classTarget, "点推模板激励视频广告奖励回调: awardVerify=$awardVerify")
            callRewardVideoRewardVerify(object : MediationRewardItem {
                override fun getCustomData(): MutableMap<String, Any>? {
                    return mutableMapOf()
                }

                override fun getRewardName(): String? {
                    return ""
                }

                override fun rewardVerify(): Boolean {
                    return awardVerify
                }

                override fun getAmount(): Float {
                    return 0f
                }

            })
        }

        vortexFlowInstance?.insertMediaCloseListener {
            var vortexFlowInstance = flowInstance
            // Parameter verification on the result runs before the close is reported to mediation.
            vortexFlowInstance?.mediaResult?.checkMediaParamsVerify()
            MediaPrivateLogger.i(classTarget, "点推模板激励视频广告关闭")
            callRewardVideoAdClosed()
        }

        // Every status map is forwarded to the reward-video proxy. When the map has "parse_result"
        // and its "parse_params" value is a VortexImproveParams, that value is first stored on the
        // proxy. If no proxy is found, nothing happens.
        vortexFlowInstance?.insertMediaStatusListener { statusData ->
            if (statusData.contains("parse_result")) {
                val extraObj: Any? = statusData["parse_params"]
                val extraParams = if (extraObj is VortexImproveParams) extraObj else null
                extraParams?.let {
                    var mediaImproveProxy: MediaImproveProxy? = GMCommonHelper.findRewardVideoMediaGM()
                    mediaImproveProxy?.mediaImproveParams = it
                }
            }
            var mediaImproveProxy: MediaImproveProxy? = GMCommonHelper.findRewardVideoMediaGM()
            mediaImproveProxy?.invokeMediaStatusListener(statusData)
        }
    }

    // 是否为客户端竞价
    fun isClientBidding(): Boolean {
        // When this is true, the flow's eCPM is passed to callLoadSuccess and kept for the loss
        // report.
        return biddingType == 1
    }

    override fun isReadyCondition(): AdIsReadyStatus {
        // mediaValidity is read on a background thread, and the wait is capped at 500 ms. If there
        // is no flow or no validity value, the elvis at the end yields not ready.
        return loadBackgroundThreadFuture {
            return@loadBackgroundThreadFuture flowInstance?.mediaValidity?.let { isReady ->
                if (isReady) AdIsReadyStatus.AD_IS_READY else AdIsReadyStatus.AD_IS_NOT_READY
            }
        }.runCatching {
            get(500L, TimeUnit.MILLISECONDS)
        }.getOrElse { catching ->
            MediaPrivateLogger.e(classTarget, "点推模板激励视频广告渲染异常: ${catching.message}")
            // A timeout or any other failure of the wait is logged and handled, and the ad is
            // reported as not ready.
            MediaCommonHelper.handleMediaException(catching)
            AdIsReadyStatus.AD_IS_NOT_READY
        } ?: AdIsReadyStatus.AD_IS_NOT_READY
    }

    override fun load(context: Context?, adSlot: AdSlot?, serviceConfig: MediationCustomServiceConfig?) {
        // The checks run in order, and each failure reports its own code from 91001 to 91005 and
        // returns before any state changes.
        if (context == null || adSlot == null || serviceConfig == null) {
            MediaPrivateLogger.e(classTarget, "点推模板视频广告请求失败: 参数错误")
            callLoadFail(91001, "点推模板激励视频广告请求参数异常")
            return
        }

        val codeId = serviceConfig.adnNetworkSlotId
        if (codeId.isNullOrEmpty()) {
            MediaPrivateLogger.e(classTarget, "点推模板激励视频广告请求失败: 代码位ID不合法")
            callLoadFail(91002, "点推模板激励视频广告代码位ID异常")
            return
        }

        if (context !is Activity) {
            callLoadFail(91003, "点推模板激励视频广告Context参数异常")
            return
        }

        // The platform registered under "GM" is only checked for presence here.
        val dtMobPlatform = MediaBaseConstants.platforms["GM"] as GMPlatform?
        if (dtMobPlatform == null) {
            MediaPrivateLogger.e(classTarget, "点推模板激励视频广告请求失败: 平台未初始化")
            callLoadFail(91004, "点推模板激励视频广告平台初始化异常")
            return
        }

        val networkName = serviceConfig.adnNetworkName ?: ""

        MediaPrivateLogger.e(classTarget, "点推模板激励视频广告请求信息: NetworkId=$networkName, SlotId=$codeId")

        val currentTime = System.currentTimeMillis()
        // For example, with rewardRequestInterval 10 and a last request 4000 ms ago, 4000 < 10000,
        // so the load fails with 91005.
        if ((currentTime - DTVortexVariable.loadSlotRequestTime(networkName, codeId) < MediaBaseConstants.rewardRequestInterval * 1000L)) {
            MediaPrivateLogger.e(classTarget, "点推模板激励视频广告请求失败: 请求时长间隔过短: NetworkId=$networkName, SlotId=$codeId")
            callLoadFail(91005, "点推模板激励视频广告请求失败: 请求时长间隔过短")
            return
        }

        MediaPrivateLogger.i(classTarget, "点推模板激励视频广告请求: NetworkId=$networkName, SlotId=$codeId")

        // The time is recorded only after the throttle passes but before the request, so a request
        // that later fails still starts a new interval.
        DTVortexVariable.insertSlotRequestTime(networkName, codeId)

        // Reads "vortex_request_extra_data" from the slot's media extra, with an empty string if
        // it is absent.
        val extraData = adSlot.mediaExtra.formatParams()["vortex_request_extra_data"] as String? ?: ""

        // Each load creates a new flow for codeId and replaces the field.
        flowInstance = VortexFlowInstance(codeId)
        flowInstance?.insertRequestFailedListener { errCode, errMessage ->
            MediaPrivateLogger.e(classTarget, "点推模板激励视频广告请求失败: Code=$errCode, Message=$errMessage")
            callLoadFail(errCode, "点推模板激励视频广告请求失败: Code=$errCode, Message=$errMessage")
        }

        // Event listeners are attached before success is reported, and callAdVideoCache follows
        // immediately.
        flowInstance?.insertRequestSuccessListener {
            insertMediaActionListener()
            MediaPrivateLogger.i(classTarget, "点推模板激励视频广告请求成功: MediaId=${flowInstance?.mediaId}, Platform=${flowInstance?.getPlatform()}")
            if (isClientBidding()) {
                // A missing flow ECPM is reported as 0.
                eCPM = (flowInstance?.ECPM ?: 0)
                callLoadSuccess(eCPM)
            } else {
                callLoadSuccess()
            }
            this.callAdVideoCache()
        }

        val vortexFlowInstance = flowInstance
        if (vortexFlowInstance != null) {
            // The same lazily built params object is used by every load of this instance. Extra
            // data is applied only when partnerUserId and the extracted data are both non-empty.
            val slotRequestParams = slotRequestParams.apply {
                if (MediaBaseConstants.partnerUserId.isNullOrEmpty().not() && extraData.isNotEmpty()) {
                    requestExtraData = extraData
                }
            }
            vortexFlowInstance.loadFlowMedia(context, slotRequestParams)
        }
    }

    /**
     * Built on first access: muted video, full-screen flag, and the screen size converted from
     * pixels to dp.
     */
    private val slotRequestParams by lazy {
        SlotRequestParams().apply {
            videoMutePlay = true
            splashFullScreenShow = true
            splashViewAcceptedWidth = MediaResource.screenWidthPixels.px2dp.toFloat()
            splashViewAcceptedHeight = MediaResource.screenHeightPixels.px2dp.toFloat()
        }
    }

    /**
     * The flow is destroyed and the field cleared after the superclass cleanup, so later callbacks
     * become no-ops.
     */
    override fun onDestroy() {
        super.onDestroy()
        MediaPrivateLogger.i(classTarget, "点推模板激励视频广告销毁: MediaId=${flowInstance?.mediaId}")
        flowInstance?.destroy()
        flowInstance = null
    }

    override fun receiveBidResult(win: Boolean, winnerPrice: Double, loseReason: Int, extra: Map<String, Any>?) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra)
        MediaPrivateLogger.i(classTarget, "点推模板激励视频广告竞价结果: Win=$win, WinnerPrice=$winnerPrice, LoseReason=$loseReason, Extra=$extra, MediaId=${flowInstance?.mediaId}")
        if (win) {
            flowInstance?.mediaResult?.let {
                // The flow receives 88% to 96% of the winner price, truncated. For example, 1000 ×
                // 0.9 gives 900.
                val biddingEcpm = (winnerPrice * Random.nextDouble(0.88, 0.96)).toInt()
                val successData = BiddingSuccessData(biddingEcpm, "", "").apply { includeBiddingResult = true }
                it.mediaBiddingSuccess(successData)
            }
        } else {
            flowInstance?.mediaResult?.let {
                // Failure data is built from this loader's own eCPM, which is 0 unless bidding was
                // client-side.
                val failedData = MediaBiddingPriceManager.createBiddingFailedData(eCPM).apply { includeBiddingResult = true }
                it.mediaBiddingFailed(failedData)
            }
        }
    }

    /**
     * Runs on the main thread. If mediaValidity is not true, nothing is shown and no callback
     * fires.
     */
    override fun showAd(activity: Activity) {
        runMainThread {
            MediaPrivateLogger.i(classTarget, "点推模板激励视频广告展示: MediaId=${flowInstance?.mediaId}")
            if (flowInstance?.mediaValidity == true) {
                flowInstance?.show(activity)
            }
        }
    }
}
