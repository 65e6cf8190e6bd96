package com.media.vortex.chuanShanJia

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.media.vortex.basic.IPlatform
import com.media.vortex.basic.bean.params.PlatformInitialParams
import com.media.vortex.basic.bean.params.inner.MediaPlatformParams
import com.media.vortex.basic.bean.params.inner.MediaRequestParams
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.helper.runMainThread
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.media.IMediaCore
import com.media.vortex.basic.media.type.drawFeed.IMediaDrawFeed
import com.media.vortex.basic.media.type.flow.IMediaFlow
import com.media.vortex.basic.media.type.interstitial.IMediaInterstitial
import com.media.vortex.basic.media.type.rewardVideo.IMediaRewardVideo
import com.media.vortex.basic.media.type.splash.IMediaSplash
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.media.vortex.gromore.GMDrawFeedMedia
import com.media.vortex.gromore.GMFlowMedia
import com.media.vortex.gromore.GMInterstitialMedia
import com.media.vortex.gromore.GMRewardVideoMedia
import com.media.vortex.gromore.GMSplashMedia

/**
 * 穿山甲 (Pangle without mediation): the same SDK as GroMore, started without mediation; its ads are
 * requested and shown by the GroMore media classes.
 */
class CSJPlatform : IPlatform {

    private val classTarget = CSJPlatform::class.java.simpleName

    @Volatile
    override var initialing = false

    @Volatile
    override var initialSuccess = false

    override val platformName: String get() = "CSJ"

    override val platformVersion: String get() = TTAdSdk.getAdManager().sdkVersion

    override fun initial(
        mediaPlatformParams: MediaPlatformParams,
        platformInitialParams: PlatformInitialParams,
        platformInitialCallback: ((success: Boolean) -> Unit)?
    ) {
        if (initialSuccess) {
            platformInitialCallback?.invoke(true)
            return
        }
        if (initialing) return
        initialing = true
        val config = TTAdConfig.Builder()
            .appId(mediaPlatformParams.appId)
            .debug(platformInitialParams.debugMode)
            .useMediation(false)
            .allowShowNotify(platformInitialParams.allowShowNotify)
            .supportMultiProcess(platformInitialParams.supportMultiProcess)
            .build()
        runMainThread {
            TTAdSdk.init(MediaBaseConstants.application, config)
            TTAdSdk.start(object : TTAdSdk.Callback {
                override fun fail(code: Int, message: String?) {
                    MediaPrivateLogger.e(classTarget, "穿山甲广告SDK初始化失败: Code=$code, Message=${message ?: ""}")
                    initialing = false
                    initialSuccess = false
                    platformInitialCallback?.invoke(false)
                    platformInitialParams.invokePlatformInitialCallback(platformName, false)
                }

                override fun success() {
                    initialing = false
                    initialSuccess = true
                    MediaBaseConstants.platforms[platformName] = this@CSJPlatform
                    platformInitialCallback?.invoke(true)
                    platformInitialParams.invokePlatformInitialCallback(platformName, true)
                }
            })
        }
    }

    /** Runs the request when the SDK is ready, else fails it with 40001. */
    private fun <T : IMediaCore> request(mediaRequestParams: MediaRequestParams<T>, name: String, run: () -> Unit) {
        if (TTAdSdk.isSdkReady()) {
            run()
            return
        }
        val message = "穿山甲${name}广告请求失败，穿山甲广告SDK未初始化成功就请求广告～"
        mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(null, 40001, message))
        MediaReportHelper.reportSlotException(mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams, 40001, message)
    }

    override fun requestSplash(mediaRequestParams: MediaRequestParams<IMediaSplash>) = request(mediaRequestParams, "开屏") {
        GMSplashMedia(mediaRequestParams.activity, mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams)
            .requestMediaSplash(mediaRequestParams)
    }

    override fun requestRewardVideo(mediaRequestParams: MediaRequestParams<IMediaRewardVideo>) = request(mediaRequestParams, "激励视频") {
        GMRewardVideoMedia(mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams).requestMediaRewardVideo(mediaRequestParams)
    }

    override fun requestInterstitial(mediaRequestParams: MediaRequestParams<IMediaInterstitial>) = request(mediaRequestParams, "插屏") {
        GMInterstitialMedia(mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams).requestMediaInterstitial(mediaRequestParams)
    }

    override fun requestFlow(mediaRequestParams: MediaRequestParams<IMediaFlow>) = request(mediaRequestParams, "信息流") {
        GMFlowMedia(mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams).requestMediaFlow(mediaRequestParams)
    }

    override fun requestDrawFeed(mediaRequestParams: MediaRequestParams<IMediaDrawFeed>) = request(mediaRequestParams, "Draw信息流") {
        GMDrawFeedMedia(mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams).requestMediaDrawFeed(mediaRequestParams)
    }
}
