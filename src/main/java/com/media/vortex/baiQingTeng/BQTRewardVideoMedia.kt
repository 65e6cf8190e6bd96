/*
 * Wraps the Baidu mobads RewardVideoAd as a reward-video media for the mediation layer.
 * requestMediaRewardVideo builds and configures the SDK ad, then calls load. The SDK listener then
 * delivers the result from one of two callbacks. When the global watch-while-download flag is 1,
 * onAdLoaded delivers it; otherwise onVideoDownloadSuccess does. Either path goes through
 * checkRewardVideoResult, which in Bidding mode records the ecpm and rejects prices under the
 * floor, and then handleRewardVideoResult passes this object back through the request's result
 * wrapper. Failures go back through the same wrapper with an error code and then call destroy,
 * which drops the SDK ad. Later, show plays the ad, and the two bidding methods report the auction
 * outcome to the SDK in Bidding mode.
 */
package com.media.vortex.baiQingTeng

import android.app.Activity
import android.os.SystemClock

import com.baidu.mobads.sdk.api.RewardVideoAd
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
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.helper.runMainThread
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.lifecycle.MediaLifecycleCallbacks
import com.media.vortex.basic.manager.helper.MediaNetworkParamsHelper
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.media.type.rewardVideo.IMediaRewardVideo
import com.media.vortex.basic.media.type.rewardVideo.MediaRewardVideoProxy
import com.media.vortex.basic.private_.MediaPrivateLogger

import java.util.HashMap
import java.util.LinkedHashMap

