/*
 * Wraps one KS SDK reward video ad for the mediation layer, from request through bidding reports
 * to display. requestMediaRewardVideo first polls a per-slot cache queue in KSMediaCacheHelper and
 * only loads from KsAdSDK when that queue yields nothing. After a load, every ad after the first
 * that passes checkRewardVideoResult is queued for later requests, while the first becomes
 * rewardVideoAd. That ad is checked, given an interaction listener and returned through
 * requestResultWrapper. The listener turns SDK callbacks into proxy listener calls, reports and
 * the awardVerify flag. show must follow a successful request, and destroy clears rewardVideoAd,
 * slotRequestParams and the helper's stored params.
 */
package com.media.vortex.kuaiShou

import android.app.Activity
import android.content.res.Configuration
import android.os.SystemClock
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.kwad.sdk.api.model.AdExposureFailedReason
import com.kwad.sdk.api.model.NativeAdExtraData
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.bidding.BiddingFailedData
import com.media.vortex.basic.bean.bidding.BiddingFailedReason
import com.media.vortex.basic.bean.bidding.BiddingFailedType
import com.media.vortex.basic.bean.bidding.BiddingSuccessData
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bean.params.inner.MediaLoaderParams
import com.media.vortex.basic.bean.params.inner.MediaRequestParams
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.constants.MediaBaseVariable
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.helper.runMainThread
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.lifecycle.MediaLifecycleCallbacks
import com.media.vortex.basic.manager.helper.MediaNetworkParamsHelper
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.media.type.rewardVideo.IMediaRewardVideo
import com.media.vortex.basic.media.type.rewardVideo.MediaRewardVideoProxy
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.media.vortex.kuaiShou.cache.KSMediaCacheHelper
import com.media.vortex.kuaiShou.helper.KSCommonHelper
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * One instance serves one request for slotConfig; mediaLoaderParams decides the tactic, such as
 * "Bidding", and the bidding floor price.
 */
