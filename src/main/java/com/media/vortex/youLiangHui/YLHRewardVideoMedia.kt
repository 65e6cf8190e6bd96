/*
 * Wraps one RewardVideoAD from the com.qq.e SDK as a reward-video media for the shared ad
 * framework. requestMediaRewardVideo builds the ad with a listener and starts loading. The first
 * of onADLoad or onVideoCached validates the ad, which includes the floor check under the Bidding
 * tactic, and then returns this object through the request's result wrapper; onError reports the
 * failure and destroys. show sets the shared reward lifecycle state on the main thread. The
 * listener then drives the exposure, click, reward and close reporting, and an exposure starts a
 * background parse of the ad into mediaParserParams.
 */
package com.media.vortex.youLiangHui

import android.app.Activity
import android.os.SystemClock

import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.bidding.BiddingFailedData
import com.media.vortex.basic.bean.bidding.BiddingFailedReason
import com.media.vortex.basic.bean.bidding.BiddingFailedType
import com.media.vortex.basic.bean.bidding.BiddingSuccessData
import com.media.vortex.basic.bean.params.inner.MediaLoaderParams
import com.media.vortex.basic.bean.params.inner.MediaRequestParams
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.constants.MediaBaseVariable
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.helper.runBackgroundThread
import com.media.vortex.basic.helper.runMainThread
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.lifecycle.MediaLifecycleCallbacks
import com.media.vortex.basic.manager.helper.MediaNetworkParamsHelper
import com.media.vortex.basic.manager.parse.MediaParserReport
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.media.type.rewardVideo.IMediaRewardVideo
import com.media.vortex.basic.media.type.rewardVideo.MediaRewardVideoProxy
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.media.vortex.youLiangHui.helper.YLHCommonHelper
import com.media.vortex.youLiangHui.parse.YLHParserRewardVideo
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions
import com.qq.e.comm.util.AdError

import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Construction is internal, so instances come from inside this module and are then loaded through
 * requestMediaRewardVideo.
 */
class YLHRewardVideoMedia internal constructor(slotConfig: MediaSlotConfig, mediaLoaderParams: MediaLoaderParams) : MediaRewardVideoProxy(slotConfig) {

    /**
     * Used as the log tag for every MediaPrivateLogger call in this class.
     */
    private val classTarget = YLHRewardVideoMedia::class.java.simpleName

    override val slotConfig: MediaSlotConfig = slotConfig

    /**
     * Sent to the SDK as slot_platform in the server-side verification data.
     */
    override val platform: String = "YLH"

    override var mediaLoaderParams = mediaLoaderParams

    /**
     * Holds the SDK ad from requestMediaRewardVideo until destroy sets it to null, after which
     * every rewardVideoAd?. call does nothing.
     */
    private var rewardVideoAd: RewardVideoAD? = null

    /**
     * Runs after an exposure that passed checkShowReportState, so mediaParserParams already holds
     * the slot fields added in onADExpose.
     */
    private fun checkParseMediaParams() {
        MediaPrivateLogger.e(classTarget, "处理优量汇信息流广告解析: SlotId=${slotConfig.slotId}, SlotPlatform=${slotConfig.slotPlatform}")
        // The steps run in order on one background task: parse, then verify the price (Bidding
        // only), then notify the status listener, then queue the show report with the parsed
        // fields.
        runBackgroundThread {
            YLHParserRewardVideo.handleParseRewardVideo(rewardVideoAd, mediaParserParams)
            if (mediaLoaderParams.tacticsType == "Bidding") {
                MediaReportHelper.reportMediaPriceVerify(mediaParserParams)
            }
            handleParseMediaComplete()
            reportParserMediaShow()
        }
    }

    // Only the first of onADLoad / onVideoCached delivers the load result
    @Volatile
    private var invokeSuccessCallback = false

