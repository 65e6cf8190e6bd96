/*
 * Wraps an SDK UnifiedInterstitialAD so the aggregation layer can load, bid on, check and show it
 * as an interstitial. requestMediaInterstitial builds the ad with a listener, sets its video
 * options and starts a full-screen or half-screen load. On render success the listener checks the
 * bidding floor and then passes this object to requestResultWrapper; each failure path reports an
 * error code, sends a bidding loss and calls destroy. show later picks the SDK show call by
 * slotShowType on the main thread, and the bidding methods turn aggregation outcomes into SDK win
 * or loss maps. All of these steps share interstitialAd, which is null before a request and after
 * destroy.
 */
package com.media.vortex.youLiangHui

import android.app.Activity
import android.os.Looper
import android.os.SystemClock

import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.bidding.BiddingFailedData
import com.media.vortex.basic.bean.bidding.BiddingFailedReason
import com.media.vortex.basic.bean.bidding.BiddingFailedType
import com.media.vortex.basic.bean.bidding.BiddingSuccessData
import com.media.vortex.basic.bean.params.inner.MediaLoaderParams
import com.media.vortex.basic.bean.params.inner.MediaRequestParams
import com.media.vortex.basic.constants.MediaBaseVariable
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.helper.runMainThread
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.media.type.interstitial.IMediaInterstitial
import com.media.vortex.basic.media.type.interstitial.MediaInterstitialProxy
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.media.vortex.youLiangHui.helper.YLHCommonHelper
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError

/**
 * @Description YLHInterstitialMedia        优量汇插屏实现
 */
