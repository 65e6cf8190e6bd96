/*
 * Connects the GDTAdSdk to the IPlatform contract. initial sets the GlobalSetting privacy and
 * personalization switches from PlatformInitialParams, then starts the SDK asynchronously. On
 * success it registers this instance in MediaBaseConstants.platforms under platformName. The
 * volatile flags initialSuccess and initialing are shared by initial, its start listener and every
 * request method. Each request method builds its YLH media loader only once initialization has
 * succeeded; otherwise it answers the request with code 40001 and reports the slot exception, so
 * initial must finish successfully before ads are requested.
 */
package com.media.vortex.youLiangHui

import com.media.vortex.basic.IPlatform
import com.media.vortex.basic.bean.params.PlatformInitialParams
import com.media.vortex.basic.bean.params.inner.MediaPlatformParams
import com.media.vortex.basic.bean.params.inner.MediaRequestParams
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.media.type.drawFeed.IMediaDrawFeed
import com.media.vortex.basic.media.type.flow.IMediaFlow
import com.media.vortex.basic.media.type.interstitial.IMediaInterstitial
import com.media.vortex.basic.media.type.rewardVideo.IMediaRewardVideo
import com.media.vortex.basic.media.type.splash.IMediaSplash
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.managers.setting.GlobalSetting
import com.qq.e.comm.managers.status.SDKStatus

class YLHPlatform : IPlatform {

    private val classTarget = YLHPlatform::class.java.simpleName

    override val platformName = "YLH"

    /**
     * Read from SDKStatus on every access rather than stored, so it always reflects the integrated
     * SDK.
     */
    override val platformVersion: String
        get() = SDKStatus.getIntegrationSDKVersion()

    /**
     * Volatile because the start listener writes it while initial and the request methods read it,
     * possibly from other threads.
     */
    @Volatile
    override var initialSuccess = false

    /**
     * True only between the start of an initial call and the listener's success or failure
     * callback.
     */
    @Volatile
    override var initialing = false

    /**
     * Initialization passes through three states: not started, initialing, and initialSuccess. The
     * result reaches the caller twice: through platformInitialCallback and through
     * platformInitialParams.invokePlatformInitialCallback with the key "YLH".
     */
    override fun initial(
        mediaPlatformParams: MediaPlatformParams,
        platformInitialParams: PlatformInitialParams,
        platformInitialCallback: ((success: Boolean) -> Unit)?
    ) {
        MediaPrivateLogger.i(classTarget, "初始化优量汇SDK: ${mediaPlatformParams.appId}")
        //防重复初始化
        if (initialSuccess) {
            MediaPrivateLogger.i(classTarget, "优量汇广告SDK已初始化成功，限制再次初始化: PlatformAppId=${mediaPlatformParams.appId}")
            //回调初始化成功提示
            platformInitialCallback?.invoke(true)
            return
        } else if (initialing) {
            // While a start is in flight this call returns without invoking its own
            // platformInitialCallback; only the first caller's callbacks fire when the listener
            // completes.
            MediaPrivateLogger.i(classTarget, "优量汇广告SDK正在初始化，等待SDK初始化成功: PlatformAppId=${mediaPlatformParams.appId}")
            return
        }
        // Set before any SDK call so overlapping initial calls take the early return above.
        initialing = true
        //设置隐私相关开关
        if (platformInitialParams.useDevicePrivacyParams) {
            GlobalSetting.setAgreeReadDeviceId(true)
            GlobalSetting.setAgreeReadAndroidId(true)
            GlobalSetting.setAgreePrivacyStrategy(true)
            GlobalSetting.setEnableCollectAppInstallStatus(true)
            GlobalSetting.setAgreeReadPrivacyInfo(HashMap<String, Boolean>().apply {
                put("cell_id", true)
                put("mac_address", true)
                put("device_id", true)
                put("android_id", true)
                put("oaid", true)
                put("taid", true)
            })
            GlobalSetting.setConvOptimizeInfo(HashMap<String, Boolean>().apply {
                put("hieib", true)
                put("soate", true)
            })
        } else {
            GlobalSetting.setAgreeReadDeviceId(false)
            GlobalSetting.setAgreeReadAndroidId(false)
            GlobalSetting.setAgreePrivacyStrategy(false)
            GlobalSetting.setEnableCollectAppInstallStatus(false)
            GlobalSetting.setAgreeReadPrivacyInfo(HashMap<String, Boolean>().apply {
                put("cell_id", false)
                put("mac_address", false)
                put("device_id", false)
                put("android_id", false)
                put("oaid", false)
                put("taid", false)
            })
            GlobalSetting.setConvOptimizeInfo(HashMap<String, Boolean>().apply {
                put("hieib", false)
                put("soate", false)
            })
        }
        //设置个性化推荐开关
        if (platformInitialParams.limitPersonalizedRecommendation) {
            GlobalSetting.setPersonalizedState(1)
        } else {
            GlobalSetting.setPersonalizedState(0)
        }
        //异步初始化优量汇SDK
        GDTAdSdk.initWithoutStart(MediaBaseConstants.application, mediaPlatformParams.appId)
        // start runs after initWithoutStart has been given the application and appId; the result
        // comes back only through this listener.
        GDTAdSdk.start(object : GDTAdSdk.OnStartListener {
            // e may be null, so the report message falls back to "unknown" in that case.
            override fun onStartFailed(e: Exception?) {
                MediaPrivateLogger.e(classTarget, "优量汇广告SDK初始化失败: Exception=$e")
                //赋值SDK初始化状态
                initialing = false
                initialSuccess = false
                // 回调初始化结果
                platformInitialCallback?.invoke(false)
                MediaCommonHelper.handleMediaException(e)
                // 回调初始化结果
                platformInitialParams.invokePlatformInitialCallback("YLH", false)
                // 汇报SDK初始化失败异常
                MediaReportHelper.reportMediaException(20003, "优量汇广告SDK初始化失败: Exception=${e?.message ?: "unknown"}")
            }

            // The flags are updated before registration and callbacks, so code reacting to the
            // callbacks already sees initialSuccess as true.
            override fun onStartSuccess() {
                MediaPrivateLogger.v(classTarget, "优量汇广告SDK初始化成功")
                //赋值SDK初始化状态
                initialing = false
                initialSuccess = true
                //注册广告平台
                MediaBaseConstants.platforms[platformName] = this@YLHPlatform
                // 回调初始化结果
                platformInitialCallback?.invoke(true)
                // 回调初始化结果
                platformInitialParams.invokePlatformInitialCallback("YLH", true)
            }
        })
    }