    /**
     * Returns true only when the ad exists and, under Bidding, its price clears the floor. On
     * false it has already delivered a failure result and destroyed this media, so the caller must
     * not report success.
     */
    private fun checkRewardVideoResult(rewardVideoAd: RewardVideoAD?, mediaRequestParams: MediaRequestParams<IMediaRewardVideo>): Boolean {
        if (rewardVideoAd == null) {
            mediaRequestParams.requestResultWrapper.invoke(
                MediaResultProxy(null, 40005, "检测广告对象时，广告对象为空")
            )
            destroy()
            return false
        }
        if (mediaLoaderParams.tacticsType == "Bidding") {
            // The ECPM is recorded on the slot and the ad is registered with YLHCommonHelper;
            // destroy removes that registration again.
            slotConfig.insertBiddingPrice(mediaId, rewardVideoAd.ecpm)
            YLHCommonHelper.checkMediaParams(mediaId, rewardVideoAd)
            MediaPrivateLogger.i(classTarget, "广点通激励视频Bidding广告位价格为: SlotKey=${slotConfig.key}, Price=${rewardVideoAd.ecpm}")
            // The stored slot price is compared, not the raw ECPM. For example, with
            // biddingMinimumPrice 500, a biddingPrice of 450 or of 0 is rejected, while 500
            // passes.
            if (slotConfig.biddingPrice == 0 || slotConfig.biddingPrice < mediaLoaderParams.biddingMinimumPrice) {
                slotConfig.mediaSlotLog?.insertSlotRequestFailed(40004, "Bidding广告价格未超过底价: Price=${rewardVideoAd.ecpm}")
                mediaRequestParams.requestResultWrapper.invoke(
                    MediaResultProxy(null, 40004, "Bidding广告价格未超过底价: Price=${rewardVideoAd.ecpm}")
                )
                // The loss notice sends the floor price as the competing price with reason
                // FloorPrice, which maps to lossReason 1 in mediaBiddingFailed.
                mediaBiddingFailed(BiddingFailedData(
                    BiddingFailedType.LossToOtherPartner,
                    BiddingFailedReason.FloorPrice,
                    mediaLoaderParams.biddingMinimumPrice,
                    ""
                ))
                destroy()
                return false
            }
        }
        return true
    }

    /**
     * An ad that has already been shown counts as invalid even when the SDK still reports isValid.
     */
    private fun checkRewardVideoValidity(rewardVideoAD: RewardVideoAD?): Boolean {
        return if (rewardVideoAD == null || rewardVideoAD.hasShown()) {
            false
        } else {
            rewardVideoAD.isValid
        }
    }

    /**
     * A missing media_action_type reads as null, which is not "UNKNOWN", so that case also takes
     * the success branch. Only an explicit "UNKNOWN" yields parse_result false.
     */
    private fun handleParseMediaComplete() {
        MediaPrivateLogger.i(classTarget, "处理优量汇信息流广告解析完成: ${mediaParserParams.toJson()}")
        if (mediaParserParams["media_action_type"] != "UNKNOWN") {
            // Each field is copied only when its key is present, so absent keys leave the
            // VortexImproveParams defaults in place. media_cpm is cast to Int because onADExpose
            // stores slotConfig.price there.
            val pair = VortexImproveParams().run {
                if (mediaParserParams.containsKey("media_app_name")) {
                    appName = mediaParserParams.getOrDefault("media_app_name", "") as String
                }
                if (mediaParserParams.containsKey("media_app_icon")) {
                    appIcon = mediaParserParams.getOrDefault("media_app_icon", "") as String
                }
                if (mediaParserParams.containsKey("media_app_package")) {
                    appPackage = mediaParserParams.getOrDefault("media_app_package", "") as String
                }
                if (mediaParserParams.containsKey("media_action_type")) {
                    actionType = mediaParserParams.getOrDefault("media_action_type", "") as String
                }
                if (mediaParserParams.containsKey("media_slot_platform")) {
                    slotPlatform = mediaParserParams.getOrDefault("media_slot_platform", "") as String
                }
                slotType = "RewardVideo"
                if (mediaParserParams.containsKey("media_cpm")) {
                    slotPrice = mediaParserParams.getOrDefault("media_cpm", 0) as Int
                }
                // The built params are also kept on the media itself, and the pair's first value
                // is always true in this branch.
                mediaImproveParams = this
                true to this
            }
            invokeMediaStatusListener(hashMapOf(
                "parse_result" to pair.first,
                "parse_params" to pair.second
            ))
        } else {
            invokeMediaStatusListener(hashMapOf("parse_result" to false))
        }
    }

