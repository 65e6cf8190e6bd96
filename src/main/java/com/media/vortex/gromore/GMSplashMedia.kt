/*
 * Wraps a GroMore splash ad from the CSJ SDK behind the shared splash proxy. requestMediaSplash
 * builds an AdSlot and starts the load on the main thread. The listener from loadSplashListener
 * reports success only after render succeeds: it stores the ad, attaches the show, click and close
 * callbacks, and hands a MediaResultProxy to the request's result wrapper. A load or render
 * failure reports an error result and calls destroy. A loaded ad is shown either by embedding its
 * view in a ViewGroup or by launching MediaSplashActivity. The SDK close callback and the resume
 * hook share closeCallbackState, so the close listener fires at most once.
 */
package com.media.vortex.gromore

import android.app.Activity
import android.os.SystemClock
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.bidding.BiddingFailedData
import com.media.vortex.basic.bean.bidding.BiddingSuccessData
import com.media.vortex.basic.bean.params.inner.MediaLoaderParams
import com.media.vortex.basic.bean.params.inner.MediaRequestParams
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.constants.MediaTypeParams
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.helper.dp2px
import com.media.vortex.basic.helper.runMainThread
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.lifecycle.MediaActivityLifecycle
import com.media.vortex.basic.helper.resource.MediaResource
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.media.type.splash.IMediaSplash
import com.media.vortex.basic.media.type.splash.MediaSplashProxy
import com.media.vortex.basic.media.type.splash.activity.MediaSplashActivity
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.media.vortex.gromore.helper.GMCommonHelper
import com.media.vortex.gromore.util.transformRequestInformation
import com.media.vortex.gromore.util.transformShowInformation

/**
 * The activity is used only to create the TTAdNative loader; mediaLoaderParams is passed to every
 * action report and toast.
 */
