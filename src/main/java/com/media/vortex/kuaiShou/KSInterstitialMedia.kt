/*
 * Loads, caches, bids on and shows Kuaishou interstitial ads for one slot on behalf of the shared
 * interstitial proxy. requestMediaInterstitial first tries a per-slot queue of ads left over from
 * earlier loads, and otherwise asks the SDK for one or more ads. The first ad is served by this
 * instance and the rest are queued for later requests. Each candidate passes
 * checkInterstitialResult, which in Bidding mode records its eCPM and rejects it below the floor.
 * handleInterstitialResult then binds the interaction listener and hands this object to the
 * caller, after which the bidding callbacks report the auction outcome on the held ad and show
 * plays it.
 */
package com.media.vortex.kuaiShou

import android.app.Activity
import android.os.SystemClock

import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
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
import com.media.vortex.basic.constants.MediaBaseVariable
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.media.type.interstitial.IMediaInterstitial
import com.media.vortex.basic.media.type.interstitial.MediaInterstitialProxy
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.media.vortex.kuaiShou.cache.KSMediaCacheHelper
import com.media.vortex.kuaiShou.helper.KSCommonHelper

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Holds at most one KsInterstitialAd at a time. destroy clears it, so afterwards
 * checkMediaValidity returns false and the bidding reports and show do nothing.
 */
class KSInterstitialMedia(override val slotConfig: MediaSlotConfig, override var mediaLoaderParams: MediaLoaderParams) : MediaInterstitialProxy(slotConfig) {

    private val classTarget = KSInterstitialMedia::class.java.simpleName

    override val platform: String = "KS"

    private var interstitialAd: KsInterstitialAd? = null

    private var slotRequestParams: SlotRequestParams? = null

    @Volatile
    private var invokeCloseCallback: Boolean = false

    /**
     * Needs an ad to be held and its show not yet reported. mediaResponseTime, stamped in
     * handleInterstitialResult, is the load time recorded on success.
     */
    override fun checkMediaValidity(): Boolean {
        return interstitialAd != null && !reportShowed && !checkMediaTimeout()
    }

    /**
     * Runs after every failed load or rejected ad. It also drops the entry that
     * KSCommonHelper.checkMediaParams stores for mediaId during the Bidding check.
     */
    override fun destroy() {
        super.destroy()
        interstitialAd = null
        slotRequestParams = null
        KSCommonHelper.removeMediaParams(mediaId)
    }


