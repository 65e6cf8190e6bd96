/*
 * Wraps a Kuaishou splash-screen ad for the mediation layer. requestMediaSplash loads the ad, and
 * checkSplashResult screens it; in Bidding mode that means recording the price and rejecting a bid
 * under the floor. handleSplashResult then hands this object back through requestResultWrapper.
 * Showing it either attaches the SDK view to a ViewGroup or hands this object to
 * MediaSplashActivity. The SDK interaction listener and an activity lifecycle observer share the
 * clicked, paused, invokeShowCallback and invokeCloseCallback flags, so a repeated SDK callback
 * does not re-fire the show and close listeners. Every failed load path ends in destroy, which
 * clears the ad, the observer and the KSCommonHelper entry.
 */
package com.media.vortex.kuaiShou

import android.annotation.SuppressLint
import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsSplashScreenAd
import com.kwad.sdk.api.model.AdExposureFailedReason
import com.kwad.sdk.api.model.NativeAdExtraData
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.bidding.BiddingFailedData
import com.media.vortex.basic.bean.bidding.BiddingFailedReason
import com.media.vortex.basic.bean.bidding.BiddingFailedType
import com.media.vortex.basic.bean.bidding.BiddingSuccessData
import com.media.vortex.basic.bean.params.inner.MediaLoaderParams
import com.media.vortex.basic.bean.params.inner.MediaRequestParams
import com.media.vortex.basic.constants.MediaBaseVariable
import com.media.vortex.basic.constants.MediaTypeParams
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.lifecycle.MediaActivityLifecycle
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.media.type.splash.IMediaSplash
import com.media.vortex.basic.media.type.splash.MediaSplashProxy
import com.media.vortex.basic.media.type.splash.activity.MediaSplashActivity
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.media.vortex.kuaiShou.helper.KSCommonHelper

/**
 * platform is "KS", and the bidding report methods compare it against the other party's platform
 * to decide whether the premium ratio applies.
 */
@SuppressLint("ViewConstructor")
class KSSplashMedia(override val slotConfig: MediaSlotConfig, override var mediaLoaderParams: MediaLoaderParams) : MediaSplashProxy(slotConfig) {

    /** 日志标识 */

    private val classTarget = KSSplashMedia::class.java.simpleName

    /** 广告对象 */

    private var splashAd: KsSplashScreenAd? = null

    /** 平台类型 */

    override val platform = "KS"

    /** 广告View */

    private var splashView: View? = null

    /** 已点击广告 */

    var clicked = false

    /** 广告页面已暂停 */

    var paused = false

    /** 已调用关闭回调 */

    @Volatile
    var invokeCloseCallback = false

    /** 已调用展示回调 */

    @Volatile
    private var invokeShowCallback = false

    /** 检测结果 */