class GMSplashMedia(
    private val activity: Activity,
    override val slotConfig: MediaSlotConfig,
    override var mediaLoaderParams: MediaLoaderParams,
) : MediaSplashProxy(slotConfig) {

    internal val classTarget: String = GMSplashMedia::class.java.simpleName

    /**
     * Set only in onSplashRenderSuccess and cleared in destroy, so while it is null, validity is
     * false and both show overloads do nothing.
     */
    private var splashAd: CSJSplashAd? = null

    /**
     * Set before invoking the close listener, both in the SDK close callback and in the resume
     * hook, so whichever fires first wins and the other is skipped.
     */
    internal var closeCallbackState: Boolean = false

    /**
     * Set on click and read on activity resume, where returning from a clicked ad counts as
     * closing it.
     */
    internal var mediaClickedState: Boolean = false

    override val platform: String = "GM"

    /**
     * Created in show(viewGroup) only when the host context is an Activity, and unregistered in
     * destroy.
     */
    private var mediaActivityLifecycle: MediaActivityLifecycle? = null

    /**
     * Skips the price report when the ad or its mediation manager is missing or no best eCPM is
     * available.
     */
    private fun checkGroMoreSplashMediaPrice() {
        val bestEcpm = splashAd?.mediationManager?.bestEcpm
        if (bestEcpm != null) {
            transformRequestInformation(
                slotConfig,
                "Splash",
                mediaId,
                bestEcpm,
                splashAd?.mediaExtraInfo,
            )
        }
    }

    private fun handleSplashResult(mediaRequestParams: MediaRequestParams<IMediaSplash>) {
        // Uses elapsedRealtime, a monotonic clock that wall-clock changes do not affect.
        mediaResponseTime = SystemClock.elapsedRealtime()

        checkGroMoreSplashMediaPrice()

        // Slot请求成功
        slotConfig.mediaSlotLog?.insertSlotRequestSuccess()
        // Runs after the ad is stored and its listener attached, because the caller may show the
        // ad as soon as it receives this result.
        mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(this))
    }

    private fun insertInterstitialListener() {
        splashAd?.setSplashAdListener(object : CSJSplashAd.SplashAdListener {

            /**
             * 广告点击
             * @param csjSplashAd ad
             */
            override fun onSplashAdClick(csjSplashAd: CSJSplashAd?) {
                MediaPrivateLogger.e(classTarget, "GroMore开屏广告点击")

                mediaClickedState = true

                invokeMediaClickListener()

                // The action report depends on checkClickReportState, while the toast below is
                // shown on every click.
                if (checkClickReportState()) {
                    MediaReportHelper.reportMediaActionEvent(
                        "click",
                        slotConfig,
                        mediaLoaderParams,
                    )
                }

                // 执行Toast信息
                MediaCommonHelper.handleShowMediaInfoToast(
                    "click",
                    slotConfig,
                    mediaLoaderParams,
                )
            }

            /**
             * 广告关闭
             * @param csjSplashAd ad
             * @param type 广告结束类型
             */
            override fun onSplashAdClose(csjSplashAd: CSJSplashAd?, type: Int) {
                MediaPrivateLogger.e(classTarget, "GroMore开屏广告关闭: Type=$type")

                // The resume hook may already have reported the close after a click, so the SDK's
                // own close is ignored in that case.
                if (!closeCallbackState) {
                    closeCallbackState = true

                    invokeMediaCloseListener()
                }
            }

            /**
             * 广告展示
             * @param csjSplashAd ad
             */
            override fun onSplashAdShow(csjSplashAd: CSJSplashAd?) {
                MediaPrivateLogger.e(classTarget, "GroMore开屏广告展示")

                // Uses the eCPM at show time (showEcpm), which is read separately from the
                // bestEcpm reported when the request succeeded.
                transformShowInformation(
                    slotConfig,
                    "Splash",
                    mediaId,
                    splashAd?.mediationManager?.showEcpm,
                    splashAd?.mediaExtraInfo,
                )

                invokeMediaShowListener()

                if (checkShowReportState()) {
                    MediaReportHelper.reportMediaActionEvent(
                        "show",
                        slotConfig,
                        mediaLoaderParams,
                    )
                }

                // 执行Toast信息
                MediaCommonHelper.handleShowMediaInfoToast(
                    "show",
                    slotConfig,
                    mediaLoaderParams,
                )
            }
        })
    }

    internal fun loadSplashListener(
        mediaRequestParams: MediaRequestParams<IMediaSplash>,
    ): TTAdNative.CSJSplashAdListener {
        return object : TTAdNative.CSJSplashAdListener {
            /**
             * No result is delivered here; the request completes only in a render callback, and
             * this parameter is not stored.
             */
            override fun onSplashLoadSuccess(splashAd: CSJSplashAd?) {
                MediaPrivateLogger.e(classTarget, "GroMore开屏广告请求成功，等待开屏广告渲染成功～")
            }

            override fun onSplashLoadFail(error: CSJAdError?) {
                MediaPrivateLogger.e(
                    classTarget,
                    "GroMore开屏广告加载失败: Code=${error?.code ?: -1}, Message=${error?.msg ?: ""}"
                )

                slotConfig.mediaSlotLog?.insertSlotRequestFailed(error?.code ?: -1, error?.msg)

                // A missing error object is reported as code -1 with an empty message.
                mediaRequestParams.requestResultWrapper.invoke(
                    MediaResultProxy(null, error?.code ?: -1, error?.msg ?: "")
                )
                // Releases listeners and removes the cached parameters for this mediaId after the
                // failure has been reported.
                destroy()
            }

            override fun onSplashRenderSuccess(splashAd: CSJSplashAd?) {
                // A render success without an ad object is treated as a failure, logged and
                // returned with the fixed code 40003.
                if (splashAd == null) {
                    MediaPrivateLogger.e(
                        classTarget,
                        "GroMore开屏广告请求返回空对象: SlotKey=${slotConfig.key}"
                    )

                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                        40003,
                        "GroMore开屏广告请求返回空对象"
                    )

                    mediaRequestParams.requestResultWrapper.invoke(
                        MediaResultProxy(
                            null, 40003, "GroMore开屏广告请求返回空对象"
                        )
                    )
                    destroy()

                    return
                }

                MediaPrivateLogger.e(classTarget, "GroMore开屏广告渲染成功～")

                /**
                 * 信息赋值
                 */
                this@GMSplashMedia.splashAd = splashAd

                insertInterstitialListener()

                /**
                 * 回调组装好的开屏广告
                 */
                handleSplashResult(mediaRequestParams)
            }

            override fun onSplashRenderFail(splashAd: CSJSplashAd?, error: CSJAdError?) {
                MediaPrivateLogger.e(
                    classTarget,
                    "GroMore开屏广告渲染失败: Code=${error?.code ?: -1}, Message=${error?.msg ?: ""}"
                )

                slotConfig.mediaSlotLog?.insertSlotRequestFailed(error?.code ?: -1, error?.msg)

                mediaRequestParams.requestResultWrapper.invoke(
                    MediaResultProxy(null, error?.code ?: -1, error?.msg ?: "")
                )
                destroy()
            }
        }
    }

    override fun checkMediaValidity(): Boolean {
        // Ready means all of the following: an ad is present, the mediation manager reports it
        // ready, it has not been shown yet (reportShowed), and it has not timed out.
        return splashAd != null && splashAd?.mediationManager?.isReady == true &&
                !reportShowed && !checkMediaTimeout()
    }

    override fun destroy() {
        super.destroy()

        // Detaching both listeners stops later SDK callbacks from reaching this destroyed
        // instance.
        splashAd?.setSplashAdListener(null)
        splashAd?.setDownloadListener(null)

        mediaActivityLifecycle?.unregisterActivityLifecycle()
        mediaActivityLifecycle = null
        splashAd = null

        // 媒体缓存移除
        GMCommonHelper.removeMediaParams(mediaId)
    }

    override fun loadMediaExtraInfo(): MutableMap<String, Any>? {
        return splashAd?.mediaExtraInfo
    }

    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {

    }

    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {

    }

    fun requestMediaSplash(
        mediaRequestParams: MediaRequestParams<IMediaSplash>,
    ) {
        val ttAdManager = TTAdSdk.getAdManager()

        val nativeAd = ttAdManager.createAdNative(activity)
        // "LOAD" and "PRELOAD" map directly; any other value, including null, becomes UNKNOWN.
        val adSlotBuilder = AdSlot.Builder()
            .setCodeId(slotConfig.slotId)
            .setAdLoadType(
                when (mediaRequestParams.slotRequestParams.mediaLoadType) {
                    "LOAD" -> TTAdLoadType.LOAD
                    "PRELOAD" -> TTAdLoadType.PRELOAD
                    else -> TTAdLoadType.UNKNOWN
                }
            )

        // Defaults to the full screen. The express size is in dp and the image size in pixels, and
        // -1.0f means the caller gave no size. For example, a width of 300f at density 2.0 gives
        // an image width of about 600 px.
        var width = MediaResource.screenWidthDensityPixels
        var height = MediaResource.screenHeightDensityPixels
        var acceptedWidth = MediaResource.screenWidthPixels.toInt()
        var acceptedHeight = MediaResource.screenHeightPixels.toInt()
        if (mediaRequestParams.slotRequestParams.splashViewAcceptedWidth != -1.0f) {
            width = mediaRequestParams.slotRequestParams.splashViewAcceptedWidth
            acceptedWidth = (width).dp2px
        }

        if (mediaRequestParams.slotRequestParams.splashViewAcceptedHeight != -1.0f) {
            height = mediaRequestParams.slotRequestParams.splashViewAcceptedHeight
            acceptedHeight = (height).dp2px
        }

        adSlotBuilder.setExpressViewAcceptedSize(width, height)
        adSlotBuilder.setImageAcceptedSize(acceptedWidth, acceptedHeight)
        // Turns on bid notification and the shake button, asks for detailed ADN load errors, and
        // tags the request with mediaId under vortex_request_id.
        adSlotBuilder.setMediationAdSlot(
            MediationAdSlot.Builder()
                .setBidNotify(true)
                .setSplashShakeButton(true)
                .setExtraObject(
                    "show_adn_load_error_detail",
                    true
                )
                .setExtraObject(
                    "vortex_request_id",
                    mediaId
                )
                .build()
        )

        // The user ID is set only when partnerUserId is non-empty.
        if (MediaBaseConstants.partnerUserId?.isNotEmpty() == true) {
            adSlotBuilder.setUserID(MediaBaseConstants.partnerUserId ?: "")
        }

        // User data is attached only when both partnerUserId and requestExtraData are non-empty.
        if (!MediaBaseConstants.partnerUserId.isNullOrEmpty() &&
            !mediaRequestParams.slotRequestParams.requestExtraData.isNullOrEmpty()
        ) {
            adSlotBuilder.setUserData(mediaRequestParams.slotRequestParams.requestExtraData ?: "")
        }

        // Marks the request start in the slot log before the asynchronous load begins.
        slotConfig.mediaSlotLog?.insertSlotRequestTime()

        // The load is posted to the main thread, and splashFetchDelay is truncated to Int and
        // passed as the SDK's load timeout argument.
        runMainThread {
            nativeAd.loadSplashAd(
                adSlotBuilder.build(),
                loadSplashListener(mediaRequestParams),
                mediaRequestParams.slotRequestParams.splashFetchDelay.toInt()
            )
        }
    }

    override fun show(viewGroup: ViewGroup) {
        // Nothing is shown until render success has supplied a splash view.
        if (splashAd?.splashView == null) {
            return
        }

        // Hooks the host Activity so that, after a click leaves the app and the user returns, the
        // close is reported even if the SDK never calls onSplashAdClose.
        if (viewGroup.context != null && viewGroup.context is Activity) {
            mediaActivityLifecycle = object : MediaActivityLifecycle(
                viewGroup.context as Activity
            ) {
                override fun activityResumed() {
                    super.activityResumed()

                    MediaPrivateLogger.e(
                        classTarget,
                        "GroMore开屏广告Activity页面Resume: ClickStatus=$mediaClickedState"
                    )

                    if (mediaClickedState && !closeCallbackState) {
                        closeCallbackState = true
                        invokeMediaCloseListener()
                    }
                }
            }
        }

        viewGroup.removeAllViews()

        // Detaches the view from any previous parent (clearing that parent entirely), then adds it
        // only if it is really free, because addView on a view that still has a parent throws.
        splashAd?.splashView?.apply {
            // 容错处理：清空开屏视图原有父布局
            if (this.parent != null && this.parent is ViewGroup) {
                (this.parent as? ViewGroup)?.removeAllViews()
            }

            viewGroup.removeAllViews()

            if (this.parent == null) {
                viewGroup.addView(this)
            }
        }
    }

    /**
     * The ad is passed through the static MediaTypeParams.splashMediaWrapper so that
     * MediaSplashActivity can find it; without a loaded ad, no activity is started.
     */
    override fun show(activity: Activity) {
        if (splashAd != null) {
            MediaTypeParams.splashMediaWrapper = this

            MediaSplashActivity.startMediaSplashActivity(activity)
        }
    }
}