    /**
     * Reports a lost auction on the currently held ad, only in Bidding mode.
     * checkInterstitialResult also calls it for floor rejections, passing a blank platform and the
     * floor as successPrice.
     */
    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        if (mediaLoaderParams.tacticsType == "Bidding") {
            val failedReason = AdExposureFailedReason()
            // A Kuaishou winner's price is passed through unchanged. Any other winner's price is
            // raised by the premium ratio: winner 1000 with ratio 0.1 gives winEcpm (1000 *
            // 1.1).toInt() = 1100.
            val winPrice = if (biddingFailedData.successPlatform == "KS") {
                biddingFailedData.successPrice
            } else {
                (biddingFailedData.successPrice * (1 + MediaBaseVariable.biddingPricePremiumRatio)).toInt()
            }
            failedReason.winEcpm = winPrice
            // adnType and adnName take SDK-defined values chosen per loss type. Loss types not
            // matched here leave them unset.
            when (biddingFailedData.failedType) {
                BiddingFailedType.LossToADX -> {
                    failedReason.adnType = 3
                    failedReason.adnName = "other"
                }
                BiddingFailedType.LossToOwnSlot -> {
                    failedReason.adnType = 1
                }
                BiddingFailedType.LossToOwnBidding -> {
                    failedReason.adnType = 1
                }
                BiddingFailedType.LossToOtherPartner -> {
                    failedReason.adnType = 2
                    when (biddingFailedData.successPlatform) {
                        "CSJ" -> {}
                        "YLH" -> {}
                        "BQT" -> {}
                    }
                }
                else -> {}
            }
            // 1: 低于底价, 2: 竞价失败
            val adExposureFailedReason = if (biddingFailedData.failedReason == BiddingFailedReason.FloorPrice) {
                1
            } else {
                2
            }
            MediaPrivateLogger.e(classTarget, "上报快手联盟插屏Bidding广告竞价失败: SlotKey=${slotConfig.key}, Price=$price, WinPrice=$winPrice")
            // Nothing is sent when no ad is held, for example after destroy.
            interstitialAd?.reportAdExposureFailed(adExposureFailedReason, failedReason)
        }
    }

    /**
     * Reports a won auction with this ad's price and a loss price for the runner-up, only in
     * Bidding mode.
     */
    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        if (mediaLoaderParams.tacticsType == "Bidding") {
            val lossPrice = if (biddingSuccessData.failedPlatform == "KS") {
                biddingSuccessData.failedPrice
            } else {
                // The loss price is the larger of the runner-up's price and this price lowered by
                // the ratio. Price 1000 with ratio 0.1 gives 900, so a runner-up at 950 reports
                // 950 and one at 800 reports 900.
                val discountedPrice = (price * (1 - MediaBaseVariable.biddingPricePremiumRatio)).toInt()
                if (biddingSuccessData.failedPrice > discountedPrice) {
                    biddingSuccessData.failedPrice
                } else {
                    discountedPrice
                }
            }
            MediaPrivateLogger.e(classTarget, "上报快手联盟插屏Bidding广告竞价成功: SlotKey=${slotConfig.key}, Price=$price, LossPrice=$lossPrice")
            interstitialAd?.setBidEcpm(price, lossPrice)
        }
    }

    /**
     *  请求公共插屏广告
     */
    fun requestMediaInterstitial(mediaRequestParams: MediaRequestParams<IMediaInterstitial>) {
        // Kept for show, which reads the mute flag from it.
        slotRequestParams = mediaRequestParams.slotRequestParams
        slotConfig.mediaSlotLog?.insertSlotRequestTime()
        // The cache is shared across instances and keyed by slotId. It is filled by earlier loads
        // that returned more than one ad.
        val interstitialMediaArray = KSMediaCacheHelper.interstitialMediaCache[slotConfig.slotId]
        if (interstitialMediaArray != null && interstitialMediaArray.isNotEmpty()) {
            MediaPrivateLogger.e(classTarget, "快手联盟插屏广告缓存池不为空: SlotKey=${slotConfig.key}, CacheSize=${KSMediaCacheHelper.interstitialMediaCache[slotConfig.slotId]?.size}")
            // poll removes the ad from the queue, so two requests cannot serve the same cached ad.
            // A null result here falls through to a fresh load.
            interstitialAd = KSMediaCacheHelper.interstitialMediaCache[slotConfig.slotId]?.poll()
            if (interstitialAd != null) {
                MediaPrivateLogger.e(classTarget, "从快手联盟插屏广告缓存池中获取到广告对象: SlotKey=${slotConfig.key}")
                // A cached ad that fails the check ends the request with an error result. No fresh
                // load is attempted in that case.
                if (checkInterstitialResult(interstitialAd, mediaRequestParams, true)) {
                    handleInterstitialResult(mediaRequestParams)
                }
                return
            }
        }
        MediaPrivateLogger.e(classTarget, "未从快手联盟插屏广告缓存池中获取到广告对象: SlotKey=${slotConfig.key}")
        // A count below 1 is raised to 1. For example, 0 requests 1 ad, while 3 requests 3, of
        // which the first is served and the other two may be queued.
        val adNumber = if (mediaLoaderParams.slotMediaRequestCount < 1) {
            1
        } else {
            mediaLoaderParams.slotMediaRequestCount
        }
        // slotId must parse as a Long, otherwise toLong throws NumberFormatException before any
        // load starts.
        val mediaScene = KsScene.Builder(slotConfig.slotId.toLong())
            .adNum(adNumber)
            .setNativeAdExtraData(NativeAdExtraData().apply {
                setShowLiveStatus(1)
                setShowLiveStyle(1)
            })
            .build()
        // If getLoadManager returns null, no load is made and the result wrapper is never invoked.
        KsAdSDK.getLoadManager()?.loadInterstitialAd(mediaScene, object : KsLoadManager.InterstitialAdListener {
            override fun onError(code: Int, message: String?) {
                MediaPrivateLogger.e(classTarget, "快手联盟插屏广告请求失败: Code=$code, Message=${message ?: ""}")
                slotConfig.mediaSlotLog?.insertSlotRequestFailed(code, message)
                mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(code = code, message = message ?: ""))
                // Destroyed after the error result is delivered, so the instance holds no ad or
                // params afterwards.
                destroy()
            }

            override fun onRequestResult(number: Int) {
                MediaPrivateLogger.i(classTarget, "快手联盟插屏广告请求填充: Count=$number")
            }

            override fun onInterstitialAdLoad(interstitialAdList: MutableList<KsInterstitialAd>?) {
                // 判空
                if (interstitialAdList.isNullOrEmpty()) {
                    MediaPrivateLogger.e(classTarget, "快手联盟插屏广告请求返回空列表: SlotKey=${slotConfig.key}")
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(40003, "快手联盟插屏广告请求返回空列表")
                    mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(code = 40003, message = "快手联盟插屏广告请求返回空列表"))
                    destroy()
                    return
                }
                // 将除第一个广告之外的广告存到缓存池中
                interstitialAdList.apply {
                    // Extra ads are checked with invokeResult false, so a rejected one is dropped
                    // without ending this request. The slot's queue is created on first use.
                    forEachIndexed { index, ksInterstitialAd ->
                        if (index >= 1) {
                            if (checkInterstitialResult(ksInterstitialAd, mediaRequestParams, false)) {
                                if (KSMediaCacheHelper.interstitialMediaCache.containsKey(slotConfig.slotId)) {
                                    KSMediaCacheHelper.interstitialMediaCache[slotConfig.slotId]?.offer(ksInterstitialAd)
                                } else {
                                    KSMediaCacheHelper.interstitialMediaCache[slotConfig.slotId] = ConcurrentLinkedQueue<KsInterstitialAd>().apply { offer(ksInterstitialAd) }
                                }
                            }
                        }
                    }
                }
                // Only the first ad is checked with invokeResult true, so only its failure
                // produces an error result and destroy.
                interstitialAd = interstitialAdList.first()
                if (checkInterstitialResult(interstitialAd, mediaRequestParams, true)) {
                    handleInterstitialResult(mediaRequestParams)
                }
            }
        })
    }

    /**
     *  检测插屏结果
     */
    private fun checkInterstitialResult(interstitialAd: KsInterstitialAd?, mediaRequestParams: MediaRequestParams<IMediaInterstitial>, invokeResult: Boolean): Boolean {
        // A null ad only ends the request (code 40005 plus destroy) when the caller asked for
        // results. Otherwise it is simply rejected.
        interstitialAd ?: run {
            if (invokeResult) {
                mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(code = 40005, message = "检测广告对象时，广告对象为空"))
                destroy()
            }
            return false
        }
        if (mediaLoaderParams.tacticsType == "Bidding") {
            // The eCPM is recorded and the media params are registered before the floor test, so
            // the slot has a price even for a rejected ad.
            slotConfig.insertBiddingPrice(mediaId, interstitialAd.ecpm)
            KSCommonHelper.checkMediaParams(mediaId, interstitialAd)
            MediaPrivateLogger.i(classTarget, "快手联盟插屏Bidding广告位价格为: SlotKey=${slotConfig.key}, Price=${interstitialAd.ecpm}")
            // A zero price or one below biddingMinimumPrice counts as a floor loss. For example,
            // floor 500 with eCPM 300 is rejected.
            if (slotConfig.biddingPrice == 0 || slotConfig.biddingPrice < mediaLoaderParams.biddingMinimumPrice) {
                // mediaBiddingFailed reports on this.interstitialAd, so the candidate is swapped
                // in for the report and the previously held ad is restored afterwards. This lets a
                // queued extra be reported without replacing the ad being served.
                val heldAd = this.interstitialAd
                this.interstitialAd = interstitialAd
                mediaBiddingFailed(
                    BiddingFailedData(
                        BiddingFailedType.LossToOtherPartner, BiddingFailedReason.FloorPrice,
                        mediaLoaderParams.biddingMinimumPrice, ""
                    )
                )
                this.interstitialAd = heldAd
                // Only the ad actually being served ends the request with code 40004 and destroy.
                // Rejected extras just return false.
                if (invokeResult) {
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(40004, "Bidding广告价格未超过底价: Price=${interstitialAd.ecpm}")
                    mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(code = 40004, message = "Bidding广告价格未超过底价: Price=${interstitialAd.ecpm}"))
                    destroy()
                }
                return false
            }
        }
        return true
    }

    /**
     *  处理插屏结果
     */
    private fun handleInterstitialResult(mediaRequestParams: MediaRequestParams<IMediaInterstitial>) {
        // The listener is bound before the result is delivered, so callbacks from a show started
        // by the caller are not missed.
        insertInterstitialListener()
        mediaResponseTime = SystemClock.elapsedRealtime()
        slotConfig.mediaSlotLog?.insertSlotRequestSuccess()
        mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(data = this))
    }

    /**
     *  绑定插屏广告监听器
     */
    private fun insertInterstitialListener() {
        interstitialAd?.setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
            override fun onAdClicked() {
                MediaPrivateLogger.i(classTarget, "快手联盟插屏广告点击")
                invokeMediaClickListener()
                // 上报点击事件
                if (checkClickReportState()) {
                    MediaReportHelper.reportMediaActionEvent("click", slotConfig, mediaLoaderParams)
                }
                // 显示广告加载信息 ToastUI
                MediaCommonHelper.handleShowMediaInfoToast("click", slotConfig, mediaLoaderParams)
            }

            override fun onAdClosed() {
                MediaPrivateLogger.i(classTarget, "快手联盟插屏广告关闭")
                // Either close path can arrive first, and the flag keeps the close listener to a
                // single call.
                if (!invokeCloseCallback) {
                    invokeCloseCallback = true
                    invokeMediaCloseListener()
                }
            }

            override fun onAdShow() {
                MediaPrivateLogger.i(classTarget, "快手联盟插屏广告展示")
                invokeMediaShowListener()
                // 上报展示事件
                if (checkShowReportState()) {
                    // Only the action report is gated by checkShowReportState. The show listener
                    // and the toast run on every onAdShow.
                    MediaReportHelper.reportMediaActionEvent("show", slotConfig, mediaLoaderParams)
                }
                // 显示广告加载信息 ToastUI
                MediaCommonHelper.handleShowMediaInfoToast("show", slotConfig, mediaLoaderParams)
            }

            override fun onSkippedAd() {
                MediaPrivateLogger.i(classTarget, "快手联盟插屏广告跳过")
            }

            override fun onVideoPlayStart() {
                MediaPrivateLogger.i(classTarget, "快手联盟插屏广告视频开始播放")
            }

            override fun onVideoPlayEnd() {
                MediaPrivateLogger.i(classTarget, "快手联盟插屏广告视频播放完成")
            }

            override fun onVideoPlayError(code: Int, extra: Int) {
                MediaPrivateLogger.e(classTarget, "快手联盟插屏广告视频播放错误: Code=$code, Extra=$extra")
                // Playback errors are reported as a slot exception with code 40007 but do not
                // close or destroy the ad.
                MediaReportHelper.reportSlotException(slotConfig, mediaLoaderParams, 40007, "快手联盟插屏广告视频播放异常: Code=$code, Extra=$extra")
            }

            override fun onPageDismiss() {
                MediaPrivateLogger.i(classTarget, "快手联盟插屏广告页面关闭")
                // Same one-time guard as onAdClosed, since the SDK may signal either close path.
                if (!invokeCloseCallback) {
                    invokeCloseCallback = true
                    invokeMediaCloseListener()
                }
            }

        })
    }

    /**
     * 展示远程广告
     */
    override fun show(activity: Activity) {
        // Sound is on unless the request asked for muted playback. Missing request params also
        // leave sound on.
        val videoPlayConfig = KsVideoPlayConfig.Builder()
            .videoSoundEnable(!(slotRequestParams?.videoMutePlay ?: false))
            .build()
        // Does nothing when no ad is held, such as after destroy or a failed load.
        interstitialAd?.showInterstitialAd(activity, videoPlayConfig)
    }


    /**
     * Returns null, so this ad supplies no extra info.
     */
    override fun loadMediaExtraInfo(): MutableMap<String, Any>? = null


}