    private fun checkSplashResult(splashAd: KsSplashScreenAd?, mediaRequestParams: MediaRequestParams<IMediaSplash>): Boolean {
        // Yields true only for a non-null ad that is either not bidding or priced above the floor;
        // every false path has already reported a result and called destroy.
        return splashAd?.run {
            if (mediaLoaderParams.tacticsType == "Bidding") {
                // The params registered here under mediaId are removed again by destroy through
                // KSCommonHelper.removeMediaParams.
                slotConfig.insertBiddingPrice(mediaId, ecpm)
                KSCommonHelper.checkMediaParams(mediaId, this)
                MediaPrivateLogger.i(classTarget, "快手联盟开屏Bidding广告位价格为: SlotKey=${slotConfig.key}, Price=${ecpm}")
                // A zero price is rejected even when the floor is zero; with floor 50, a price of
                // 49 fails with FloorPrice and code 40004, and a price of 50 passes.
                if (slotConfig.biddingPrice == 0 || slotConfig.biddingPrice < mediaLoaderParams.biddingMinimumPrice) {
                    // This loss report goes out before destroy, because destroy nulls splashAd,
                    // and mediaBiddingFailed reports through splashAd.
                    mediaBiddingFailed(BiddingFailedData(BiddingFailedType.LossToOtherPartner, BiddingFailedReason.FloorPrice, mediaLoaderParams.biddingMinimumPrice, ""))
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(40004, "Bidding广告价格未超过底价: Price=${ecpm}")
                    mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(data = null, code = 40004, message = "Bidding广告价格未超过底价: Price=${ecpm}"))
                    // return@run leaves only the run lambda, and false is non-null, so the elvis
                    // branch below is not entered.
                    destroy(); return@run false
                }
            }
            true
        } ?: kotlin.run {
            // Code 40005 marks a missing ad at check time, as distinct from the 40003 used when
            // the load itself returns null.
            mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(data = null, code = 40005, message = "检测广告对象时，广告对象为空"))
            destroy()
            false
        }
    }

    /** 广告逻辑处理 */

    private fun handleSplashResult(mediaRequestParams: MediaRequestParams<IMediaSplash>) {
        // elapsedRealtime is monotonic, so the response stamp is unaffected by wall-clock changes.
        mediaResponseTime = SystemClock.elapsedRealtime()
        slotConfig.mediaSlotLog?.insertSlotRequestSuccess()
        // The caller receives this wrapper rather than the raw SDK ad, so show and the bidding
        // callbacks go through this class.
        mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(data = this))
    }

    /** 插入开屏监听 */

    private fun insertSplashListener(viewGroup: ViewGroup) {
        // Each call builds a fresh view bound to a new listener; if splashAd is null, splashView
        // becomes null and show adds nothing.
        splashView = splashAd?.getView(viewGroup.context, object : KsSplashScreenAd.SplashScreenAdInteractionListener {

            override fun onAdShowStart() {
                MediaPrivateLogger.e(classTarget, "快手联盟开屏广告展示")
                // Both onAdShowStart and onAdShowEnd may deliver the show event, and this flag
                // lets only the first of them report it.
                if (!invokeShowCallback) {
                    invokeShowCallback = true
                    invokeMediaShowListener()
                    if (checkShowReportState()) { MediaReportHelper.reportMediaActionEvent("show", slotConfig, mediaLoaderParams) }
                    MediaCommonHelper.handleShowMediaInfoToast("show", slotConfig, mediaLoaderParams)
                }
            }

            override fun onAdShowError(code: Int, extra: String?) {
                MediaPrivateLogger.e(classTarget, "快手联盟开屏广告展示失败: Code=$code, Message=${extra ?: ""}")
                // A show error is logged and reported only, and neither flag is set, so no close
                // listener fires from here.
                MediaReportHelper.reportSlotException(slotConfig, mediaLoaderParams, code, extra ?: "")
            }

            override fun onAdShowEnd() {
                MediaPrivateLogger.e(classTarget, "快手联盟开屏广告展示完毕")
                if (!invokeShowCallback) {
                    invokeShowCallback = true
                    invokeMediaShowListener()
                    if (checkShowReportState()) { MediaReportHelper.reportMediaActionEvent("show", slotConfig, mediaLoaderParams) }
                    MediaCommonHelper.handleShowMediaInfoToast("show", slotConfig, mediaLoaderParams)
                }
                // While the activity is paused, close is held back; if the user clicked,
                // activityResumed later delivers it.
                if (!paused && !invokeCloseCallback) {
                    invokeCloseCallback = true
                    invokeMediaCloseListener()
                }
            }

            override fun onAdClicked() {
                MediaPrivateLogger.e(classTarget, "快手联盟开屏广告点击")
                // Setting clicked lets activityResumed fire the close listener when the user comes
                // back after the click.
                clicked = true
                invokeMediaClickListener()
                if (checkClickReportState()) { MediaReportHelper.reportMediaActionEvent("click", slotConfig, mediaLoaderParams) }
                MediaCommonHelper.handleShowMediaInfoToast("click", slotConfig, mediaLoaderParams)
            }

            override fun onDownloadTipsDialogShow() {
                MediaPrivateLogger.e(classTarget, "快手联盟开屏广告下载弹窗展示")
            }

            override fun onDownloadTipsDialogCancel() {
                MediaPrivateLogger.e(classTarget, "快手联盟开屏广告下载弹窗取消")
                // Cancelling the download-tips dialog ends the splash in the same way as a skip,
                // under the same paused and once-only guard.
                if (!paused && !invokeCloseCallback) {
                    invokeCloseCallback = true
                    invokeMediaCloseListener()
                }
            }

            override fun onDownloadTipsDialogDismiss() {
                MediaPrivateLogger.e(classTarget, "快手联盟开屏广告下载弹窗关闭")
                if (!paused && !invokeCloseCallback) {
                    invokeCloseCallback = true
                    invokeMediaCloseListener()
                }
            }

            override fun onSkippedAd() {
                MediaPrivateLogger.e(classTarget, "快手联盟开屏广告跳过")
                if (!paused && !invokeCloseCallback) {
                    invokeCloseCallback = true
                    invokeMediaCloseListener()
                }
            }
        })
    }

    override fun checkMediaValidity(): Boolean {
        // The ad counts as usable only when it is loaded, not yet reported as shown, enabled by
        // the SDK and not timed out.
        return splashAd != null && !reportShowed && splashAd?.isAdEnable==true && !checkMediaTimeout()
    }

    override fun destroy() {
        super.destroy()
        // The observer exists only after show ran with an Activity context, hence the safe call.
        mediaActivityLifecycle?.unregisterActivityLifecycle()
        mediaActivityLifecycle = null
        splashAd = null
        KSCommonHelper.removeMediaParams(mediaId)
    }

    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        if (mediaLoaderParams.tacticsType == "Bidding") {
            with(AdExposureFailedReason()) {
                // A KS winner's price is used as is; any other winner's price is raised by the
                // premium ratio and truncated, e.g. 100 with a ratio of 0.1 gives 110.
                val successPrice = if (biddingFailedData.successPlatform == "KS") { biddingFailedData.successPrice } else { (biddingFailedData.successPrice * (1 + MediaBaseVariable.biddingPricePremiumRatio)).toInt() }
                winEcpm = successPrice
                when (biddingFailedData.failedType) {
                    // ADX losses are sent as type 3 with the name "other", own-slot and
                    // own-bidding losses as 1, and other-partner losses as 2; any other type
                    // leaves adnType at its default.
                    BiddingFailedType.LossToADX -> { adnName = "other"; adnType = 3 }
                    BiddingFailedType.LossToOwnBidding -> { adnType = 1 }
                    BiddingFailedType.LossToOwnSlot -> { adnType = 1 }
                    BiddingFailedType.LossToOtherPartner -> {
                        adnType = 2
                        when (biddingFailedData.successPlatform) {
                            "CSJ" -> {  }
                            "BQT" -> {  }
                            "YLH" -> {  }
                        }
                    }
                    else -> {}
                }
                // 1: 未达到底价, 2: 其他原因
                val reason = if (biddingFailedData.failedReason == BiddingFailedReason.FloorPrice) { 1 } else { 2 }
                MediaPrivateLogger.e(classTarget, "上报快手联盟开屏Bidding广告竞价失败: SlotKey=${slotConfig.key}, Price=${price}, WinPrice=${successPrice}")
                // Reason 1 means the floor was not reached and 2 means any other cause; nothing is
                // sent once splashAd has been cleared.
                splashAd?.reportAdExposureFailed(reason, this)
            }
        }
    }

    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        if (mediaLoaderParams.tacticsType == "Bidding") {
            // This local shadows the inherited price with its truncated Int value.
            val price = price.toInt()
            // A non-KS loser's price is lifted to at least price times (1 - ratio); with price 100
            // and a ratio of 0.1, a failed price of 50 becomes 90 and 95 stays 95.
            val lossPrice = if (biddingSuccessData.failedPlatform == "KS") { biddingSuccessData.failedPrice } else { biddingSuccessData.failedPrice.coerceAtLeast((price * (1 - MediaBaseVariable.biddingPricePremiumRatio)).toInt()) }
            MediaPrivateLogger.e(classTarget, "上报快手联盟开屏Bidding广告竞价成功: SlotKey=${slotConfig.key}, Price=${price}, LossPrice=${lossPrice}")
            splashAd?.setBidEcpm(price, lossPrice)
        }
    }

    fun requestMediaSplash(mediaRequestParams: MediaRequestParams<IMediaSplash>) {
        // slotId must parse as a Long, or toLong throws before any request is made; live status
        // and live style are both requested with 1.
        val scene = KsScene.Builder(slotConfig.slotId.toLong()).setNativeAdExtraData(NativeAdExtraData().apply { setShowLiveStatus(1); setShowLiveStyle(1) }).build()
        slotConfig.mediaSlotLog?.insertSlotRequestTime()
        KsAdSDK.getLoadManager()?.loadSplashScreenAd(scene, object : KsLoadManager.SplashScreenAdListener {
            override fun onError(code: Int, message: String?) {
                MediaPrivateLogger.e(classTarget, "快手联盟开屏广告请求失败: Code=$code, Message=${message?:""}")
                // Request failure is logged to the slot log before the caller is notified and the
                // ad is destroyed.
                slotConfig.mediaSlotLog?.insertSlotRequestFailed(code, message)
                mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(data = null, code = code, message = message?:""))
                destroy()
            }
            override fun onRequestResult(number: Int) {
                MediaPrivateLogger.e(classTarget, "快手联盟开屏广告请求填充: Count=$number")
            }
            override fun onSplashScreenAdLoad(splashScreenAd: KsSplashScreenAd?) {
                // A successful callback with a null ad is still treated as a failure, with code
                // 40003.
                if (splashScreenAd == null) {
                    MediaPrivateLogger.e(classTarget, "快手联盟开屏广告请求返回空对象: SlotKey=${slotConfig.key}")
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(40003, "快手联盟开屏广告请求返回空对象")
                    mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(data = null, code = 40003, message = "快手联盟开屏广告请求返回空对象"))
                    destroy()
                } else {
                    // splashAd is assigned before the check so that destroy and mediaBiddingFailed
                    // inside it act on this ad.
                    splashAd = splashScreenAd
                    if (checkSplashResult(splashAd, mediaRequestParams)) { handleSplashResult(mediaRequestParams) }
                }
            }
        })
    }

    /**
     * Created in show and unregistered and cleared in destroy.
     */
    private var mediaActivityLifecycle: MediaActivityLifecycle? = null

    override fun show(viewGroup: ViewGroup) {
        insertSplashListener(viewGroup)
        if (splashView != null) {
            viewGroup.removeAllViews()
            splashView?.apply {
                // A View can have only one parent, and addView throws IllegalStateException if the
                // view is still attached elsewhere.
                if (parent != null && parent is ViewGroup) { (parent as ViewGroup?)?.removeView(this) }
                // The lifecycle observer is created only for an Activity context; without it, a
                // click never leads to a close on resume.
                if (viewGroup.context != null && viewGroup.context is Activity) {
                    mediaActivityLifecycle = object : MediaActivityLifecycle(viewGroup.context as Activity) {
                        override fun activityResumed() { super.activityResumed(); paused = false
                            // Returning to the activity after a click is treated as the end of the
                            // splash, and the close listener fires only once.
                            if (clicked && !invokeCloseCallback) { invokeCloseCallback = true; invokeMediaCloseListener() }
                        }
                        // Setting paused suppresses close in the SDK callbacks until the next
                        // resume.
                        override fun activityPaused() { super.activityPaused(); paused = true }
                    }
                }
                // The ad view is made to fill the container.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                viewGroup.removeAllViews()
                viewGroup.addView(this)
            }
        }
    }

    override fun show(activity: Activity) {
        if (splashAd != null) {
            // This wrapper is stored in the shared MediaTypeParams.splashMediaWrapper before
            // MediaSplashActivity is started; nothing happens if the ad is absent.
            MediaTypeParams.splashMediaWrapper = this
            MediaSplashActivity.startMediaSplashActivity(activity)
        }
    }

    /**
     * The Kuaishou splash provides no extra info map.
     */
    override fun loadMediaExtraInfo(): Map<String, Any>? { return null }
}
