/*
 * Wraps a splash ad from the Baidu mobads SDK as a MediaSplashProxy. requestMediaSplash builds the
 * request parameters, creates a SplashAd with an interaction listener and loads it. The listener's
 * cache callbacks then settle success or failure through checkSplashResult and handleSplashResult,
 * and each outcome reaches mediaRequestParams.requestResultWrapper. In Bidding mode the loaded
 * eCPM is checked against the minimum price, and mediaBiddingSuccess and mediaBiddingFailed send
 * the auction outcome back through the SDK ad. Three flags, shared by the listener and an
 * activity-lifecycle hook, keep the close listener to at most one call and hold it back once after
 * a click.
 */
package com.media.vortex.baiQingTeng

import android.annotation.SuppressLint
import android.app.Activity
import android.os.SystemClock
import android.view.ViewGroup

import com.baidu.mobads.sdk.api.RequestParameters
import com.baidu.mobads.sdk.api.SplashAd
import com.baidu.mobads.sdk.api.SplashInteractionListener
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
import com.media.vortex.basic.constants.MediaTypeParams
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.common.MediaToastHelper
import com.media.vortex.basic.helper.lifecycle.MediaActivityLifecycle
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.media.type.splash.IMediaSplash
import com.media.vortex.basic.media.type.splash.MediaSplashProxy
import com.media.vortex.basic.media.type.splash.activity.MediaSplashActivity
import com.media.vortex.basic.private_.MediaPrivateLogger

/**
 * Adapter for one splash ad request; an instance holds at most one SplashAd, and after destroy
 * that field is null, so every later SDK call made through splashAd?. does nothing.
 */
