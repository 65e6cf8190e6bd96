/*
 * Wraps an express interstitial ad from the Baidu ads SDK so the framework can load it, show it,
 * check whether it is still usable and report bidding outcomes. A request creates the SDK ad,
 * attaches one listener and starts the load. A successful load passes a price check before this
 * object goes to the request's result callback. Each failure path instead returns a null result
 * with a code and destroys the ad. The SDK ad and the exposure-failed flag are shared by show, the
 * validity check and both bidding reports; destroy clears the ad and its stored parameters, after
 * which those calls do nothing.
 */
package com.media.vortex.baiQingTeng

import android.app.Activity
import android.os.SystemClock

import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.media.vortex.baiQingTeng.helper.BQTCommonHelper
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.bidding.BiddingFailedData
import com.media.vortex.basic.bean.bidding.BiddingFailedReason
import com.media.vortex.basic.bean.bidding.BiddingFailedType
import com.media.vortex.basic.bean.bidding.BiddingSuccessData
import com.media.vortex.basic.bean.params.inner.MediaLoaderParams
import com.media.vortex.basic.bean.params.inner.MediaRequestParams
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.constants.MediaBaseVariable
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.media.type.interstitial.IMediaInterstitial
import com.media.vortex.basic.media.type.interstitial.MediaInterstitialProxy
import com.media.vortex.basic.private_.MediaPrivateLogger

/**
 * One instance wraps one load of one slot; bidding rules apply only when the loader parameters
 * carry a tacticsType of "Bidding".
 */