class KSRewardVideoMedia(
    override val slotConfig: MediaSlotConfig,
    override var mediaLoaderParams: MediaLoaderParams
) : MediaRewardVideoProxy(slotConfig) {

    /**
     * Log tag passed to every MediaPrivateLogger call in this class.
     */
    private val classTarget = KSRewardVideoMedia::class.java.simpleName

    /**
     * Compared with the winning or losing platform in the bidding reports to decide whether a
     * price premium is applied.
     */
    override val platform: String = "KS"

    /**
     * Kept from the request so show can read videoMutePlay; cleared by destroy.
     */
    private var slotRequestParams: SlotRequestParams? = null

    /**
     * The ad this instance serves, taken from the cache or from a fresh load; the listener,
     * validity check, bidding reports and show all act on it.
     */
    private var rewardVideoAd: KsRewardVideoAd? = null

    /**
     * 检测广告对象
     */
    private fun checkRewardVideoResult(
        rewardVideoAd: KsRewardVideoAd?,
        mediaRequestParams: MediaRequestParams<IMediaRewardVideo>,
        invokeResult: Boolean
    ): Boolean {
        // With invokeResult false, used for extra ads headed for the cache, a null ad is dropped
        // silently: no callback fires and this instance is not destroyed.
        if (rewardVideoAd == null) {
            if (invokeResult) {
                mediaRequestParams.requestResultWrapper.invoke(
                    MediaResultProxy(
                        null,
                        40005,
                        "检测广告对象时，广告对象为空"
                    )
                )
                this.destroy()
            }
            return false
        }
        // Only bidding ads are priced: the ad's ecpm is recorded on slotConfig under mediaId
        // before slotConfig.biddingPrice is compared with the floor.
        if (mediaLoaderParams.tacticsType == "Bidding") {
            this.slotConfig.insertBiddingPrice(this.mediaId, rewardVideoAd.ecpm)
            KSCommonHelper.checkMediaParams(this.mediaId, rewardVideoAd)
            MediaPrivateLogger.i(
                this.classTarget,
                "快手联盟激励视频Bidding广告位价格为: SlotKey=${this.slotConfig.key}, Price=${rewardVideoAd.ecpm}"
            )
            // Rejects a zero recorded price or one below the floor; for example, a floor of 500
            // with a recorded price of 300 fails with FloorPrice.
            if (this.slotConfig.biddingPrice == 0 || (this.slotConfig.biddingPrice < this.mediaLoaderParams.biddingMinimumPrice)) {
                // mediaBiddingFailed reports through this.rewardVideoAd, so the candidate ad is
                // swapped in briefly to receive the loss report, and the previous ad is restored
                // afterwards so checking a cache candidate never replaces the served ad.
                val currentRewardVideoAd = this.rewardVideoAd
                this.rewardVideoAd = rewardVideoAd
                this.mediaBiddingFailed(
                    BiddingFailedData(
                        BiddingFailedType.LossToOtherPartner,
                        BiddingFailedReason.FloorPrice,
                        this.mediaLoaderParams.biddingMinimumPrice,
                        ""
                    )
                )
                this.rewardVideoAd = currentRewardVideoAd
                // Only the ad being returned fails the request: the failure is logged with 40004,
                // the caller gets a null result, and this instance is destroyed.
                if (invokeResult) {
                    this.slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                        40004,
                        "Bidding广告价格未超过底价: Price=${rewardVideoAd.ecpm}"
                    )
                    mediaRequestParams.requestResultWrapper.invoke(
                        MediaResultProxy(
                            null,
                            40004,
                            "Bidding广告价格未超过底价: Price=${rewardVideoAd.ecpm}"
                        )
                    )
                    this.destroy()
                }
                return false
            }
        }
        return true
    }

    /**
     * 处理广告对象
     */
    private fun handleRewardVideoResult(mediaRequestParams: MediaRequestParams<IMediaRewardVideo>) {
        // The listener is attached before the caller gets the result, so every SDK event after the
        // caller shows the ad reaches this instance; the response time is stamped at the same
        // point.
        this.insertRewardVideoListener()
        this.mediaResponseTime = SystemClock.elapsedRealtime()
        this.slotConfig.mediaSlotLog?.insertSlotRequestSuccess()
        mediaRequestParams.requestResultWrapper.invoke(
            MediaResultProxy(
                this
            )
        )
    }

    /**
     * 为广告对象设置监听
     */
    private fun insertRewardVideoListener() {
        // Each callback forwards to the proxy's listeners and to MediaReportHelper; awardVerify
        // and mobVideoPlayCompleted are the state that other methods read later.
        this.rewardVideoAd?.setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener {
            override fun onAdClicked() {
                MediaPrivateLogger.i(classTarget, "快手联盟激励视频广告点击")
                invokeMediaClickListener()
                // The click event is reported only when checkClickReportState allows it, while the
                // info toast is handled on every click.
                if (checkClickReportState()) {
                    MediaReportHelper.reportMediaActionEvent(
                        "click",
                        slotConfig,
                        mediaLoaderParams
                    )
                }
                MediaCommonHelper.handleShowMediaInfoToast(
                    "click",
                    slotConfig,
                    mediaLoaderParams
                )
            }

            override fun onExtraRewardVerify(extraRewardType: Int) {
                MediaPrivateLogger.i(classTarget, "快手联盟激励视频广告获取额外奖励：$extraRewardType")
            }

            override fun onPageDismiss() {
                MediaPrivateLogger.i(classTarget, "快手联盟激励视频广告关闭")
                // The reward state reported here is whatever awardVerify holds at close, after any
                // onRewardVerify or onVideoPlayError has set it.
                MediaReportHelper.reportMediaRewardVerify(awardVerify, this@KSRewardVideoMedia.slotConfig, this@KSRewardVideoMedia.mediaLoaderParams)
                invokeMediaCloseListener()
            }

            override fun onRewardStepVerify(taskType: Int, currentTaskStatus: Int) {
                MediaPrivateLogger.e(
                    classTarget,
                    "快手联盟激励视频广告告分阶段获取激励: TaskType=$taskType, TaskStatus=${currentTaskStatus}"
                )
            }

            override fun onRewardVerify() {
                MediaPrivateLogger.i(classTarget, "快手联盟激励视频广告奖励下发")
                // Set before the rewarded listener runs, so checkRewardVerify already returns true
                // inside that listener.
                awardVerify = true
                invokeMediaRewardedListener(true)
                // Display params are collected only while the show status that show sets to true
                // is still on. The end time is now plus localTimeInterval seconds; with an
                // interval of 2 it is now + 2000 ms, and the duration is that end time minus
                // rewardVideoActivityTime.
                MediaLifecycleCallbacks.rewardVideoShowStatus.takeIf { status ->
                    status
                }?.also {
                    val frontEndDisplayEndTime = System.currentTimeMillis() + (MediaBaseConstants.localTimeInterval * 1000)
                    val mediaShowedExtraParams: MutableMap<String, Any?> = HashMap()
                    mediaShowedExtraParams["media_display_time"] = MediaLifecycleCallbacks.rewardVideoActivityTime
                    mediaShowedExtraParams["media_display_duration"] = frontEndDisplayEndTime - MediaLifecycleCallbacks.rewardVideoActivityTime
                    mediaShowedExtraParams["media_display_activity"] = MediaLifecycleCallbacks.rewardVideoActivity?.javaClass?.name ?: ""
                    slotConfig.mediaShowedExtraParams["RewardDisplayParams"] = mediaShowedExtraParams.toJson()
                }
                MediaReportHelper.reportMediaRewardReceived(awardVerify, this@KSRewardVideoMedia.slotConfig, this@KSRewardVideoMedia.mediaLoaderParams)
                // Clears the lifecycle tracking after the reward, so a second reward callback
                // within the same show does not collect display params again.
                MediaLifecycleCallbacks.resetRewardVideoParams()
            }

            override fun onVideoPlayEnd() {
                MediaPrivateLogger.i(classTarget, "快手联盟激励视频广告播放完成回调")
                // Reaching the end and skipping to the end (below) both count as a completed play.
                mobVideoPlayCompleted = true
            }

            override fun onVideoPlayError(code: Int, extra: Int) {
                MediaPrivateLogger.i(classTarget, "快手联盟激励视频广告播放错误: Code=$code, Extra=$extra")
                // A play error also marks the reward as verified, so checkRewardVerify and the
                // close report treat the user as rewarded.
                awardVerify = true
                MediaReportHelper.reportSlotException(
                    slotConfig,
                    mediaLoaderParams,
                    40007,
                    "快手联盟激励视频广告视频播放异常: Code=$code, Extra=$extra"
                )
            }

            override fun onVideoPlayStart() {
                MediaPrivateLogger.i(classTarget, "快手联盟激励视频广告开始播放")
                invokeMediaShowListener()
                if (checkShowReportState()) {
                    MediaReportHelper.reportMediaActionEvent(
                        "show",
                        slotConfig,
                        mediaLoaderParams
                    )
                }
                MediaCommonHelper.handleShowMediaInfoToast(
                    "show",
                    slotConfig,
                    mediaLoaderParams
                )
            }

            override fun onVideoSkipToEnd(speed: Long) {
                MediaPrivateLogger.i(classTarget, "快手联盟激励视频广告点击跳过: $speed")
                mobVideoPlayCompleted = true
            }

            override fun onRewardVerify(data: MutableMap<String, Any>?) {
                MediaPrivateLogger.i(
                    classTarget,
                    "快手联盟激励视频广告奖励下发: Data=${data?.toJson()}"
                )
            }
        })
    }

    /**
     * Valid only while an ad is held, it has not been reported as shown, the SDK says it is still
     * enabled, and checkMediaTimeout has not expired it.
     */
    override fun checkMediaValidity(): Boolean {
        if (this.rewardVideoAd == null || this.reportShowed) {
            return false
        }
        return this.rewardVideoAd?.isAdEnable == true && !this.checkMediaTimeout()
    }

    override fun checkRewardVerify(): Boolean {
        return this.awardVerify
    }

    /**
     * The parent cleanup runs first; then the ad and request params are released and the params
     * that KSCommonHelper stored under mediaId are removed.
     */
    override fun destroy() {
        super.destroy()
        this.rewardVideoAd = null
        this.slotRequestParams = null
        KSCommonHelper.removeMediaParams(this.mediaId)
    }

    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        if (this.mediaLoaderParams.tacticsType == "Bidding") {
            val lossReason = AdExposureFailedReason()
            // A winner on this same platform gets its raw price; any other winner's price is
            // raised by the premium ratio and truncated, so 1000 with a ratio of 0.1 becomes 1100.
            lossReason.winEcpm = if (biddingFailedData.successPlatform == "KS") {
                biddingFailedData.successPrice
            } else {
                (biddingFailedData.successPrice * (1 + MediaBaseVariable.biddingPricePremiumRatio)).toInt()
            }
            // Maps the loss type onto the SDK's adnType; only an ADX loss also sets adnName, and
            // other failure types leave both fields at their defaults.
            when (biddingFailedData.failedType) {
                BiddingFailedType.LossToOtherPartner -> {
                    lossReason.adnType = 2
                }
                BiddingFailedType.LossToADX -> {
                    lossReason.adnType = 3
                    lossReason.adnName = "other"
                }
                BiddingFailedType.LossToOwnSlot -> {
                    lossReason.adnType = 1
                }
                BiddingFailedType.LossToOwnBidding -> {
                    lossReason.adnType = 1
                }
                else -> {
                }
            }
            // Reason code 1 is sent for a floor-price loss and 2 for every other reason.
            val reason = if (biddingFailedData.failedReason == BiddingFailedReason.FloorPrice) {
                1
            } else {
                2
            }
            MediaPrivateLogger.e(
                this.classTarget,
                "上报快手联盟激励视频Bidding广告竞价失败: SlotKey=${this.slotConfig.key}, Price=$price, WinPrice=${lossReason.winEcpm}"
            )
            this.rewardVideoAd?.reportAdExposureFailed(reason, lossReason)
        }
    }

    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        if (this.mediaLoaderParams.tacticsType == "Bidding") {
            // The second price sent to the SDK is the losing price as-is when the loser is on this
            // platform; otherwise it is at least this ad's price minus the premium, so price 1000,
            // ratio 0.1 and a losing price of 800 give 900.
            val biddingPrice = if (biddingSuccessData.failedPlatform == "KS") {
                biddingSuccessData.failedPrice
            } else {
                biddingSuccessData.failedPrice.coerceAtLeast((price * (1 - MediaBaseVariable.biddingPricePremiumRatio)).toInt())
            }
            MediaPrivateLogger.e(
                this.classTarget,
                "上报快手联盟激励视频Bidding广告竞价成功: SlotKey=${this.slotConfig.key}, Price=$price, LossPrice=$biddingPrice"
            )
            // Reports this ad's own price together with the computed second price.
            this.rewardVideoAd?.setBidEcpm(this.price, biddingPrice)
        }
    }

    /**
     * This ad type supplies no extra info.
     */
    override fun loadMediaExtraInfo(): Map<String, Any>? {
        return null
    }

    /**
     * 请求广告对象
     */
    fun requestMediaRewardVideo(mediaRequestParams: MediaRequestParams<IMediaRewardVideo>) {
        // Stored before anything else so that show can use it whether the ad comes from the cache
        // or from a load.
        this.slotRequestParams = mediaRequestParams.slotRequestParams
        this.slotConfig.mediaSlotLog?.insertSlotRequestTime()
        // 优先判断是否存在缓存的广告对象
        if (!KSMediaCacheHelper.rewardVideoMediaCache[this.slotConfig.slotId].isNullOrEmpty()) {
            MediaPrivateLogger.e(
                this.classTarget,
                "快手联盟激励视频广告缓存池不为空: SlotKey=${this.slotConfig.key}, CacheSize=${KSMediaCacheHelper.rewardVideoMediaCache[this.slotConfig.slotId]?.size}"
            )
            // poll removes the ad from the shared queue, so no other request can take it. If the
            // queue has emptied by now, the result is null and the code falls through to a network
            // load. A cached ad that fails its check still returns here and makes no new request,
            // because the failure callback has already fired.
            KSMediaCacheHelper.rewardVideoMediaCache[this.slotConfig.slotId]?.poll().also {
                this.rewardVideoAd = it
                it?.also {
                    MediaPrivateLogger.e(
                        this.classTarget,
                        "从快手联盟激励视频广告缓存池中获取到广告对象: SlotKey=${this.slotConfig.key}"
                    )
                    if (this.checkRewardVideoResult(it, mediaRequestParams, true)) {
                        this.handleRewardVideoResult(mediaRequestParams)
                    }
                    return
                }
            }
        }
        MediaPrivateLogger.e(
            this.classTarget,
            "未从快手联盟激励视频广告缓存池中获取到广告对象: SlotKey=${this.slotConfig.key}"
        )
        // The activity's current orientation sets the scene orientation below.
        val isPortrait = mediaRequestParams.activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val mediaExtraData = HashMap<String, Any?>()
        mediaExtraData["slot_id"] = this.slotConfig.slotId
        mediaExtraData["slot_type"] = this.slotConfig.slotType
        mediaExtraData["slot_platform"] = this.platform
        mediaExtraData["partner_version"] = MediaNetworkParamsHelper.getPartnerVersionName()
        val mediaRewardData = HashMap<String, String>()
        // Sent back with the reward callback: the partner user id, or a blank value when none is
        // set, plus a JSON string of slot id, type, platform and partner version.
        mediaRewardData["thirdUserId"] = MediaBaseConstants.partnerUserId ?: ""
        mediaRewardData["extraData"] = mediaExtraData.toJson()
        // slotId must parse as a Long, or toLong throws here. adNum is at least 1, so a request
        // count of 0 asks for 1 ad and a count of 3 asks for 3.
        val scene = KsScene.Builder(this.slotConfig.slotId.toLong())
            .screenOrientation(
                // 1: 竖屏, 2: 横屏
                if (isPortrait) {
                    1
                } else {
                    2
                }
            )
            .adNum(1.coerceAtLeast(this.mediaLoaderParams.slotMediaRequestCount))
            .setNativeAdExtraData(NativeAdExtraData().apply {
                setShowLiveStatus(1)
                setShowLiveStyle(1)
            })
            .rewardCallbackExtraData(mediaRewardData)
            .build()
        // When getLoadManager returns null, no request is made and no result callback fires.
        KsAdSDK.getLoadManager()?.loadRewardVideoAd(scene, object : KsLoadManager.RewardVideoAdListener {
            override fun onError(code: Int, msg: String?) {
                MediaPrivateLogger.e(
                    classTarget,
                    "快手联盟激励视频广告请求失败: Code=$code, Message=${msg ?: ""}"
                )
                // The SDK's own code and message are logged and passed to the caller, and this
                // instance is then destroyed.
                slotConfig.mediaSlotLog?.insertSlotRequestFailed(code, msg)
                mediaRequestParams.requestResultWrapper.invoke(
                    MediaResultProxy(
                        null,
                        code,
                        msg ?: ""
                    )
                )
                destroy()
            }

            override fun onRewardVideoAdLoad(rewards: MutableList<KsRewardVideoAd>?) {
                MediaPrivateLogger.i(
                    classTarget,
                    "快手联盟激励视频广告数据加载和资源缓存完毕: ${rewards?.size}"
                )
                // A null or empty list fails the request with 40003 and destroys this instance.
                if (rewards.isNullOrEmpty()) {
                    MediaPrivateLogger.e(
                        classTarget,
                        "快手联盟激励视频广告请求返回空列表: SlotKey=${slotConfig.key}"
                    )
                    this@KSRewardVideoMedia.slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                        40003,
                        "快手联盟激励视频广告请求返回空列表"
                    )
                    mediaRequestParams.requestResultWrapper.invoke(
                        MediaResultProxy(
                            null,
                            40003,
                            "快手联盟激励视频广告请求返回空列表"
                        )
                    )
                    destroy()
                    return
                }
                // Ads after the first are checked without reporting a result. In bidding mode, a
                // candidate below the floor is sent a loss report and dropped; each one that
                // passes is added to the slot's queue, which is created when it does not yet
                // exist.
                rewards.forEachIndexed { index, item ->
                    if (index >= 1) {
                        if (this@KSRewardVideoMedia.checkRewardVideoResult(
                                rewardVideoAd = item,
                                mediaRequestParams = mediaRequestParams,
                                invokeResult = false
                            )
                        ) {
                            if (KSMediaCacheHelper.rewardVideoMediaCache.containsKey(this@KSRewardVideoMedia.slotConfig.slotId)) {
                                KSMediaCacheHelper.rewardVideoMediaCache[this@KSRewardVideoMedia.slotConfig.slotId]?.offer(item)
                            } else {
                                KSMediaCacheHelper.rewardVideoMediaCache[this@KSRewardVideoMedia.slotConfig.slotId] =
                                    ConcurrentLinkedQueue<KsRewardVideoAd>().apply {
                                        offer(item)
                                    }
                            }
                        }
                    }
                }
                // The first ad is served by this request and goes through the full check, which
                // either returns it to the caller or fails the request.
                this@KSRewardVideoMedia.rewardVideoAd = rewards.first()
                if (this@KSRewardVideoMedia.checkRewardVideoResult(
                        rewardVideoAd = this@KSRewardVideoMedia.rewardVideoAd,
                        mediaRequestParams = mediaRequestParams,
                        invokeResult = true
                    )
                ) {
                    this@KSRewardVideoMedia.handleRewardVideoResult(mediaRequestParams)
                }
            }

            // Only logs; all handling of the loaded ads happens in onRewardVideoAdLoad.
            override fun onRewardVideoResult(rewards: MutableList<KsRewardVideoAd>?) {
                MediaPrivateLogger.i(
                    classTarget,
                    "快手联盟激励视频广告数据加载完毕: ${rewards?.size}"
                )
            }
        })
    }

    /**
     * Sound is enabled unless the request asked for muted play; with no stored request params,
     * sound stays on.
     */
    override fun show(activity: Activity) {
        val videoPlayConfig = KsVideoPlayConfig.Builder()
            .videoSoundEnable(slotRequestParams?.videoMutePlay != true)
            .build()
        // On the main thread, the lifecycle tracking is reset and the show status is set to true
        // before the SDK shows the ad, so onRewardVerify can collect display params; if no ad is
        // held, nothing is shown.
        runMainThread {
            MediaLifecycleCallbacks.resetRewardVideoParams()
            MediaLifecycleCallbacks.rewardVideoShowStatus = true
            this.rewardVideoAd?.showRewardVideoAd(activity, videoPlayConfig)
        }
    }
}