    private fun handleRewardVideoResult(mediaRequestParams: MediaRequestParams<IMediaRewardVideo>) {
        // The response time is taken with elapsedRealtime, so it is not affected by wall-clock
        // changes; the timeout check in checkMediaValidity may rely on it.
        mediaResponseTime = SystemClock.elapsedRealtime()
        slotConfig.mediaSlotLog?.insertSlotRequestSuccess()
        mediaRequestParams.requestResultWrapper.invoke(
            MediaResultProxy(this@YLHRewardVideoMedia)
        )
    }

    /**
     * Works on a copy so that event_id and event_type never end up in the shared
     * mediaParserParams. An empty map means nothing was parsed, and then nothing is reported.
     */
    private fun reportParserMediaClick() = runBackgroundThread {
        if (mediaParserParams.isNotEmpty()) {
            val copyParamsMap = ConcurrentHashMap(mediaParserParams)
            copyParamsMap["event_id"] = mediaId
            copyParamsMap["event_type"] = "click"
            MediaParserReport.reportParserMediaParams(copyParamsMap)
        }
    }

    /**
     * Uses the same copy-and-tag pattern as the click report, with event_type "show".
     */
    private fun reportParserMediaShow() = runBackgroundThread {
        if (mediaParserParams.isNotEmpty()) {
            val copyParamsMap = ConcurrentHashMap(mediaParserParams)
            copyParamsMap["event_id"] = mediaId
            copyParamsMap["event_type"] = "show"
            MediaParserReport.reportParserMediaParams(copyParamsMap)
        }
    }

    /**
     * Every condition must hold: an ad is loaded, no show has been reported, the SDK ad is not
     * shown and still valid, and the media has not timed out.
     */
    override fun checkMediaValidity(): Boolean {
        return rewardVideoAd != null && !reportShowed && checkRewardVideoValidity(rewardVideoAd) && !checkMediaTimeout()
    }

    /**
     * awardVerify turns true only in onReward.
     */
    override fun checkRewardVerify(): Boolean {
        return awardVerify
    }

    /**
     * Also called from the failure paths in checkRewardVideoResult and onError, so it must
     * tolerate an ad that was never fully loaded.
     */
    override fun destroy() {
        super.destroy()
        rewardVideoAd = null
        YLHCommonHelper.removeMediaParams(mediaId)
    }

    override fun loadMediaExtraInfo(): Map<String, Any>? = rewardVideoAd?.extraInfo