@SuppressLint("ViewConstructor")
class BQTSplashMedia(
    private val activity: Activity, slotConfig: MediaSlotConfig, mediaLoaderParams: MediaLoaderParams
) : MediaSplashProxy(slotConfig) {
    // 类名标识
    private val classTarget: String = BQTSplashMedia::class.java.simpleName

    // 广告平台标识
    override val platform: String = "BQT"

    // 广告对象
    private var splashAd: SplashAd? = null
    /**
     * Created only in show(ViewGroup) when the container's context is an Activity; destroy
     * unregisters it and clears it.
     */
    private var mediaActivityLifecycle: MediaActivityLifecycle? = null

    // 平台广告参数
    override var mediaLoaderParams: MediaLoaderParams = mediaLoaderParams

    // 平台广告配置
    override val slotConfig: MediaSlotConfig = slotConfig

    // 广告点击状态
    private var mediaClickedState: Boolean = false

    // 关闭回调状态
    private var closeCallbackState: Boolean = false

    // 是否执行Close回调
    private var canInvokeClose: Boolean = true

    /**
     * Returns true when the loaded ad may be delivered. Outside Bidding, only a null ad fails. In
     * Bidding, a null or empty ecpmLevel counts as price 0. For example, if
     * slotConfig.biddingPrice is read as 850 after the insert and the minimum is 1000, the ad is
     * rejected with 40004. On every false path the caller's result callback gets a null ad, and
     * the object is destroyed.
     */
    private fun checkSplashResult(
        splashAd: SplashAd?, mediaRequestParams: MediaRequestParams<IMediaSplash>
    ): Boolean {
        if (splashAd != null) {
            if (mediaLoaderParams.tacticsType == "Bidding") {
                // The SDK reports price as a string, so it is parsed into an Int before it is
                // recorded for this mediaId.
                val ecpmMinePrice = if (splashAd.ecpmLevel.isNullOrEmpty()) {
                    0
                } else {
                    Integer.parseInt(splashAd.ecpmLevel ?: "0")
                }

                slotConfig.insertBiddingPrice(mediaId, ecpmMinePrice)

                BQTCommonHelper.checkMediaParams(mediaId, splashAd)

                MediaPrivateLogger.i(
                    classTarget,
                    "百青藤开屏Bidding广告位价格为: SlotKey=${slotConfig.key}, Price=${splashAd.ecpmLevel}"
                )

                // The check reads slotConfig.biddingPrice after insertBiddingPrice, not
                // ecpmMinePrice directly; a zero price is rejected even when the minimum is zero.
                if (slotConfig.biddingPrice == 0 || slotConfig.biddingPrice < mediaLoaderParams.biddingMinimumPrice) {
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                        40004, "Bidding广告价格未超过底价: Price=${splashAd.ecpmLevel}"
                    )

                    mediaRequestParams.requestResultWrapper.invoke(
                        MediaResultProxy(
                            null, 40004, "Bidding广告价格未超过底价: Price=${splashAd.ecpmLevel}"
                        )
                    )

                    // 竞价失败回调
                    mediaBiddingFailed(
                        BiddingFailedData(
                            BiddingFailedType.LossToOtherPartner,
                            BiddingFailedReason.FloorPrice,
                            mediaLoaderParams.biddingMinimumPrice,
                            ""
                        )
                    )

                    destroy()
                    return false
                }
            }
        } else {
            // A null ad in this path writes nothing to mediaSlotLog, unlike the floor-price path.
            mediaRequestParams.requestResultWrapper.invoke(
                MediaResultProxy(
                    null, 40005, "检测广告对象时，广告对象为空"
                )
            )

            destroy()
            return false
        }
        return true
    }

    /**
     * Final success step. mediaResponseTime uses the monotonic elapsed-realtime clock, so changes
     * to the wall clock do not move it. The slot log is written before the result callback runs.
     */
    private fun handleSplashResult(mediaRequestParams: MediaRequestParams<IMediaSplash>) {
        mediaResponseTime = SystemClock.elapsedRealtime()

        slotConfig.mediaSlotLog?.insertSlotRequestSuccess()

        // 广告请求成功
        mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(this))
    }

    /**
     * 检测广告是否有效
     * @return Boolean 广告是否有效
     */
    override fun checkMediaValidity(): Boolean {
        // All four conditions must hold. Once a show has been reported, or the timeout check
        // trips, the ad is never valid again, even if the SDK still says it is ready.
        return if (splashAd != null && !reportShowed && splashAd?.isReady == true && !checkMediaTimeout()) {
            // 广告对象存在，没有上报过展示事件，开屏广告为准备就绪状态，并且没有超时
            true
        } else {
            false
        }
    }

    /**
     * 销毁广告以及广告对象
     */
    override fun destroy() {
        // Parent cleanup runs first, then the lifecycle hook, then the SDK ad, then the params
        // that BQTCommonHelper stored for this mediaId in checkSplashResult. Every failure path in
        // this class ends here.
        super.destroy()

        mediaActivityLifecycle?.unregisterActivityLifecycle()
        mediaActivityLifecycle = null

        splashAd?.destroy()
        splashAd = null

        // BQT开屏广告销毁时，移除当前广告对象对应的MediaParams
        BQTCommonHelper.removeMediaParams(mediaId)
    }

    /**
     * Bidding竞价失败时，向平台上报竞败结果
     *
     * @param biddingFailedData Bidding竞败上报数据
     */
    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        // 检测是否命中Bidding竞价规则
        if (mediaLoaderParams.tacticsType == "Bidding") {
            // Does nothing unless tacticsType is Bidding. A LinkedHashMap keeps the keys in
            // insertion order when the SDK receives them.
            val valueParams = linkedMapOf<String, Any>()
            // 快手平台之外的胜出价格按加价比例上浮后上报
            val successPrice = if (biddingFailedData.successPlatform == "KS") {
                // A win by "KS" is reported at its raw price. Any other winner's price is scaled
                // by 1 + ratio and truncated; for example, 1000 with a ratio of 0.1 is reported as
                // 1100.
                biddingFailedData.successPrice
            } else {
                (biddingFailedData.successPrice * (1 + MediaBaseVariable.biddingPricePremiumRatio)).toInt()
            }
            valueParams["ecpm"] = successPrice
            // bid_t, adn and ad_n depend on whom the ad lost to. For a failedType outside the four
            // listed, none of the three is set, and only ecpm, ad_t, ad_time and reason are sent.
            when (biddingFailedData.failedType) {
                BiddingFailedType.LossToADX -> {
                    // 竞败给ADX
                    valueParams["bid_t"] = 1
                    valueParams["adn"] = 10
                    valueParams["ad_n"] = "自营"
                }

                BiddingFailedType.LossToOwnSlot -> {
                    // 竞败给本平台广告位
                    valueParams["bid_t"] = 1
                    valueParams["adn"] = 9
                    valueParams["ad_n"] = "百度"
                }

                BiddingFailedType.LossToOwnBidding -> {
                    // 竞败给本平台Bidding广告位
                    valueParams["bid_t"] = 3
                    valueParams["adn"] = 9
                    valueParams["ad_n"] = "百度"
                }

                BiddingFailedType.LossToOtherPartner -> {
                    // 竞败给其他平台
                    valueParams["bid_t"] = 1
                    // The platform codes match the platform values used by the adapters, including
                    // this class's own "BQT"; an unknown or empty code falls back to adn 10.
                    when (biddingFailedData.successPlatform) {
                        "CSJ" -> {
                            valueParams["adn"] = 1
                            valueParams["ad_n"] = "穿山甲"
                        }

                        "YLH" -> {
                            valueParams["adn"] = 2
                            valueParams["ad_n"] = "广点通"
                        }

                        "KS" -> {
                            valueParams["adn"] = 3
                            valueParams["ad_n"] = "快手"
                        }

                        "BQT" -> {
                            valueParams["adn"] = 9
                            valueParams["ad_n"] = "百度"
                        }

                        else -> {
                            valueParams["adn"] = 10
                            valueParams["ad_n"] = "自营"
                        }
                    }
                }

                else -> {

                }
            }

            // The same ad_t value is sent in both the loss and the win report.
            valueParams["ad_t"] = 4

            // 当前时间戳(秒)
            valueParams["ad_time"] =
                (System.currentTimeMillis() / 1000).plus(MediaBaseConstants.localTimeInterval)

            // 竞败原因
            when (biddingFailedData.failedReason) {
                BiddingFailedReason.NoPrice -> {
                    // 没有价格
                    valueParams["reason"] = "201"
                }

                BiddingFailedReason.LowPrice -> {
                    // 价格过低，未中标
                    valueParams["reason"] = "203"
                }

                BiddingFailedReason.FloorPrice -> {
                    // 比底价低
                    valueParams["reason"] = "202"
                }

                BiddingFailedReason.RequestError -> {
                    // 请求出错
                    valueParams["reason"] = "100"
                }

                else -> {
                    // 其他原因
                    valueParams["reason"] = "900"
                }
            }

            MediaPrivateLogger.i(
                classTarget,
                "上报百青藤开屏Bidding广告竞价失败: SlotKey=${slotConfig.key}, Price=$price, WinPrice=$successPrice"
            )

            // If the ad was already destroyed, the safe call skips the report and this log line
            // never appears; the callback only logs the SDK's answer.
            splashAd?.biddingFail(valueParams) { result, message, extraParams ->
                MediaPrivateLogger.i(
                    classTarget,
                    "百青藤开屏Bidding广告竞价失败上报结果: Result=$result, Message=$message, ExtraParams=${extraParams?.toJson()}"
                )
            }
        }
    }

    /**
     * Bidding竞价成功时，向平台上报竞胜结果
     *
     * @param biddingSuccessData Bidding竞胜上报数据
     */
    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        // 检测是否命中Bidding竞价规则
        if (mediaLoaderParams.tacticsType == "Bidding") {
            // Win report, only in Bidding mode. Unlike the loss report, bid_t here depends on the
            // losing side's tactics type, not on a failure type.
            val valueParams = linkedMapOf<String, Any>()
            // 竞败方不是百青藤时，上报价格不低于本广告位价格按加价比例下调后的值
            val failedPrice = if (biddingSuccessData.failedPlatform == "BQT") {
                biddingSuccessData.failedPrice
            } else {
                // The reported losing price is raised to at least this ad's own price scaled down
                // by the ratio. With price 1000, ratio 0.1 and a losing bid of 500, ecpm is
                // max(500, 900) = 900. When the loser is "BQT", the raw 500 is sent.
                biddingSuccessData.failedPrice.coerceAtLeast(
                    (price * (1 - MediaBaseVariable.biddingPricePremiumRatio)).toInt()
                )
            }
            valueParams["ecpm"] = failedPrice

            when (biddingSuccessData.failedPlatform) {
                "CSJ" -> {
                    valueParams["adn"] = 1
                    valueParams["ad_n"] = "穿山甲"
                }

                "YLH" -> {
                    valueParams["adn"] = 2
                    valueParams["ad_n"] = "广点通"
                }

                "KS" -> {
                    valueParams["adn"] = 3
                    valueParams["ad_n"] = "快手"
                }

                "BQT" -> {
                    valueParams["adn"] = 9
                    valueParams["ad_n"] = "百度"
                }

                else -> {
                    valueParams["adn"] = 10
                    valueParams["ad_n"] = "自营"
                }
            }

            valueParams["ad_t"] = 4

            // 当前时间戳(秒)
            valueParams["ad_time"] =
                (System.currentTimeMillis() / 1000).plus(MediaBaseConstants.localTimeInterval)

            // 竞败方为Parallel策略时为1，否则为3
            if (biddingSuccessData.failedTacticsType == "Parallel") {
                // A losing side in Parallel mode gets bid_t 1; every other tactics type, including
                // a null one, gets 3.
                valueParams["bid_t"] = 1
            } else {
                valueParams["bid_t"] = 3
            }

            MediaPrivateLogger.i(
                classTarget,
                "上报百青藤开屏Bidding广告竞价成功: SlotKey=${slotConfig.key}, Price=$price, LossPrice=$failedPrice"
            )

            splashAd?.biddingSuccess(valueParams) { result, message, extraParams ->
                MediaPrivateLogger.i(
                    classTarget,
                    "百青藤开屏Bidding广告竞价成功上报结果: Result=$result, Message=$message, ExtraParams=${extraParams?.toJson()}"
                )
            }
        }
    }

    /**
     * 百青藤开屏广告请求
     */
    fun requestMediaSplash(mediaRequestParams: MediaRequestParams<IMediaSplash>) {
        // Extras are passed as string pairs. The SDK's timeout extra takes the slot's
        // splashFetchDelay.
        val splashAdParamsBuilder = RequestParameters.Builder()

        if (mediaLoaderParams.tacticsType == "Bidding") {
            // 设置竞价底价
            splashAdParamsBuilder.setBidFloor(mediaLoaderParams.biddingMinimumPrice)
        }

        splashAdParamsBuilder.addExtra(
            "timeout", mediaRequestParams.slotRequestParams.splashFetchDelay.toString()
        )

        // 添加Builder拓展字段，统一以键值对的形式传递
        splashAdParamsBuilder.addExtra("displayDownloadInfo", true.toString())
        // With loadAfterCacheEnd set, success is handled in onAdCacheSuccess, not onADLoaded,
        // which only logs.
        splashAdParamsBuilder.addExtra("loadAfterCacheEnd", true.toString())

        if (mediaRequestParams.slotRequestParams.forceShowDownloadDialog) {
            // use_dialog_frame always gets an explicit value and mirrors forceShowDownloadDialog.
            splashAdParamsBuilder.addExtra("use_dialog_frame", true.toString())
        } else {
            splashAdParamsBuilder.addExtra("use_dialog_frame", false.toString())
        }

        // The listener below reads and writes this instance's fields and the outer splashAd, so
        // its callbacks see whatever state destroy or show left behind.
        this.splashAd = SplashAd(activity,
            slotConfig.slotId,
            splashAdParamsBuilder.build(),
            object : SplashInteractionListener {
                override fun onAdPresent() {

                }

                override fun onADLoaded() {
                    MediaPrivateLogger.e(classTarget, "百青藤开屏广告请求成功，等待广告位素材下载成功")
                }

                override fun onAdCacheSuccess() {
                    MediaPrivateLogger.e(classTarget, "百青藤开屏广告物料缓存成功")

                    if (mediaLoaderParams.tacticsType == "Bidding") {
                        // Only Bidding mode runs the price and null check; in other modes a cache
                        // success goes straight to handleSplashResult.
                        if (!checkSplashResult(splashAd, mediaRequestParams)) {
                            return
                        }
                    }

                    handleSplashResult(mediaRequestParams)
                }

                override fun onAdCacheFailed() {
                    MediaPrivateLogger.e(classTarget, "百青藤开屏广告物料缓存失败")

                    // A cache failure is logged as 40009, passed on as a null result, and the ad
                    // is destroyed, so no later show is possible.
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                        40009, "百青藤开屏广告素材缓存失败"
                    )

                    mediaRequestParams.requestResultWrapper.invoke(
                        MediaResultProxy(
                            null, 40009, "百青藤开屏广告素材缓存失败"
                        )
                    )

                    destroy()
                }

                override fun onAdExposed() {
                    MediaPrivateLogger.e(classTarget, "百青藤开屏广告展示")

                    // The show listener fires on every exposure callback, while the action report
                    // is gated by checkShowReportState.
                    invokeMediaShowListener()

                    if (checkShowReportState()) {
                        MediaReportHelper.reportMediaActionEvent("show", slotConfig, mediaLoaderParams)
                    }

                    MediaCommonHelper.handleShowMediaInfoToast("show", slotConfig, mediaLoaderParams)
                }

                override fun onAdClick() {
                    // A click arms the deferral: canInvokeClose becomes false, so the next
                    // dismiss, landing-page close or activity resume only re-arms it instead of
                    // closing.
                    mediaClickedState = true
                    canInvokeClose = false

                    MediaPrivateLogger.e(classTarget, "百青藤开屏广告点击")

                    invokeMediaClickListener()

                    if (checkClickReportState()) {
                        MediaReportHelper.reportMediaActionEvent("click", slotConfig, mediaLoaderParams)
                    }

                    MediaCommonHelper.handleShowMediaInfoToast("click", slotConfig, mediaLoaderParams)
                }

                override fun onAdDismissed() {
                    MediaPrivateLogger.e(classTarget, "百青藤开屏广告关闭：${mediaClickedState} : ${canInvokeClose}")

                    // Traced: after a click, onAdDismissed only resets canInvokeClose to true. A
                    // later onLpClosed, or a resume while mediaClickedState is true, then calls
                    // the close listener. closeCallbackState is never reset, so at most one close
                    // is delivered.
                    if (canInvokeClose) {
                        if (!closeCallbackState) {
                            // 广告关闭时，当前无广告正在展示状态
                            closeCallbackState = true

                            MediaPrivateLogger.e(classTarget, "百青藤开屏广告执行广告关闭：${mediaClickedState}")

                            invokeMediaCloseListener()
                        }
                    } else {
                        // 可以执行Close回调
                        canInvokeClose = true
                    }
                }

                // Same rule as onAdDismissed, so whichever of the two arrives second after a click
                // delivers the close.
                override fun onLpClosed() {
                    MediaPrivateLogger.e(classTarget, "百青藤开屏广告落地页关闭：${mediaClickedState} : ${canInvokeClose}")

                    if (canInvokeClose) {
                        if (!closeCallbackState) {
                            // 广告关闭时，当前无广告正在展示状态
                            closeCallbackState = true

                            MediaPrivateLogger.e(classTarget, "百青藤开屏广告执行广告关闭：${mediaClickedState}")

                            invokeMediaCloseListener()
                        }
                    } else {
                        // 可以执行Close回调
                        canInvokeClose = true
                    }
                }

                // A skip ignores canInvokeClose and closes at once, subject only to the once-only
                // flag.
                override fun onAdSkip() {
                    if (!closeCallbackState) {
                        // 广告跳过时，当前无广告正在展示状态
                        closeCallbackState = true

                        MediaPrivateLogger.e(classTarget, "百青藤开屏广告执行广告关闭：${mediaClickedState}")

                        invokeMediaCloseListener()
                    }
                }

                override fun onAdFailed(message: String?) {
                    MediaPrivateLogger.e(classTarget, "百青藤开屏广告请求失败: Message=${message ?: ""}")

                    // SDK load failures are recorded with code -1 and the SDK's message; the
                    // callback gets "" when the message is null.
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(-1, message)

                    mediaRequestParams.requestResultWrapper.invoke(
                        MediaResultProxy(
                            null, -1, message ?: ""
                        )
                    )

                    destroy()
                }
            })

        // The app id is set only when the slot config supplies one.
        if (slotConfig.slotAppId.isNotEmpty()) {
            splashAd?.setAppSid(slotConfig.slotAppId)
        }

        if (mediaLoaderParams.tacticsType == "Bidding") {
            // 设置竞价底价
            splashAd?.setBidFloor(mediaLoaderParams.biddingMinimumPrice)
        }

        // The request time is recorded before load(), so it comes before any listener callback.
        slotConfig.mediaSlotLog?.insertSlotRequestTime()

        splashAd?.load()
    }

    /**
     * 将开屏广告展示在传入的容器中，展示前会清空容器内的视图
     */
    override fun show(viewGroup: ViewGroup) {
        // Without an ad, nothing happens and the container is left untouched.
        if (splashAd != null) {
            // The resume hook is installed only for Activity contexts. It is what closes the ad
            // when the user returns after a click and no SDK callback delivered the close.
            if (viewGroup.context != null && viewGroup.context is Activity) {
                mediaActivityLifecycle =
                    object : MediaActivityLifecycle(viewGroup.context as Activity) {
                        override fun activityResumed() {
                            super.activityResumed()
                            MediaPrivateLogger.e(
                                classTarget,
                                "百青藤开屏广告Activity页面Resume：${mediaClickedState} : ${canInvokeClose}"
                            )

                            // A resume without any click never closes; a resume while closing is
                            // deferred only re-arms canInvokeClose.
                            if (mediaClickedState && canInvokeClose) {
                                if (!closeCallbackState) {
                                    // 广告关闭时，当前无广告正在展示状态
                                    closeCallbackState = true

                                    invokeMediaCloseListener()
                                }
                            } else if (!canInvokeClose) {
                                // 可以执行Close回调
                                canInvokeClose = true
                            }
                        }
                    }
            }

            // 传入装载广告的容器
            viewGroup.removeAllViews()
            // The container is cleared first, so the ad becomes its only child.
            splashAd?.show(viewGroup)
        }
    }

    /**
     * 开屏广告展示时，通过startMediaSplashActivity启动开屏广告展示页面
     */
    override fun show(activity: Activity) {
        // The wrapper is assigned to MediaTypeParams.splashMediaWrapper before MediaSplashActivity
        // is started; with no ad, only a toast is shown.
        if (splashAd != null) {
            MediaTypeParams.splashMediaWrapper = this
            MediaSplashActivity.startMediaSplashActivity(activity)
        } else {
            MediaToastHelper.showPromptToast("开屏广告对象为空，百青藤开屏广告展示失败！")
        }
    }

    /**
     * 返回平台对象的扩展参数
     *
     * @return Map<String, Any> 扩展参数
     */
    override fun loadMediaExtraInfo(): Map<String, Any>? {
        // This adapter supplies no extra info and always returns null.
        return null
    }
}
