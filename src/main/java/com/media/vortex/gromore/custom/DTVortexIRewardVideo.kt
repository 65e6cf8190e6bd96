/*
 * Adapts a VortexInterstitialInstance to GroMore's custom reward-video loader, so the mediation
 * SDK can load, check, show and settle bids for an interstitial ad as if it were a rewarded video.
 * load checks its inputs and a per-network, per-slot request interval, then creates the instance
 * and registers request callbacks. Once a load succeeds, the show, click, reward, close and status
 * listeners forward events to the base class's call methods. isReadyCondition and showAd read the
 * instance's validity, receiveBidResult reports the auction outcome to its mediaResult, and
 * onDestroy releases it, so load must run before the others have any effect.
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
import com.media.vortex.basic.bridge.type.interstitial.VortexInterstitialInstance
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

/**
 * GroMore聚合插屏激励视频广告加载器
 */
class DTVortexIRewardVideo: MediationCustomRewardVideoLoader() {

    /************************************************** 私有变量 **************************************************/

    //类目标
    private val classTarget = DTVortexIRewardVideo::class.java.simpleName

    //插屏媒体实例
    private var interstitialInstance: VortexInterstitialInstance? = null

    //聚合平台显示的ECPM
    private var eCPM = 0

    //媒体加载参数
    private val slotRequestParams: SlotRequestParams by lazy {
        // Built once per loader on first use; load writes requestExtraData into this same object
        // and nothing clears it, so a value set by one load stays for later loads on this loader.
        SlotRequestParams().apply {
            videoMutePlay = true
            imageAcceptedWidth = MediaResource.screenWidthPixels.toInt()
            imageAcceptedHeight = MediaResource.screenHeightPixels.toInt()
            viewAcceptedWidth = MediaResource.screenWidthDensityPixels
            viewAcceptedHeight = MediaResource.screenHeightDensityPixels
        }
    }

    /************************************************** 私有方法 **************************************************/

    //插入媒体动作监听器
    private fun insertMediaActionListener() {
        //设置“媒体显示”动作监听器
        interstitialInstance?.insertMediaShowListener {
            MediaPrivateLogger.i(classTarget, "聚合插屏激励视频广告曝光: MediaId=${interstitialInstance?.mediaId}")
            callRewardVideoAdShow()
        }
        //设置“媒体点击”动作监听器
        interstitialInstance?.insertMediaClickListener {
            MediaPrivateLogger.i(classTarget, "聚合插屏激励视频广告点击: MediaId=${interstitialInstance?.mediaId}")
            callRewardVideoAdClick()
        }
        //设置“媒体奖励”动作监听器
        interstitialInstance?.insertMediaRewardListener { awardVerify ->
            MediaPrivateLogger.i(classTarget, "聚合插屏激励视频广告奖励回调: awardVerify=${awardVerify}")
            // Only the verify flag from the instance is passed on; the name, amount and custom
            // data are fixed values.
            callRewardVideoRewardVerify(object: MediationRewardItem {
                override fun rewardVerify(): Boolean {
                    return awardVerify
                }

                override fun getRewardName(): String {
                    return ""
                }

                override fun getAmount(): Float {
                    return 0f
                }

                override fun getCustomData(): MutableMap<String, Any> {
                    return mutableMapOf()
                }
            })
        }
        //设置“媒体关闭”动作监听器
        interstitialInstance?.insertMediaCloseListener {
            // The media result is checked before the close is reported to the mediation SDK.
            interstitialInstance?.mediaResult?.checkMediaParamsVerify()
            MediaPrivateLogger.i(classTarget, "聚合插屏激励视频广告关闭")
            callRewardVideoAdClosed()
        }
        //设置“媒体状态”动作监听器
        interstitialInstance?.insertMediaStatusListener { result ->
            if (result.containsKey("parse_result")) {
                (result["parse_params"] as? VortexImproveParams)?.let {
                    // When the map has a parse_result key, a VortexImproveParams stored under
                    // parse_params is copied onto the reward-video media found by GMCommonHelper;
                    // a missing or differently typed value is skipped by the as? cast.
                    GMCommonHelper.findRewardVideoMediaGM()?.mediaImproveParams = it
                }
            }
            // Every status map is forwarded, whether or not it carried parse params.
            GMCommonHelper.findRewardVideoMediaGM()?.invokeMediaStatusListener(result)
        }
    }