class BQTRewardVideoMedia constructor(override val slotConfig: MediaSlotConfig,
                                      override var mediaLoaderParams: MediaLoaderParams) :
    MediaRewardVideoProxy(slotConfig) {

    /**
     * Simple class name, used as the tag for every log line in this class.
     */
    private val classTarget = BQTRewardVideoMedia::class.java.simpleName

    override val platform: String = "BQT"

    /**
     * This platform supplies no extra media info, so callers always get null.
     */
    override fun loadMediaExtraInfo(): Map<String, Any>? = null

    /**
     * Created in requestMediaRewardVideo and set back to null by destroy. Every use goes through a
     * safe call, so calls made after destroy do nothing.
     */
    private var rewardVideoAd: RewardVideoAd? = null

    /**
     * Usable only while all four hold: the SDK object exists, it has not yet been reported as
     * shown, the SDK says it is ready, and checkMediaTimeout reports no timeout.
     */
    override fun checkMediaValidity(): Boolean =
        rewardVideoAd != null && !reportShowed && rewardVideoAd?.isReady == true && !checkMediaTimeout()

    /**
     * Returns true only when the loaded ad may be handed to the caller. On false it has already
     * sent a failure result and called destroy, so callers just skip delivery. Outside Bidding
     * mode, any non-null ad passes.
     */
    private fun checkRewardVideoResult(rewardVideoAd: RewardVideoAd?,
                                       mediaRequestParams: MediaRequestParams<IMediaRewardVideo>): Boolean {
        if (rewardVideoAd == null) {
            mediaRequestParams.requestResultWrapper(MediaResultProxy(
                null, 40005, "检测广告对象时，广告对象为空"))
            destroy()
        } else {
            if (mediaLoaderParams.tacticsType == "Bidding") {
                // ecpmLevel is an SDK string. A null or empty value is stored as 0, and otherwise
                // the string is parsed, so "350" is stored as 350.
                slotConfig.insertBiddingPrice(mediaId,
                    if (rewardVideoAd.ecpmLevel.isNullOrEmpty()) 0
                    else (rewardVideoAd.ecpmLevel ?: "0").toInt())
                // Hands the ad to BQTCommonHelper under mediaId. destroy removes it again through
                // removeMediaParams.
                BQTCommonHelper.checkMediaParams(mediaId, rewardVideoAd)

                MediaPrivateLogger.i(classTarget, "百青藤激励视频Bidding广告位价格为: " +
                        "SlotKey=${slotConfig.key}, Price=${rewardVideoAd.ecpmLevel}")

                // A price of 0 always fails, even when the floor is 0. With a floor of 300, a
                // recorded price of 250 fails with 40004 and a price of 300 passes.
                if (slotConfig.biddingPrice == 0 ||
                    slotConfig.biddingPrice < mediaLoaderParams.biddingMinimumPrice) {
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                        40004,
                        "Bidding广告价格未超过底价: Price=${rewardVideoAd.ecpmLevel}")
                    mediaRequestParams.requestResultWrapper(MediaResultProxy(
                        null, 40004,
                        "Bidding广告价格未超过底价: Price=${rewardVideoAd.ecpmLevel}"))
                    // The loss is reported before destroy because destroy nulls rewardVideoAd.
                    // After that, the biddingFail call in mediaBiddingFailed would do nothing.
                    mediaBiddingFailed(
                        BiddingFailedData(BiddingFailedType.LossToOtherPartner,
                            BiddingFailedReason.FloorPrice,
                            mediaLoaderParams.biddingMinimumPrice, ""))
                    destroy()
                } else {
                    return true
                }
            } else {
                return true
            }
        }
        return false
    }

    /**
     * Shared success path for both delivery callbacks.
     */
    private fun handleRewardVideoResult(mediaRequestParams: MediaRequestParams<IMediaRewardVideo>) {
        // Stamps the response time from elapsedRealtime, a monotonic clock that wall-clock changes
        // do not affect.
        mediaResponseTime = SystemClock.elapsedRealtime()
        slotConfig.mediaSlotLog?.insertSlotRequestSuccess()
        mediaRequestParams.requestResultWrapper(MediaResultProxy(this))
    }

    /**
     * Reflects the last value received in onRewardVerify.
     */
    override fun checkRewardVerify(): Boolean = awardVerify

    /**
     * Acts only in Bidding mode. Tells the SDK that this ad won and sends the loser's price, its
     * platform code and name, ad type 4, a timestamp and the bid type.
     */
    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        if (mediaLoaderParams.tacticsType == "Bidding") {
            val adnExtraParams = LinkedHashMap<String, Any>()
            var failedPrice = biddingSuccessData.failedPrice
            // Prices from other platforms are lifted to at least this ad's price minus the premium
            if (biddingSuccessData.failedPlatform != platform) {
                // Example with price 1000 and a premium ratio of 0.1: the minimum becomes 900, so
                // a loser price of 800 is reported as 900. A loser on the same platform keeps its
                // own price.
                failedPrice = failedPrice.coerceAtLeast(
                    (price * (1 - MediaBaseVariable.biddingPricePremiumRatio)).toInt())
            }
            adnExtraParams["ecpm"] = failedPrice
            // Maps the losing platform key to the numeric adn code and display name the SDK
            // expects. Any unknown key falls back to code 10.
            when (biddingSuccessData.failedPlatform) {
                "CSJ" -> {
                    adnExtraParams["adn"] = 1
                    adnExtraParams["ad_n"] = "穿山甲"
                }
                "YLH" -> {
                    adnExtraParams["adn"] = 2
                    adnExtraParams["ad_n"] = "广点通"
                }
                "KS" -> {
                    adnExtraParams["adn"] = 3
                    adnExtraParams["ad_n"] = "快手"
                }
                "BQT" -> {
                    adnExtraParams["adn"] = 9
                    adnExtraParams["ad_n"] = "百度"
                }
                else -> {
                    adnExtraParams["adn"] = 10
                    adnExtraParams["ad_n"] = "自营"
                }
            }
            adnExtraParams["ad_t"] = 4
            // Seconds, corrected by the server time offset
            adnExtraParams["ad_time"] = System.currentTimeMillis() / 1000 + MediaBaseConstants.localTimeInterval
            // The bid type is 1 when the loser ran in Parallel mode and 3 for any other tactics
            // type.
            if (biddingSuccessData.failedTacticsType == "Parallel") {
                adnExtraParams["bid_t"] = 1
            } else {
                adnExtraParams["bid_t"] = 3
            }
            MediaPrivateLogger.i(classTarget, "上报百青藤激励视频Bidding广告竞价成功: " +
                    "SlotKey=${slotConfig.key}, Price=$price, LossPrice=$failedPrice")
            // The SDK callback result is only logged and does not change any state here.
            rewardVideoAd?.biddingSuccess(adnExtraParams) { result, message, extraParams ->
                MediaPrivateLogger.i(classTarget, "百青藤激励视频Bidding广告竞价成功上报结果: " +
                        "Result=$result, Message=$message, ExtraParams=${extraParams?.toJson()}")
            }
        }
    }

    /**
     * Acts only in Bidding mode. Tells the SDK that this ad lost and reports the winning price,
     * who won, and a reason code.
     */
    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        if (mediaLoaderParams.tacticsType == "Bidding") {
            val adnExtraParams = LinkedHashMap<String, Any>()
            // Prices from other platforms are raised by the premium
            val winPrice =
                if (biddingFailedData.successPlatform == platform) {
                    // A winner on this same platform is reported at its own price. Any other
                    // winner is scaled up: a success price of 1000 with ratio 0.1 is reported as
                    // 1100, truncated by toInt.
                    biddingFailedData.successPrice
                } else {
                    (biddingFailedData.successPrice * (1 + MediaBaseVariable.biddingPricePremiumRatio)).toInt()
                }
            adnExtraParams["ecpm"] = winPrice
            // The failure type sets bid_t and adn. For any type not listed, both keys are left out
            // of the map.
            when (biddingFailedData.failedType) {
                BiddingFailedType.LossToOtherPartner -> {
                    adnExtraParams["bid_t"] = 1
                    when (biddingFailedData.successPlatform) {
                        "CSJ" -> {
                            adnExtraParams["adn"] = 1
                            adnExtraParams["ad_n"] = "穿山甲"
                        }
                        "YLH" -> {
                            adnExtraParams["adn"] = 2
                            adnExtraParams["ad_n"] = "广点通"
                        }
                        "KS" -> {
                            adnExtraParams["adn"] = 3
                            adnExtraParams["ad_n"] = "快手"
                        }
                        "BQT" -> {
                            adnExtraParams["adn"] = 9
                            adnExtraParams["ad_n"] = "百度"
                        }
                        else -> {
                            adnExtraParams["adn"] = 10
                            adnExtraParams["ad_n"] = "自营"
                        }
                    }
                }
                // A loss to ADX is reported against the fallback code 10, the same code used for
                // unknown partners.
                BiddingFailedType.LossToADX -> {
                    adnExtraParams["bid_t"] = 1
                    adnExtraParams["adn"] = 10
                    adnExtraParams["ad_n"] = "自营"
                }
                BiddingFailedType.LossToOwnSlot -> {
                    adnExtraParams["bid_t"] = 1
                    adnExtraParams["adn"] = 9
                    adnExtraParams["ad_n"] = "百度"
                }
                BiddingFailedType.LossToOwnBidding -> {
                    adnExtraParams["bid_t"] = 3
                    adnExtraParams["adn"] = 9
                    adnExtraParams["ad_n"] = "百度"
                }
                else -> {
                }
            }
            adnExtraParams["ad_t"] = 4
            // Seconds, corrected by the server time offset
            adnExtraParams["ad_time"] = System.currentTimeMillis() / 1000 + MediaBaseConstants.localTimeInterval
            // Reason codes are sent as strings. Reasons not listed here map to "900".
            when (biddingFailedData.failedReason) {
                BiddingFailedReason.RequestError -> {
                    adnExtraParams["reason"] = "100"
                }
                BiddingFailedReason.NoPrice -> {
                    adnExtraParams["reason"] = "201"
                }
                BiddingFailedReason.FloorPrice -> {
                    adnExtraParams["reason"] = "202"
                }
                BiddingFailedReason.LowPrice -> {
                    adnExtraParams["reason"] = "203"
                }
                else -> {
                    adnExtraParams["reason"] = "900"
                }
            }
            MediaPrivateLogger.i(classTarget, "上报百青藤激励视频Bidding广告竞价失败: " +
                    "SlotKey=${slotConfig.key}, Price=$price, WinPrice=$winPrice")
            rewardVideoAd?.biddingFail(adnExtraParams) { result, message, extraParams ->
                MediaPrivateLogger.i(classTarget, "百青藤激励视频Bidding广告竞价失败上报结果: " +
                        "Result=$result, Message=$message, ExtraParams=${extraParams?.toJson()}")
            }
        }
    }

    /**
     * Runs on the main thread. Clears the shared lifecycle reward state and marks a show in
     * progress before calling show, so onRewardVerify can build display parameters.
     */
    override fun show(activity: Activity) {
        runMainThread {
            MediaLifecycleCallbacks.resetRewardVideoParams()
            MediaLifecycleCallbacks.rewardVideoShowStatus = true
            rewardVideoAd?.show()
        }
    }

    /**
     * Calls the superclass cleanup first, then drops the SDK object and removes the entry stored
     * by checkMediaParams for this mediaId.
     */
    override fun destroy() {
        super.destroy()
        rewardVideoAd = null
        BQTCommonHelper.removeMediaParams(mediaId)
    }

    /**
     * Builds the SDK ad with a listener bound to this request, applies the slot settings, and
     * starts loading. Every outcome comes back asynchronously through mediaRequestParams.
     */
    fun requestMediaRewardVideo(mediaRequestParams: MediaRequestParams<IMediaRewardVideo>) {
        rewardVideoAd =
            RewardVideoAd(mediaRequestParams.activity, slotConfig.slotId,
                object : RewardVideoAd.RewardVideoAdListener {
                    override fun onAdClick() {
                        MediaPrivateLogger.i(classTarget, "百青藤激励视频广告点击")
                        invokeMediaClickListener()
                        // The click listener always runs. The action report is sent only when
                        // checkClickReportState returns true.
                        if (checkClickReportState()) {
                            MediaReportHelper.reportMediaActionEvent("click",
                                slotConfig, mediaLoaderParams)
                        }
                        MediaCommonHelper.handleShowMediaInfoToast("click",
                            slotConfig, mediaLoaderParams)
                    }

                    override fun onAdClose(playScale: Float) {
                        MediaPrivateLogger.i(classTarget, "百青藤激励视频广告关闭")
                        // Reports whatever awardVerify holds at close. If no reward callback
                        // arrived, that is the current field value.
                        MediaReportHelper.reportMediaRewardVerify(
                            awardVerify, slotConfig, mediaLoaderParams)
                        invokeMediaCloseListener()
                    }

                    // SDK load failures use code -1, and a null message is passed on as an empty
                    // string.
                    override fun onAdFailed(message: String?) {
                        MediaPrivateLogger.e(classTarget, "百青藤激励视频广告请求失败: " +
                                "Message=${message.orEmpty()}")
                        slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                            -1, message)
                        mediaRequestParams.requestResultWrapper(MediaResultProxy(
                            null, -1, message.orEmpty()))
                        destroy()
                    }

                    override fun onAdLoaded() {
                        MediaPrivateLogger.i(classTarget, "百青藤激励视频广告加载成功")
                        // Watching while downloading: the ad is ready as soon as it is loaded
                        if (MediaBaseConstants.mediaGlobalConfig?.rewardVideoWatchWhileDownload == 1 &&
                            checkRewardVideoResult(rewardVideoAd, mediaRequestParams)) {
                            handleRewardVideoResult(mediaRequestParams)
                        }
                    }

                    override fun onAdShow() {
                        MediaPrivateLogger.i(classTarget, "百青藤激励视频广告展示")
                        invokeMediaShowListener()
                        if (checkShowReportState()) {
                            MediaReportHelper.reportMediaActionEvent("show",
                                slotConfig, mediaLoaderParams)
                        }
                        MediaCommonHelper.handleShowMediaInfoToast("show",
                            slotConfig, mediaLoaderParams)
                    }

                    override fun onAdSkip(playScale: Float) {
                        MediaPrivateLogger.i(classTarget, "百青藤激励视频广告跳过: " +
                                "PlayScale=$playScale")
                        // A skip marks the video as completed, just as playCompletion does.
                        mobVideoPlayCompleted = true
                    }

                    override fun onRewardVerify(awardVerify: Boolean,
                                                rewardParams: Map<String, Any>?) {
                        MediaPrivateLogger.i(classTarget, "百青藤激励视频广告奖励回调: " +
                                "AwardVerify=$awardVerify")
                        // Stores the verdict that checkRewardVerify and the close report read
                        // later.
                        this@BQTRewardVideoMedia.awardVerify = awardVerify
                        invokeMediaRewardedListener(awardVerify)
                        // Display parameters are recorded only while show has set the status flag,
                        // and the reset below clears that flag again.
                        if (MediaLifecycleCallbacks.rewardVideoShowStatus) {
                            val showedExtraParams = HashMap<String, Any>()
                            // localTimeInterval is the server offset in seconds, so it is
                            // multiplied by 1000 here to give milliseconds. With an activity time
                            // of 1,000,000 and a corrected now of 1,030,000, the duration is
                            // 30,000.
                            val timeInterval =
                                System.currentTimeMillis() + MediaBaseConstants.localTimeInterval * 1000
                            showedExtraParams["media_display_time"] =
                                MediaLifecycleCallbacks.rewardVideoActivityTime
                            showedExtraParams["media_display_duration"] =
                                timeInterval - MediaLifecycleCallbacks.rewardVideoActivityTime
                            showedExtraParams["media_display_activity"] =
                                MediaLifecycleCallbacks.rewardVideoActivity?.javaClass?.name
                                    .orEmpty()
                            // Stored as JSON under RewardDisplayParams in the slot's showed
                            // extras.
                            slotConfig.mediaShowedExtraParams["RewardDisplayParams"] =
                                showedExtraParams.toJson()
                        }
                        MediaReportHelper.reportMediaRewardReceived(
                            awardVerify, slotConfig, mediaLoaderParams)
                        // Resets the shared lifecycle state so that a later reward cannot reuse
                        // this show's activity time.
                        MediaLifecycleCallbacks.resetRewardVideoParams()
                    }

                    // A failed video cache ends the request with code 40009, even if onAdLoaded
                    // already delivered the ad in watch-while-download mode.
                    override fun onVideoDownloadFailed() {
                        MediaPrivateLogger.e(classTarget, "百青藤激励视频广告缓存失败")
                        slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                            40009,
                            "百青藤激励视频广告视频缓存失败")
                        mediaRequestParams.requestResultWrapper(MediaResultProxy(
                            null, 40009,
                            "百青藤激励视频广告视频缓存失败"))
                        destroy()
                    }

                    override fun onVideoDownloadSuccess() {
                        MediaPrivateLogger.i(classTarget, "百青藤激励视频广告缓存成功")
                        // Used when the flag is not 1, so the ad is delivered only after the video
                        // is cached.
                        if (MediaBaseConstants.mediaGlobalConfig?.rewardVideoWatchWhileDownload != 1 &&
                            checkRewardVideoResult(rewardVideoAd, mediaRequestParams)) {
                            handleRewardVideoResult(mediaRequestParams)
                        }
                    }

                    override fun playCompletion() {
                        MediaPrivateLogger.i(classTarget, "百青藤激励视频广告播放完成")
                        mobVideoPlayCompleted = true
                    }
                }, !MediaBaseConstants.useTextureView)

        // An app sid is set only when the slot has one. Otherwise the SDK keeps its own default.
        if (slotConfig.slotAppId.isNotEmpty()) {
            rewardVideoAd?.setAppSid(slotConfig.slotAppId)
        }
        // Whether a prompt dialog appears on skip is taken from the request parameters.
        rewardVideoAd?.setShowDialogOnSkip(
            mediaRequestParams.slotRequestParams.showPromptDialogWhenSkip)

        // Slot details are passed to the SDK as a JSON string through setExtraInfo.
        val extras = HashMap<String, Any>()
        extras["slot_id"] = slotConfig.slotId
        extras["slot_type"] = slotConfig.slotType
        extras["slot_platform"] = platform
        extras["partner_version"] = MediaNetworkParamsHelper.getPartnerVersionName()

        rewardVideoAd?.setUserId(MediaBaseConstants.partnerUserId.orEmpty())
        rewardVideoAd?.setExtraInfo(extras.toJson())

        // The bid floor is sent only in Bidding mode. It is the same floor that
        // checkRewardVideoResult checks after loading.
        if (mediaLoaderParams.tacticsType == "Bidding") {
            rewardVideoAd?.setBidFloor(mediaLoaderParams.biddingMinimumPrice)
        }

        // Logs the request start time just before load, which begins the asynchronous callbacks
        // above.
        slotConfig.mediaSlotLog?.insertSlotRequestTime()
        rewardVideoAd?.load()
    }
}