    /**
     * Sends nothing unless the tactic is Bidding. If another platform won, its price is raised by
     * the premium ratio; for example, successPrice 1000 with a ratio of 0.1 sends winPrice 1100,
     * while a YLH winner's price is sent unchanged.
     */
    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        if (mediaLoaderParams.tacticsType == "Bidding") {
            val paramsMap = HashMap<String, Any>()
            val lossPrice = if (biddingFailedData.successPlatform == "YLH") biddingFailedData.successPrice
            else (biddingFailedData.successPrice * (1 + MediaBaseVariable.biddingPricePremiumRatio)).toInt()
            paramsMap["winPrice"] = lossPrice
            // Failure types map to fixed adnId codes, and a type that is not listed adds no adnId
            // at all.
            when (biddingFailedData.failedType) {
                BiddingFailedType.LossToADX -> paramsMap["adnId"] = 3
                BiddingFailedType.LossToOwnSlot -> paramsMap["adnId"] = 1
                BiddingFailedType.LossToOwnBidding -> paramsMap["adnId"] = 4
                BiddingFailedType.LossToOtherPartner -> paramsMap["adnId"] = 2
                else -> {}
            }
            // LowPrice and FloorPrice share code 1, and any reason that is not listed falls back
            // to 10001, so lossReason is always present.
            when (biddingFailedData.failedReason) {
                BiddingFailedReason.LowPrice -> paramsMap["lossReason"] = 1
                BiddingFailedReason.FloorPrice -> paramsMap["lossReason"] = 1
                BiddingFailedReason.RequestError -> paramsMap["lossReason"] = 2
                BiddingFailedReason.NoCompetition -> paramsMap["lossReason"] = 101
                BiddingFailedReason.Other -> paramsMap["lossReason"] = 10001
                else -> paramsMap["lossReason"] = 10001
            }
            MediaPrivateLogger.e(classTarget, "上报广点通激励视频Bidding广告竞价失败: SlotKey=${slotConfig.key}, Price=$price, WinPrice=$lossPrice")
            rewardVideoAd?.sendLossNotification(paramsMap)
        }
    }

    /**
     * Under Bidding, the reported second price is at least this media's price reduced by the
     * premium ratio. For example, with price 1000, ratio 0.1 and failedPrice 800, the value sent
     * is max(800, 900) = 900. A YLH loser's price is sent unchanged.
     */
    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        if (mediaLoaderParams.tacticsType == "Bidding") {
            val paramsMap = HashMap<String, Any>()
            val secondPrice = if (biddingSuccessData.failedPlatform == "YLH") biddingSuccessData.failedPrice
            else biddingSuccessData.failedPrice.coerceAtLeast((price * (1 - MediaBaseVariable.biddingPricePremiumRatio)).toInt())
            paramsMap["expectCostPrice"] = price
            paramsMap["highestLossPrice"] = secondPrice
            MediaPrivateLogger.e(classTarget, "上报广点通激励视频Bidding广告竞价成功: SlotKey=${slotConfig.key}, Price=$price, LossPrice=$secondPrice")
            rewardVideoAd?.sendWinNotification(paramsMap)
        }
    }

    /**
     * Must run before show, because it creates the ad, attaches verification options and starts
     * loading. The outcome arrives only through the listener callbacks into the request's result
     * wrapper.
     */
    fun requestMediaRewardVideo(mediaRequestParams: MediaRequestParams<IMediaRewardVideo>) {
        rewardVideoAd = RewardVideoAD(
            mediaRequestParams.activity,
            slotConfig.slotId,
            object : RewardVideoADListener {
                override fun onADClick() {
                    MediaPrivateLogger.i(classTarget, "优量汇激励视频广告点击")
                    invokeMediaClickListener()
                    // The click listener fires on every click, but the report and parser click
                    // event run only when checkClickReportState allows them.
                    if (checkClickReportState()) {
                        MediaReportHelper.reportMediaActionEvent("click", slotConfig, mediaLoaderParams)
                        reportParserMediaClick()
                    }
                    MediaCommonHelper.handleShowMediaInfoToast("click", slotConfig, mediaLoaderParams)
                }

                override fun onADClose() {
                    MediaPrivateLogger.i(classTarget, "优量汇激励视频广告关闭")
                    // The verify report is sent on close with whatever awardVerify holds at that
                    // moment, which is false if onReward never fired.
                    MediaReportHelper.reportMediaRewardVerify(awardVerify, slotConfig, mediaLoaderParams)
                    invokeMediaCloseListener()
                }

                override fun onADExpose() {
                    MediaPrivateLogger.i(classTarget, "优量汇激励视频广告曝光")
                    // The slot fields are written into mediaParserParams before
                    // checkParseMediaParams, so the background parse and the later show report
                    // include them.
                    invokeMediaShowListener()
                    if (checkShowReportState()) {
                        mediaParserParams["media_cpm"] = slotConfig.price
                        mediaParserParams["media_slot_id"] = slotConfig.slotId
                        mediaParserParams["media_slot_type"] = slotConfig.slotType
                        mediaParserParams["media_slot_platform"] = slotConfig.slotPlatform
                        MediaReportHelper.reportMediaActionEvent("show", slotConfig, mediaLoaderParams)
                        checkParseMediaParams()
                    }
                    MediaCommonHelper.handleShowMediaInfoToast("show", slotConfig, mediaLoaderParams)
                }

                // onADLoad and onVideoCached share this guarded path, so the result wrapper
                // receives exactly one success or load failure from them, whichever comes first.
                override fun onADLoad() {
                    MediaPrivateLogger.i(classTarget, "优量汇激励视频广告加载成功")
                    if (!invokeSuccessCallback) {
                        invokeSuccessCallback = true
                        if (checkRewardVideoResult(rewardVideoAd, mediaRequestParams)) {
                            handleRewardVideoResult(mediaRequestParams)
                        }
                    }
                }

                override fun onADShow() {
                    MediaPrivateLogger.i(classTarget, "优量汇激励视频广告页面展示")
                }

                override fun onError(error: AdError?) {
                    // A null error is reported as code -1 with an empty message.
                    MediaPrivateLogger.e(classTarget, "优量汇激励视频广告请求失败: Code=${error?.errorCode ?: -1}, Message=${error?.errorMsg ?: ""}")
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(error?.errorCode ?: -1, error?.errorMsg)
                    mediaRequestParams.requestResultWrapper.invoke(
                        MediaResultProxy(null, error?.errorCode ?: -1, error?.errorMsg ?: "")
                    )
                    // Under Bidding, a request error is also sent to the SDK as a loss with reason
                    // RequestError and price 0.
                    if (mediaLoaderParams.tacticsType == "Bidding") {
                        mediaBiddingFailed(BiddingFailedData(
                            BiddingFailedType.LossToOtherPartner,
                            BiddingFailedReason.RequestError,
                            0,
                            ""
                        ))
                    }
                    destroy()
                }

                override fun onReward(params: Map<String, Any>?) {
                    MediaPrivateLogger.i(classTarget, "优量汇激励视频广告奖励发放")
                    awardVerify = true
                    invokeMediaRewardedListener(true)
                    // The timing data is recorded only when show set rewardVideoShowStatus. The
                    // end time is shifted by localTimeInterval seconds: with a start of 10000, a
                    // current time of 15000 and an interval of 2, the duration is 17000 - 10000 =
                    // 7000.
                    if (MediaLifecycleCallbacks.rewardVideoShowStatus) {
                        val paramsMap = HashMap<String, Any>()
                        val endShowTime = System.currentTimeMillis() + (MediaBaseConstants.localTimeInterval * 1000)
                        val startShowTime = MediaLifecycleCallbacks.rewardVideoActivityTime
                        paramsMap["media_display_time"] = startShowTime
                        paramsMap["media_display_duration"] = endShowTime - startShowTime
                        paramsMap["media_display_activity"] = MediaLifecycleCallbacks.rewardVideoActivity?.javaClass?.name ?: ""
                        slotConfig.mediaShowedExtraParams["RewardDisplayParams"] = paramsMap.toJson()
                    }
                    MediaReportHelper.reportMediaRewardReceived(awardVerify, slotConfig, mediaLoaderParams)
                    // Clears the shared lifecycle state after each reward, so the next show starts
                    // from fresh values.
                    MediaLifecycleCallbacks.resetRewardVideoParams()
                }

                override fun onVideoCached() {
                    MediaPrivateLogger.i(classTarget, "优量汇激励视频广告素材缓存成功")
                    if (!invokeSuccessCallback) {
                        invokeSuccessCallback = true
                        if (checkRewardVideoResult(rewardVideoAd, mediaRequestParams)) {
                            handleRewardVideoResult(mediaRequestParams)
                        }
                    }
                }

                override fun onVideoComplete() {
                    MediaPrivateLogger.i(classTarget, "优量汇激励视频广告播放完成")
                }
            },
            !mediaRequestParams.slotRequestParams.videoMutePlay
        )
        // The verification options are attached before loadAD. A null partnerUserId becomes an
        // empty user id, and the custom data is sent as a JSON string.
        rewardVideoAd?.setServerSideVerificationOptions(
            ServerSideVerificationOptions.Builder()
                .setUserId(MediaBaseConstants.partnerUserId ?: "")
                .setCustomData(
                    hashMapOf(
                        "slot_id" to slotConfig.slotId,
                        "slot_type" to slotConfig.slotType,
                        "slot_platform" to platform,
                        "partner_version" to MediaNetworkParamsHelper.getPartnerVersionName()
                    ).toJson()
                ).build()
        )
        // The request time is logged just before loadAD, so any response or failure timing is
        // measured from this point.
        slotConfig.mediaSlotLog?.insertSlotRequestTime()
        rewardVideoAd?.loadAD()
    }

    /**
     * Resets the shared lifecycle fields and sets rewardVideoShowStatus before showAD, which lets
     * onReward know that a display is in progress.
     */
    override fun show(activity: Activity) = runMainThread {
        MediaLifecycleCallbacks.resetRewardVideoParams()
        MediaLifecycleCallbacks.rewardVideoShowStatus = true
        rewardVideoAd?.showAD(activity)
    }

}