    //状态是否可用
    private fun isReadyStatus(): MediationConstant.AdIsReadyStatus {
        // A null validity counts as not ready, so a missing instance and an unknown state give the
        // same answer.
        return if (interstitialInstance != null && interstitialInstance?.mediaValidity == true) {
            MediationConstant.AdIsReadyStatus.AD_IS_READY
        } else {
            MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    //是否是客户端竞价
    fun isClientBidding(): Boolean {
        // biddingType comes from the base class; load uses this check to decide whether to report
        // a price with the load success.
        return biddingType == 1
    }

    /************************************************** 重载监听 **************************************************/

    //媒体状态是否可用
    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // isReadyStatus runs on a background thread and is awaited for at most 500 ms; a timeout,
        // an interrupt, a thrown error or a null result all yield AD_IS_NOT_READY.
        val statusFuture = loadBackgroundThreadFuture {
            isReadyStatus()
        }
        return try {
            val result = statusFuture.get(500L, TimeUnit.MILLISECONDS)
            result?: MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        } catch (throwable: Throwable) {
            MediaPrivateLogger.e(classTarget, "聚合插屏激励视频广告渲染异常: ${throwable.message}")
            MediaCommonHelper.handleMediaException(throwable)
            MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    //媒体的加载逻辑
    override fun load(context: Context?, adSlot: AdSlot?, serviceConfig: MediationCustomServiceConfig?) {
        // Each rejection below reports a load failure and returns before a new instance is
        // created.
        if (context == null || adSlot == null || serviceConfig == null) {
            MediaPrivateLogger.e(classTarget, "聚合插屏激励视频广告请求失败: 参数错误")
            callLoadFail(40001, "聚合插屏激励视频广告请求失败: 参数错误")
            return
        }
        val slotId = serviceConfig.adnNetworkSlotId
        // The literal text "null" is rejected along with null and empty IDs.
        if (slotId.isNullOrEmpty() || slotId == "null") {
            MediaPrivateLogger.e(classTarget, "聚合插屏激励视频广告请求失败: 代码位ID不合法")
            callLoadFail(40002, "聚合插屏激励视频广告失败: 代码位ID不合法")
            return
        }
        if (context !is Activity) {
            MediaPrivateLogger.e(classTarget, "聚合插屏激励视频广告请求失败: Context参数异常")
            callLoadFail(40003, "聚合插屏激励视频广告失败: Context参数异常")
            return
        }
        val networkName = serviceConfig.adnNetworkName ?: ""
        // The cast throws ClassCastException if the GM entry holds some other type; only a missing
        // entry reaches the null branch.
        var platform = MediaBaseConstants.platforms["GM"] as GMPlatform?
        if (platform == null) {
            MediaPrivateLogger.e(classTarget, "聚合插屏激励视频广告请求失败: 平台未初始化")
            callLoadFail(40003, "聚合插屏激励视频广告请求失败: 平台未初始化")
            return
        }
        MediaPrivateLogger.e(classTarget, "聚合插屏激励视频广告请求信息: NetworkId=${networkName}, SlotId=${slotId}")
        val currentTime = System.currentTimeMillis()
        val lastRequestTime = DTVortexVariable.loadSlotRequestTime(networkName, slotId)
        // Example: with an interval of 5 s, a request 3000 ms after the last one fails with 40004
        // (3000 < 5000), while one 6000 ms after passes.
        if (currentTime - lastRequestTime < MediaBaseConstants.rewardRequestInterval * 1000L) {
            MediaPrivateLogger.e(classTarget, "聚合插屏激励视频广告请求失败: 请求时长间隔过短: NetworkId=${networkName}, SlotId=${slotId}, Interval=${currentTime - lastRequestTime}")
            callLoadFail(40004, "聚合插屏激励视频广告请求失败: 请求时长间隔过短")
            return
        }
        MediaPrivateLogger.i(classTarget, "聚合插屏激励视频广告开始请求: NetworkId=${networkName}, SlotId=${slotId}")
        // The time is stored before the load result is known, so failed loads also start a new
        // interval, while rejected calls above do not.
        DTVortexVariable.insertSlotRequestTime(networkName, slotId)
        // The as String? cast throws if the extra value is present but not a String.
        val extraData = (adSlot.mediaExtra.formatParams()["vortex_request_extra_data"] as String?) ?: ""
        interstitialInstance = VortexInterstitialInstance(slotId)
        interstitialInstance?.insertRequestFailedListener { code, message ->
            MediaPrivateLogger.e(classTarget, "聚合插屏激励视频广告请求失败: Code=${code}, Message=${message}")
            callLoadFail(code, "聚合插屏激励视频广告请求失败: Code=${code}, Message=${message}")
        }
        interstitialInstance?.insertRequestSuccessListener {
            // Action listeners are attached only after a successful request, so events cannot
            // reach the SDK before load success is reported.
            insertMediaActionListener()
            MediaPrivateLogger.i(classTarget, "聚合插屏激励视频广告请求成功: MediaId=${interstitialInstance?.mediaId}, Platform=${interstitialInstance?.getPlatform()}")
            if (isClientBidding()) {
                // The client-bidding price, 0 when absent, is kept in eCPM because
                // receiveBidResult reports it again on a loss.
                eCPM = interstitialInstance?.ECPM?: 0
                callLoadSuccess(eCPM)
            } else {
                callLoadSuccess()
            }
            // The video is reported as cached as soon as the load succeeds.
            callAdVideoCache()
        }
        // Show options are set before loading starts.
        interstitialInstance?.insertShowExtraParams(hashMapOf("ShowCountdownView" to true))
        interstitialInstance?.loadInterstitialMedia(context, slotRequestParams.apply {
            // Extra data is applied only when both a partner user ID and a non-empty value exist;
            // otherwise the field keeps any earlier value.
            if (!MediaBaseConstants.partnerUserId.isNullOrEmpty() && extraData.isNotEmpty()) {
                requestExtraData = extraData
            }
        })
    }

    //媒体的销毁逻辑
    override fun onDestroy() {
        super.onDestroy()
        MediaPrivateLogger.i(classTarget, "聚合插屏激励视频广告销毁: MediaId=${interstitialInstance?.mediaId}")
        interstitialInstance?.destroy()
        // Clearing the field makes later ready checks report not ready and turns showAd into a
        // no-op.
        interstitialInstance = null
    }

    //媒体的竞价结果
    override fun receiveBidResult(win: Boolean, winnerPrice: Double, loseReason: Int, extra: Map<String, Any>?) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra)
        MediaPrivateLogger.i(classTarget, "聚合插屏激励视频广告竞价结果: Win=${win}, WinnerPrice=${winnerPrice}, LoseReason=${loseReason}, Extra=${extra}, MediaId=${interstitialInstance?.mediaId}")
        if (win) {
            interstitialInstance?.mediaResult?.let {
                // The reported price is the winning price times a random factor in [0.88, 0.96),
                // truncated; for example, 1000.0 × 0.9 gives 900, and any result falls between 880
                // and 959.
                it.mediaBiddingSuccess(BiddingSuccessData((winnerPrice * Random.nextDouble(0.88, 0.96)).toInt(), "", "").apply {
                    includeBiddingResult = true
                })
            }
        } else {
            interstitialInstance?.mediaResult?.let {
                // The loss uses the eCPM stored at load, which stays 0 when the load was not
                // client bidding.
                it.mediaBiddingFailed(MediaBiddingPriceManager.createBiddingFailedData(eCPM).apply {
                    includeBiddingResult = true
                })
            }
        }
    }

    //媒体的展示逻辑
    override fun showAd(activity: Activity) {
        // Validity is checked again on the main thread, so an instance that was destroyed or
        // invalidated before the posted block runs is not shown, and no callback fires.
        runMainThread {
            MediaPrivateLogger.i(classTarget, "聚合插屏激励视频广告展示: MediaId=${interstitialInstance?.mediaId}")
            if (interstitialInstance != null && interstitialInstance?.mediaValidity == true) {
                interstitialInstance?.show(activity)
            }
        }
    }
}