class BQTInterstitialMedia(
    override val slotConfig: MediaSlotConfig,
    override var mediaLoaderParams: MediaLoaderParams
): MediaInterstitialProxy(slotConfig) {

    override val platform = "BQT"

    private val classTarget = BQTInterstitialMedia::class.java.simpleName

    /**
     * Null until a request starts and again after destroy; every use goes through a safe call, so
     * show and the bidding reports do nothing once it is cleared.
     */
    private var interstitialAd: ExpressInterstitialAd? = null

    /**
     * Set only by the SDK's exposure-failure callback and never reset, so one failed exposure
     * makes checkMediaValidity return false for the rest of this object's life.
     */
    private var mediaExposureFailed = false

    /**
     * Results always come back through mediaRequestParams.requestResultWrapper: with this object
     * on success, or with a null media, a code and a message on any failure.
     */
    fun requestMediaInterstitial(mediaRequestParams: MediaRequestParams<IMediaInterstitial>) {
        interstitialAd = ExpressInterstitialAd(mediaRequestParams.activity, slotConfig.slotId)
        if (mediaLoaderParams.tacticsType == "Bidding") {
            interstitialAd?.setBidFloor(mediaLoaderParams.biddingMinimumPrice)
        }
        // The listener is attached before load() so that load, no-fill and failure callbacks reach
        // this instance; it captures mediaRequestParams for the later result callback.
        interstitialAd?.setLoadListener(object : ExpressInterstitialListener {
            override fun onADLoaded() {
                MediaPrivateLogger.e(classTarget, "百青藤插屏广告加载成功")
                // The load success is forwarded only when the ad object exists and, in bidding
                // mode, its price clears the floor; otherwise checkInterstitialResult has already
                // reported the failure and destroyed the ad.
                if (checkInterstitialResult(interstitialAd = interstitialAd, mediaRequestParams = mediaRequestParams)) {
                    handleInterstitialResult(mediaRequestParams)
                }
            }

            override fun onAdFailed(code: Int, message: String?) {
                MediaPrivateLogger.e(classTarget, "百青藤插屏广告请求失败: Code= $code, Message=${message ?: "Unknown"}")
                slotConfig.mediaSlotLog?.insertSlotRequestFailed(code, message)
                // The message falls back to "Unknown" so the result always carries a non-null
                // message; destroy follows the callback and releases the SDK ad.
                mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(null, code, message ?: "Unknown"))
                destroy()
            }

            override fun onADExposed() {
                MediaPrivateLogger.e(classTarget, "百青藤插屏广告展示")
                invokeMediaShowListener()
                // The show listener always fires and the info toast is handled either way, but the
                // report event goes out only when the inherited checkShowReportState allows it.
                if (checkShowReportState()) {
                    MediaReportHelper.reportMediaActionEvent("show", slotConfig, mediaLoaderParams)
                }
                MediaCommonHelper.handleShowMediaInfoToast("show", slotConfig, mediaLoaderParams)
            }

            override fun onADExposureFailed() {
                MediaPrivateLogger.e(classTarget, "百青藤插屏广告展示失败")
                // Besides reporting the exception, this flag makes checkMediaValidity treat the ad
                // as unusable from now on.
                mediaExposureFailed = true
                MediaReportHelper.reportSlotException(slotConfig, mediaLoaderParams, 40010, "百青藤插屏广告曝光失败")
            }

            override fun onAdClick() {
                MediaPrivateLogger.e(classTarget, "百青藤插屏广告点击")
                invokeMediaClickListener()
                if (checkClickReportState()) {
                    MediaReportHelper.reportMediaActionEvent("click", slotConfig, mediaLoaderParams)
                }
                MediaCommonHelper.handleShowMediaInfoToast("click", slotConfig, mediaLoaderParams)
            }

            override fun onAdClose() {
                MediaPrivateLogger.e(classTarget, "百青藤插屏广告关闭")
                // Closing only notifies the close listener; it does not destroy the ad, so
                // releasing it is left to whoever calls destroy.
                invokeMediaCloseListener()
            }

            override fun onLpClosed() {
                MediaPrivateLogger.e(classTarget, "百青藤插屏广告落地页关闭")
            }

            override fun onAdCacheSuccess() {
                MediaPrivateLogger.e(classTarget, "百青藤插屏广告缓存成功")
            }

            override fun onAdCacheFailed() {
                MediaPrivateLogger.e(classTarget, "百青藤插屏广告缓存失败")
                // A cache failure is reported but neither fails the request nor sets
                // mediaExposureFailed.
                MediaReportHelper.reportSlotException(slotConfig, mediaLoaderParams, 40009, "百青藤插屏广告素材缓存失败")
            }

            override fun onNoAd(code: Int, message: String?) {
                MediaPrivateLogger.e(classTarget, "百青藤插屏广告无广告返回: Code= $code, Message=${message ?: "Unknown"}")
                slotConfig.mediaSlotLog?.insertSlotRequestFailed(code, message)
                // No-fill is handled exactly like onAdFailed: log the failure, return a null
                // result with the SDK code, then destroy.
                mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(null, code, message ?: "Unknown"))
                destroy()
            }
        })
        // The request time is recorded just before load(), so it marks the start of the SDK
        // request.
        slotConfig.mediaSlotLog?.insertSlotRequestTime()
        if (mediaLoaderParams.tacticsType == "Bidding") {
            interstitialAd?.setBidFloor(mediaLoaderParams.biddingMinimumPrice)
        }
        interstitialAd?.load()
    }

    /**
     * Returns true when the caller should continue to the success path; each false return has
     * already invoked the result callback and destroyed the ad, so the caller must do nothing
     * further.
     */
    private fun checkInterstitialResult(interstitialAd: ExpressInterstitialAd?, mediaRequestParams: MediaRequestParams<IMediaInterstitial>): Boolean {
        if (interstitialAd != null) {
            if (mediaLoaderParams.tacticsType == "Bidding") {
                val ecpmLevel: String? = interstitialAd.ecpmLevel
                // A null or empty ecpmLevel is stored as price 0, which the floor check below then
                // rejects.
                slotConfig.insertBiddingPrice(mediaId, if (ecpmLevel.isNullOrEmpty()) 0 else ecpmLevel.toInt())
                BQTCommonHelper.checkMediaParams(mediaId, interstitialAd)
                MediaPrivateLogger.i(classTarget, "百青藤插屏Bidding广告位价格为: SlotKey=${slotConfig.key}, Price=${interstitialAd.ecpmLevel}")
                // Example: with a floor of 500, a stored price of 300 fails with code 40004 and a
                // floor-price loss is reported to the SDK before destroy, while a price of 600
                // passes. A price of 0 always fails, even when the floor is 0.
                if (slotConfig.biddingPrice == 0 || slotConfig.biddingPrice < mediaLoaderParams.biddingMinimumPrice) {
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(40004, "Bidding广告价格未超过底价: Price=${interstitialAd.ecpmLevel}")
                    mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(null, 40004, "Bidding广告价格未超过底价: Price=${interstitialAd.ecpmLevel}"))
                    // This report must run before destroy, because mediaBiddingFailed sends
                    // through interstitialAd and destroy sets it to null.
                    mediaBiddingFailed(biddingFailedData = BiddingFailedData(BiddingFailedType.LossToOtherPartner, BiddingFailedReason.FloorPrice, mediaLoaderParams.biddingMinimumPrice, ""))
                    destroy()
                    return false
                }
            }
            // Non-bidding loads skip the price check entirely and succeed once the ad object
            // exists.
            return true
        } else {
            mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(null, 40005, "检测广告对象时，广告对象为空"))
            destroy()
            return false
        }
    }

    private fun handleInterstitialResult(mediaRequestParams: MediaRequestParams<IMediaInterstitial>) {
        MediaPrivateLogger.e(classTarget, "处理百青藤插屏广告结果: ${interstitialAd?.hashCode() ?: 0}")
        // Stamped with elapsedRealtime, a monotonic clock that wall-clock changes do not affect.
        mediaResponseTime = SystemClock.elapsedRealtime()
        slotConfig.mediaSlotLog?.insertSlotRequestSuccess()
        // Passing this wrapper rather than the SDK ad lets callers show and check the ad through
        // the framework interface.
        mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(this))
    }

    override fun show(activity: Activity) {
        // Does nothing once destroy has cleared the ad.
        interstitialAd?.show()
    }

    override fun checkMediaValidity(): Boolean {
        // The ad is usable only when it exists, has not been reported as shown, has not failed
        // exposure, is ready according to the SDK and has not passed the inherited timeout; any
        // one failing condition makes it unusable.
        return interstitialAd != null && !reportShowed && !mediaExposureFailed && interstitialAd?.isReady == true && !checkMediaTimeout()
    }

    override fun destroy() {
        // super.destroy runs first, then the SDK ad is released and cleared; after this, show and
        // the bidding reports become no-ops.
        super.destroy()
        interstitialAd?.destroy()
        interstitialAd = null
        // Removes the parameters that BQTCommonHelper stored under mediaId during the bidding
        // check.
        BQTCommonHelper.removeMediaParams(mediaId)
    }

    override fun loadMediaExtraInfo(): Map<String, Any>? {
        return null
    }

    /**
     * Does nothing outside bidding mode. The map built here is what the SDK's biddingFail call
     * receives; its result callback only logs.
     */
    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        if (mediaLoaderParams.tacticsType == "Bidding") {
            val biddingList = LinkedHashMap<String, Any>()
            // When the winner is not "BQT", the reported price is the winning price raised by the
            // premium ratio and truncated: a win of 1000 with a ratio of 0.1 gives 1000 * 1.1 =
            // 1100. A "BQT" winner's price is reported unchanged.
            val lossPrice = if (biddingFailedData.successPlatform == "BQT") biddingFailedData.successPrice else (biddingFailedData.successPrice * (1 + MediaBaseVariable.biddingPricePremiumRatio)).toInt()
            biddingList["ecpm"] = lossPrice
            // Each listed failure type sets bid_t, adn and ad_n; any other type leaves those three
            // keys out of the map.
            when (biddingFailedData.failedType) {
                BiddingFailedType.LossToOtherPartner -> {
                    biddingList["bid_t"] = 1
                    when (biddingFailedData.successPlatform) {
                        "CSJ" -> {
                            biddingList["adn"] = 1
                            biddingList["ad_n"] = "穿山甲"
                        }

                        "KS" -> {
                            biddingList["adn"] = 3
                            biddingList["ad_n"] = "快手"
                        }

                        "BQT" -> {
                            biddingList["adn"] = 9
                            biddingList["ad_n"] = "百度"
                        }

                        "YLH" -> {
                            biddingList["adn"] = 2
                            biddingList["ad_n"] = "广点通"
                        }

                        else -> {
                            biddingList["adn"] = 10
                            biddingList["ad_n"] = "自营"
                        }
                    }
                }

                BiddingFailedType.LossToOwnSlot -> {
                    biddingList["bid_t"] = 1
                    biddingList["adn"] = 9
                    biddingList["ad_n"] = "百度"
                }

                BiddingFailedType.LossToOwnBidding -> {
                    biddingList["bid_t"] = 3
                    biddingList["adn"] = 9
                    biddingList["ad_n"] = "百度"
                }

                BiddingFailedType.LossToADX -> {
                    biddingList["bid_t"] = 1
                    biddingList["adn"] = 10
                    biddingList["ad_n"] = "自营"
                }

                else -> {}
            }
            biddingList["ad_t"] = 4
            // Seconds since the epoch, shifted by the shared localTimeInterval offset.
            biddingList["ad_time"] = System.currentTimeMillis() / 1000 + MediaBaseConstants.localTimeInterval
            // Every reason yields a code string; unlisted reasons fall back to "900".
            when (biddingFailedData.failedReason) {
                BiddingFailedReason.NoPrice -> {
                    biddingList["reason"] = "201"
                }

                BiddingFailedReason.LowPrice -> {
                    biddingList["reason"] = "203"
                }

                BiddingFailedReason.FloorPrice -> {
                    biddingList["reason"] = "202"
                }

                BiddingFailedReason.RequestError -> {
                    biddingList["reason"] = "100"
                }

                else -> {
                    biddingList["reason"] = "900"
                }
            }
            MediaPrivateLogger.i(classTarget, "上报百青藤插屏Bidding广告竞价失败: SlotKey=${slotConfig.key}, Price=$price, WinPrice=$lossPrice")
            interstitialAd?.biddingFail(biddingList) { result, message, data ->
                MediaPrivateLogger.i(classTarget, "百青藤插屏Bidding广告竞价失败上报结果: Result=$result, Message=$message, ExtraParams=${data?.toJson()}")
            }
        }
    }

    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        if (mediaLoaderParams.tacticsType == "Bidding") {
            val biddingList = LinkedHashMap<String, Any>()
            // When the loser is not "BQT", the reported loss price is the higher of its own price
            // and this ad's price cut by the premium ratio. With a price of 1000 and a ratio of
            // 0.1, a loser at 800 gives max(800, 900) = 900, while a loser at 950 stays 950.
            val lossPrice = if (biddingSuccessData.failedPlatform == "BQT") biddingSuccessData.failedPrice else {
                kotlin.comparisons.maxOf(biddingSuccessData.failedPrice, (price * (1 - MediaBaseVariable.biddingPricePremiumRatio)).toInt())
            }
            biddingList["ecpm"] = lossPrice
            // Unlike the failure report, adn and ad_n are always set here, with any unlisted
            // platform falling into the else branch.
            when (biddingSuccessData.failedPlatform) {
                "CSJ" -> {
                    biddingList["adn"] = 1
                    biddingList["ad_n"] = "穿山甲"
                }

                "KS" -> {
                    biddingList["adn"] = 3
                    biddingList["ad_n"] = "快手"
                }

                "BQT" -> {
                    biddingList["adn"] = 9
                    biddingList["ad_n"] = "百度"
                }

                "YLH" -> {
                    biddingList["adn"] = 2
                    biddingList["ad_n"] = "广点通"
                }

                else -> {
                    biddingList["adn"] = 10
                    biddingList["ad_n"] = "自营"
                }
            }
            biddingList["ad_t"] = 4
            biddingList["ad_time"] = System.currentTimeMillis() / 1000 + MediaBaseConstants.localTimeInterval
            // Only a losing side marked "Parallel" gets bid_t 1; every other tactics type,
            // including null, gets 3.
            if (biddingSuccessData.failedTacticsType == "Parallel") {
                biddingList["bid_t"] = 1
            } else {
                biddingList["bid_t"] = 3
            }
            MediaPrivateLogger.i(classTarget, "上报百青藤插屏Bidding广告竞价成功: SlotKey=${slotConfig.key}, Price=$price, LossPrice=$lossPrice")
            // Does nothing if the ad was already destroyed; the SDK callback only logs its result.
            interstitialAd?.biddingSuccess(biddingList) { result, message, data ->
                MediaPrivateLogger.i(classTarget, "百青藤插屏Bidding广告竞价成功上报结果: Result=$result, Message=$message, ExtraParams=${data?.toJson()}")
            }
        }
    }
}