    /**
     * The same pattern holds for every request method: if initialSuccess is true, a new loader is
     * built from slotConfig and mediaLoaderParams and handles the whole request. Otherwise no SDK
     * call is made.
     */
    override fun requestDrawFeed(mediaRequestParams: MediaRequestParams<IMediaDrawFeed>) {
        if (initialSuccess) {
            YLHDrawFeedMedia(mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams).requestMediaDrawFeed(mediaRequestParams)
        } else {
            // The failure result carries a null ad, code 40001 and a message naming the ad type,
            // and the same code and message go to reportSlotException.
            mediaRequestParams.requestResultWrapper(MediaResultProxy(null, 40001, "优量汇Draw信息流广告请求失败，优量汇广告SDK未初始化成功就请求广告～"))
            MediaReportHelper.reportSlotException(mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams, 40001, "优量汇Draw信息流广告请求失败，优量汇广告SDK未初始化成功就请求广告～")
        }
    }

    override fun requestFlow(mediaRequestParams: MediaRequestParams<IMediaFlow>) {
        if (initialSuccess) {
            YLHFlowMedia(mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams).requestMediaFlow(mediaRequestParams)
        } else {
            mediaRequestParams.requestResultWrapper(MediaResultProxy(null, 40001, "优量汇信息流广告请求失败，优量汇广告SDK未初始化成功就请求广告～"))
            MediaReportHelper.reportSlotException(mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams, 40001, "优量汇信息流广告请求失败，优量汇广告SDK未初始化成功就请求广告～")
        }
    }

    override fun requestInterstitial(mediaRequestParams: MediaRequestParams<IMediaInterstitial>) {
        if (initialSuccess) {
            YLHInterstitialMedia(mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams).requestMediaInterstitial(mediaRequestParams)
        } else {
            mediaRequestParams.requestResultWrapper(MediaResultProxy(null, 40001, "优量汇插屏广告请求失败，优量汇广告SDK未初始化成功就请求广告～"))
            MediaReportHelper.reportSlotException(mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams, 40001, "优量汇插屏广告请求失败，优量汇广告SDK未初始化成功就请求广告～")
        }
    }

    override fun requestRewardVideo(mediaRequestParams: MediaRequestParams<IMediaRewardVideo>) {
        if (initialSuccess) {
            YLHRewardVideoMedia(mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams).requestMediaRewardVideo(mediaRequestParams)
        } else {
            mediaRequestParams.requestResultWrapper(MediaResultProxy(null, 40001, "优量汇激励视频广告请求失败，优量汇广告SDK未初始化成功就请求广告～"))
            MediaReportHelper.reportSlotException(mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams, 40001, "优量汇激励视频广告请求失败，优量汇广告SDK未初始化成功就请求广告～")
        }
    }

    override fun requestSplash(mediaRequestParams: MediaRequestParams<IMediaSplash>) {
        if (initialSuccess) {
            // Splash is the only loader that also receives the request's activity, in addition to
            // slotConfig and mediaLoaderParams.
            YLHSplashMedia(mediaRequestParams.activity, mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams).requestMediaSplash(mediaRequestParams)
        } else {
            mediaRequestParams.requestResultWrapper(MediaResultProxy(null, 40001, "优量汇开屏广告请求失败，优量汇广告SDK未初始化成功就请求广告～"))
            MediaReportHelper.reportSlotException(mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams, 40001, "优量汇开屏广告请求失败，优量汇广告SDK未初始化成功就请求广告～")
        }
    }

}