class YLHInterstitialMedia(
    slotConfig: MediaSlotConfig,
    mediaLoaderParams: MediaLoaderParams
) : MediaInterstitialProxy(slotConfig) {

    private val classTarget = YLHInterstitialMedia::class.java.simpleName // Class Tag

    override val platform: String = "YLH"

    override var mediaLoaderParams: MediaLoaderParams = mediaLoaderParams

    override val slotConfig: MediaSlotConfig = slotConfig

    /**
     * Set by requestMediaInterstitial and cleared by destroy. Every SDK call goes through a safe
     * call, so a call made before a request or after destroy does nothing.
     */
    private var interstitialAd: UnifiedInterstitialAD? = null

    /**
     * Calls handleShowAction directly when the current looper is the main looper, and otherwise
     * posts it with runMainThread. Because of this, show can be called from any thread while the
     * SDK show calls still run on the main thread.
     */
    override fun show(activity: Activity) {
        // Android Main Task
        if (Looper.myLooper() == Looper.getMainLooper()) handleShowAction(activity) else runMainThread {
            handleShowAction(activity)
        }
    }

    /**
     * The cached ad counts as usable only when the SDK object exists and reports isValid, no show
     * has been reported yet, and checkMediaTimeout returns false. If any one of these fails, the
     * result is false.
     */
    override fun checkMediaValidity(): Boolean =
        interstitialAd != null && !reportShowed && interstitialAd?.isValid == true && !checkMediaTimeout()

    /**
     * Runs the base cleanup first, then releases the SDK ad and removes the YLHCommonHelper entry
     * keyed by mediaId. The failure callbacks also call this, so it can run before any show.
     */
    override fun destroy() {
        super.destroy()
        interstitialAd?.destroy()
        interstitialAd = null
        YLHCommonHelper.removeMediaParams(mediaId)
    }

    /**
     * Returns null when no ad is held, for example after destroy.
     */
    override fun loadMediaExtraInfo(): Map<String, Any>? = interstitialAd?.extraInfo

    /**
     * Reports a loss to the SDK only when tacticsType is "Bidding". For any other strategy this
     * method does nothing.
     */
    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        if (this@YLHInterstitialMedia.mediaLoaderParams.tacticsType == "Bidding") {
            val biddingFailedParams = mutableMapOf<String, Any>()
            // A winning price from this same platform is passed through unchanged, while another
            // platform's price is raised by the premium ratio and truncated. For example, with a
            // ratio of 0.1, a price of 1000 becomes 1100.
            val winPrice = if (biddingFailedData.successPlatform == "YLH") {
                biddingFailedData.successPrice // 获胜价格
            } else {
                (biddingFailedData.successPrice * (1 + MediaBaseVariable.biddingPricePremiumRatio)).toInt() // 需要对竞价成功价格进行上浮
            }
            biddingFailedParams["winPrice"] = winPrice // winnerPrice 获胜价格
            // Failure types without a branch here leave adnId out of the map entirely rather than
            // giving it a default.
            when (biddingFailedData.failedType) {
                BiddingFailedType.LossToADX -> biddingFailedParams["adnId"] = 3 // lossToADX
                BiddingFailedType.LossToOwnSlot -> biddingFailedParams["adnId"] = 1 // lossToOwnSlot
                BiddingFailedType.LossToOwnBidding -> biddingFailedParams["adnId"] = 4 // lossToOwn
                BiddingFailedType.LossToOtherPartner -> biddingFailedParams["adnId"] = 2 // lossToPartner
                else -> {}
            }
            // LowPrice and FloorPrice both map to 1, and any reason without its own branch falls
            // back to 10001, the same code as Other.
            when (biddingFailedData.failedReason) {
                BiddingFailedReason.Other -> biddingFailedParams["lossReason"] = 10001 // 竞败原因: lossOther
                BiddingFailedReason.LowPrice, BiddingFailedReason.FloorPrice -> biddingFailedParams["lossReason"] = 1 // 竞败原因: priceLower
                BiddingFailedReason.RequestError -> biddingFailedParams["lossReason"] = 2 // 竞败原因: paramsError
                BiddingFailedReason.NoCompetition -> biddingFailedParams["lossReason"] = 101 // 竞败原因: lossNone
                else -> biddingFailedParams["lossReason"] = 10001
            }
            MediaPrivateLogger.e(
                classTarget,
                "上报广点通插屏Bidding广告竞价失败: SlotKey=${slotConfig.key}, Price=${price}, WinPrice=$winPrice"
            )
            // Sent only while the ad object still exists. For this reason, the failure callbacks
            // call this method before they call destroy.
            interstitialAd?.sendLossNotification(biddingFailedParams)
        }
    }

    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        if (this@YLHInterstitialMedia.mediaLoaderParams.tacticsType == "Bidding") {
            val biddingSuccessParams = mutableMapOf<String, Any>()
            // A losing price from this same platform is used as is. Otherwise the losing price is
            // raised to at least this ad's price lowered by the ratio. For example, with price
            // 1000 and ratio 0.1, a failedPrice of 800 becomes 900, while 950 stays 950.
            val biddingSuccessPrice: Int = if (biddingSuccessData.failedPlatform == "YLH") {
                biddingSuccessData.failedPrice // 竞败价格
            } else {
                // 当前需要下浮竞价价格为可能参与竞价的最高价格(原价格)
                biddingSuccessData.failedPrice.coerceAtLeast((price * (1 - MediaBaseVariable.biddingPricePremiumRatio)).toInt())
            }
            // expectCostPrice always carries this ad's own price, whichever platform came second.
            biddingSuccessParams["expectCostPrice"] = price // 优量汇广告真实竞价价格
            biddingSuccessParams["highestLossPrice"] = biddingSuccessPrice // highestLossPrice 同价竞败的最高价
            MediaPrivateLogger.e(
                classTarget,
                "上报广点通插屏Bidding广告竞价成功: SlotKey=${slotConfig.key}, Price=${price}, LossPrice=${biddingSuccessPrice}"
            )
            interstitialAd?.sendWinNotification(biddingSuccessParams)
        }
    }

    /**
     * The ad is bound to the request's activity. The outcome reaches requestResultWrapper from the
     * listener below: onNoAD, onRenderFail, or onRenderSuccess through checkInterstitialResult.
     */
    fun requestMediaInterstitial(mediaRequestParams: MediaRequestParams<IMediaInterstitial>) {
        // 构造优量汇广告参数
        interstitialAd = UnifiedInterstitialAD(
            mediaRequestParams.activity,
            slotConfig.slotId, object : UnifiedInterstitialADListener {
                // The click listener always fires. The click report is gated by
                // checkClickReportState, and the info toast is shown in either case.
                override fun onADClicked() {
                    MediaPrivateLogger.i(classTarget, "优量汇插屏广告点击")
                    invokeMediaClickListener()
                    // 上报点击日志
                    if (checkClickReportState()) MediaReportHelper.reportMediaActionEvent(
                        "click",
                        slotConfig,
                        this@YLHInterstitialMedia.mediaLoaderParams
                    )
                    MediaCommonHelper.handleShowMediaInfoToast(
                        "click",
                        this@YLHInterstitialMedia.slotConfig,
                        this@YLHInterstitialMedia.mediaLoaderParams
                    )
                }

                override fun onADClosed() {
                    MediaPrivateLogger.i(classTarget, "优量汇插屏广告关闭")
                    invokeMediaCloseListener()
                }

                // The show listener always fires. The report and the mediaParserParams entries are
                // gated by checkShowReportState.
                override fun onADExposure() {
                    MediaPrivateLogger.i(classTarget, "优量汇插屏广告曝光")
                    invokeMediaShowListener()
                    // 上报曝光日志
                    if (checkShowReportState()) {
                        // These cpm and slot fields are written just before the show report, so
                        // they are present by the time reportMediaActionEvent runs.
                        mediaParserParams["media_cpm"] = slotConfig.price
                        mediaParserParams["media_slot_id"] = slotConfig.slotId
                        mediaParserParams["media_slot_platform"] = slotConfig.slotPlatform
                        MediaReportHelper.reportMediaActionEvent(
                            "show",
                            slotConfig,
                            this@YLHInterstitialMedia.mediaLoaderParams
                        )
                    }
                    MediaCommonHelper.handleShowMediaInfoToast(
                        "show",
                        this@YLHInterstitialMedia.slotConfig,
                        this@YLHInterstitialMedia.mediaLoaderParams
                    )
                }

                override fun onADLeftApplication() {
                    MediaPrivateLogger.i(classTarget, "优量汇插屏广告点击离开应用")
                }

                override fun onADOpened() {
                    MediaPrivateLogger.i(classTarget, "优量汇插屏广告展开")
                }

                override fun onADReceive() {
                    MediaPrivateLogger.i(classTarget, "优量汇插屏广告加载完毕")
                }

                // A null error is reported as code -1 with an empty message. The order is log,
                // slot log, result callback, bidding loss with price 0, and destroy last, so that
                // the loss notification can still reach interstitialAd.
                override fun onNoAD(error: AdError?) {
                    MediaPrivateLogger.e(classTarget, "优量汇插屏广告请求失败: Code=${error?.errorCode ?: -1}, Message=${error?.errorMsg ?: ""}")
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(error?.errorCode ?: -1, error?.errorMsg)
                    mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(code = error?.errorCode ?: -1, message = error?.errorMsg ?: ""))
                    if (this@YLHInterstitialMedia.mediaLoaderParams.tacticsType == "Bidding") {
                        mediaBiddingFailed(
                            BiddingFailedData(
                                BiddingFailedType.LossToOtherPartner,
                                BiddingFailedReason.RequestError,
                                0,
                                ""
                            )
                        )
                    }
                    destroy()
                }

                // Follows the same sequence as onNoAD but with the fixed code 40006, because the
                // SDK gives no error here.
                override fun onRenderFail() {
                    MediaPrivateLogger.e(classTarget, "优量汇插屏广告渲染失败")
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(40006, "优量汇插屏广告渲染失败")
                    mediaRequestParams.requestResultWrapper.invoke(
                        MediaResultProxy(
                            code = 40006,
                            message = "优量汇插屏广告渲染失败"
                        )
                    )
                    if (this@YLHInterstitialMedia.mediaLoaderParams.tacticsType == "Bidding") {
                        mediaBiddingFailed(
                            BiddingFailedData(
                                BiddingFailedType.LossToOtherPartner,
                                BiddingFailedReason.RequestError,
                                0,
                                ""
                            )
                        )
                    }
                    destroy()
                }

                // A successful render is not yet a result. The ad is handed on only if
                // checkInterstitialResult passes, and that method has already reported the failure
                // and destroyed the ad when it returns false.
                override fun onRenderSuccess() {
                    MediaPrivateLogger.i(classTarget, "优量汇插屏广告渲染成功")
                    if (checkInterstitialResult(interstitialAd, mediaRequestParams)) {
                        handleInterstitialResult(mediaRequestParams)
                    }
                }

                override fun onVideoCached() {
                    MediaPrivateLogger.i(classTarget, "优量汇插屏广告视频素材缓存完毕")
                }
            })
        // 设置优量汇视频自动播放方案: WIFI -> 0, NEVER -> 2, 其他 -> 1
        val videoPlayPolicy =
            when (mediaRequestParams.slotRequestParams.videoAutoPlay) {
                "WIFI" -> 0
                "NEVER" -> 2
                else -> 1
            }
        // 设置媒体参数参数
        val videoOption =
            VideoOption.Builder().setAutoPlayMuted(mediaRequestParams.slotRequestParams.videoMutePlay)
                .setAutoPlayPolicy(videoPlayPolicy).build()
        // The video option is applied after the ad is constructed and before either load call
        // starts.
        interstitialAd?.setVideoOption(videoOption)
        // 上报请求时间: Start
        slotConfig.mediaSlotLog?.insertSlotRequestTime()
        // Only "FullScreen" selects the full-screen load, and every other show type uses loadAD.
        // handleShowAction, however, accepts only "FullScreen" and "HalfScreen".
        if (slotConfig.slotShowType == "FullScreen") {
            interstitialAd?.loadFullScreenAD()
        } else {
            interstitialAd?.loadAD()
        }
    }

    /**
     * 检查广告对象及Bidding价格
     */
    private fun checkInterstitialResult(
        interstitialAd: UnifiedInterstitialAD?,
        mediaRequestParams: MediaRequestParams<IMediaInterstitial>
    ): Boolean {
        // Returns true when the ad exists and, for bidding, clears the floor. Non-bidding ads skip
        // the price check completely.
        return if (interstitialAd != null) {
            if (mediaLoaderParams.tacticsType == "Bidding") {
                // Stores the SDK ecpm under mediaId in slotConfig. The floor test below reads
                // slotConfig.biddingPrice, not ecpm directly.
                slotConfig.insertBiddingPrice(mediaId, interstitialAd.ecpm) // 本地存储当前媒体Bidding广告位价格信息
                YLHCommonHelper.checkMediaParams(mediaId, interstitialAd) // 统一检查媒体辅助类
                MediaPrivateLogger.i(
                    classTarget,
                    "广点通插屏Bidding广告位价格为: SlotKey=${slotConfig.key}, Price=${interstitialAd.ecpm}"
                )
                // A zero price always fails, even when the minimum is 0. For example, with a
                // minimum of 500, a price of 400 fails with code 40004.
                if (slotConfig.biddingPrice == 0 || slotConfig.biddingPrice < mediaLoaderParams.biddingMinimumPrice) {
                    // 未触发底价，竞败，逻辑交由外侧处理。
                    mediaBiddingFailed(
                        BiddingFailedData(
                            BiddingFailedType.LossToOtherPartner,
                            BiddingFailedReason.FloorPrice,
                            mediaLoaderParams.biddingMinimumPrice,
                            ""
                        )
                    )
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                        40004,
                        "Bidding广告价格未超过底价: Price=${interstitialAd.ecpm}"
                    )
                    mediaRequestParams.requestResultWrapper.invoke(
                        MediaResultProxy(
                            code = 40004,
                            message = "Bidding广告价格未超过底价: Price=${interstitialAd.ecpm}"
                        )
                    )
                    destroy()
                    // Returning false stops onRenderSuccess before handleInterstitialResult, so
                    // the success callback is never invoked for this ad.
                    return false
                }
            }
            true
        } else {
            // A missing ad object reports code 40005 and cleans up, without logging the slot as
            // failed.
            mediaRequestParams.requestResultWrapper.invoke(
                MediaResultProxy(
                    code = 40005,
                    message = "检测广告对象时，广告对象为空"
                )
            )
            destroy()
            false
        }
    }

    /**
     * 广告处理结果
     */
    private fun handleInterstitialResult(mediaRequestParams: MediaRequestParams<IMediaInterstitial>) {
        // 记录响应时间
        mediaResponseTime = SystemClock.elapsedRealtime()
        // 上报请求成功日志
        slotConfig.mediaSlotLog?.insertSlotRequestSuccess()
        // 成功回调处理
        mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(this))
    }

    /**
     * Must run on the main thread, which show ensures. The show type read here should match the
     * one used when the ad was loaded.
     */
    private fun handleShowAction(activity: Activity) {
        when (slotConfig.slotShowType) {
            "FullScreen" -> {
                interstitialAd?.showFullScreenAD(activity)
            }
            "HalfScreen" -> {
                interstitialAd?.show(activity)
            }
            else -> {
                // An unrecognized show type reports exception code 40002 and shows nothing, so no
                // show or close listener fires.
                MediaReportHelper.reportSlotException(
                    slotConfig,
                    mediaLoaderParams,
                    40002,
                    "聚合广告位中包含不合法的广告展示类型: ShowType=${slotConfig.slotShowType}"
                )
            }
        }
    }
}
