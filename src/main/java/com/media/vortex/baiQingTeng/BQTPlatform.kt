/*
 * Adapts the Baidu Mobads SDK to the IPlatform contract. initial configures and starts the SDK
 * once, tracking progress in two volatile flags, and on success registers this instance in
 * MediaBaseConstants.platforms. The supported request methods share one pattern. If initialSuccess
 * is still false, they answer the request's requestResultWrapper with a null-data MediaResultProxy
 * carrying code 40001 and report a slot exception; otherwise they hand the whole request to a
 * per-format BQT media class. Draw-feed requests are always rejected with code 40008. Callers
 * therefore need initial to report success before any ad request can go through.
 */
package com.media.vortex.baiQingTeng

import androidx.annotation.Keep
import com.baidu.mobads.sdk.api.AdSettings
import com.baidu.mobads.sdk.api.BDAdConfig
import com.baidu.mobads.sdk.api.BDDialogParams
import com.baidu.mobads.sdk.api.MobadsPermissionSettings
import com.media.vortex.basic.IPlatform
import com.media.vortex.basic.bean.params.PlatformInitialParams
import com.media.vortex.basic.bean.params.inner.MediaPlatformParams
import com.media.vortex.basic.bean.params.inner.MediaRequestParams
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.media.type.drawFeed.IMediaDrawFeed
import com.media.vortex.basic.media.type.flow.IMediaFlow
import com.media.vortex.basic.media.type.interstitial.IMediaInterstitial
import com.media.vortex.basic.media.type.rewardVideo.IMediaRewardVideo
import com.media.vortex.basic.media.type.splash.IMediaSplash
import com.media.vortex.basic.private_.MediaPrivateLogger

class BQTPlatform : IPlatform {

    private val classTarget: String = BQTPlatform::class.java.simpleName

    @Volatile
    override var initialSuccess = false

    /**
     * True from just before the SDK builder runs until the init listener fires; while it is set,
     * further initial calls return early, so only the first caller's callbacks hear the outcome.
     */
    @Volatile
    override var initialing = false

    /**
     * 平台名称
     */
    override val platformName: String = "BQT"

    /**
     * 获取平台版本号
     *
     * @return 平台版本号
     */
    override val platformVersion: String
        get() = AdSettings.getSDKVersion()

    /**
     * 初始化百青藤广告SDK
     *
     * @param mediaPlatformParams 初始化广告平台SDK的参数
     *
     * @param platformInitialParams 初始化平台参数
     *
     * @param platformInitialCallback 平台SDK初始化结果回调
     */
    @Keep
    override fun initial(
        mediaPlatformParams: MediaPlatformParams,
        platformInitialParams: PlatformInitialParams,
        platformInitialCallback: ((success: Boolean) -> Unit)?
    ) {
        MediaPrivateLogger.i(classTarget, "初始化百青藤广告SDK: ${mediaPlatformParams.appId}")
        // An SDK that has already initialized answers true at once without being configured again,
        // so repeated initial calls only log and call back.
        if (initialSuccess) {
            MediaPrivateLogger.i(classTarget, "百青藤广告SDK已初始化成功，限制再次初始化: PlatformAppId=${mediaPlatformParams.appId}")
            platformInitialCallback?.invoke(true)
            return
        } else if (initialing) {
            // This caller's platformInitialCallback is not invoked on this path; the result
            // reaches only the callbacks passed by the call that started initialization.
            MediaPrivateLogger.i(classTarget, "百青藤广告SDK正在初始化，等待SDK初始化成功: PlatformAppId=${mediaPlatformParams.appId}")
            return
        }
        // Marked before the config is built so that any initial call arriving during setup takes
        // the early-return path above.
        initialing = true
        // Builds and starts the SDK with the app id, dialog style, channel, debug flag and WeChat
        // app id; both extra params receive useDevicePrivacyParams as the text "true" or "false",
        // because Boolean.toString yields exactly those.
        BDAdConfig.Builder()
            .setAppsid(mediaPlatformParams.appId)
            .setDialogParams(                       // 自定义弹出的dialog样式
                BDDialogParams.Builder()
                    .setDlDialogType(0)           // 配置dialog的类型
                    .setDlDialogAnimStyle(3)        // 配置弹出Dialog的动画

                    .build()
            )
            .putExtraParam(
                "pk_change_rc", // 控制二方SDK 是否使用设备信息调起
                platformInitialParams.useDevicePrivacyParams.toString()
            )
            .putExtraParam(
                "mi_market_rc",  // 小米渠道 设备信息授权管控
                platformInitialParams.useDevicePrivacyParams.toString()
            )
            .setDebug(platformInitialParams.debugMode)
            .setChannelId(platformInitialParams.channel)
            .setWXAppid(platformInitialParams.weChartId)
            .setBDAdInitListener(object : BDAdConfig.BDAdInitListener {
                // Both flags are cleared so a later initial call can retry from scratch; the
                // direct callback hears false first, then the params-level callback keyed by
                // platformName, and a media exception with code 20003 is reported.
                override fun fail() {
                    initialing = false
                    initialSuccess = false
                    MediaPrivateLogger.e(classTarget, "百青藤广告SDK初始化失败")
                    platformInitialCallback?.invoke(false)
                    platformInitialParams.invokePlatformInitialCallback(platformName, false)
                    MediaReportHelper.reportMediaException(20003, "百青藤广告SDK初始化失败")
                }

                // The instance is put into the shared platforms map under "BQT" before the flags
                // flip, so by the time initialSuccess reads true the map already holds this
                // platform.
                override fun success() {
                    MediaBaseConstants.platforms.put(platformName, this@BQTPlatform)
                    initialing = false
                    initialSuccess = true
                    MediaPrivateLogger.i(classTarget, "百青藤广告SDK初始化成功")
                    platformInitialCallback?.invoke(true)
                    platformInitialParams.invokePlatformInitialCallback(platformName, true)
                }
            })
            .build(MediaBaseConstants.application)
            .init()
        // The permission switches run right after init() returns, not inside the listener, so they
        // are applied whether or not initialization later succeeds; each one follows
        // useDevicePrivacyParams except external storage, which is always switched off.
        MobadsPermissionSettings.setPermissionAppList(platformInitialParams.useDevicePrivacyParams) //软件安装列表
        MobadsPermissionSettings.setPermissionReadDeviceID(platformInitialParams.useDevicePrivacyParams) //电话状态
        MobadsPermissionSettings.setPermissionLocation(platformInitialParams.useDevicePrivacyParams) //地理位置
        MobadsPermissionSettings.setPermissionStorage(false) //写入外部存储
        MobadsPermissionSettings.setPermissionOAID(platformInitialParams.useDevicePrivacyParams) //oaid
        MobadsPermissionSettings.setPermissionAppUpdate(platformInitialParams.useDevicePrivacyParams) //应用更新列表
        MobadsPermissionSettings.setPermissionDeviceInfo(platformInitialParams.useDevicePrivacyParams) //设备信息
        MobadsPermissionSettings.setPermissionRunningApp(platformInitialParams.useDevicePrivacyParams) // 正在运行App列表
        // Passes limitPersonalizedRecommendation straight through: true limits personalized ads,
        // false allows them.
        if (platformInitialParams.limitPersonalizedRecommendation) {
            MobadsPermissionSettings.setLimitPersonalAds(true)
        } else {
            MobadsPermissionSettings.setLimitPersonalAds(false)
        }
    }

    /**
     * 请求DRAW信息流广告
     *
     * @param mediaRequestParams 广告请求参数
     */
    override fun requestDrawFeed(mediaRequestParams: MediaRequestParams<IMediaDrawFeed>) {
        // Rejected unconditionally, even after a successful initialization: the caller gets code
        // 40008 with null data and the same code is reported against the slot.
        mediaRequestParams.requestResultWrapper.invoke(
            MediaResultProxy(
                data = null,
                code = 40008,
                message = "百青藤广告SDK暂不支持Draw信息流广告～"
            )
        )
        MediaReportHelper.reportSlotException(
            mediaRequestParams.slotConfig,
            mediaRequestParams.mediaLoaderParams,
            40008,
            "百青藤广告SDK暂不支持Draw信息流广告～"
        )
    }

    /**
     * 请求信息流广告
     *
     * @param mediaRequestParams 广告请求参数
     */
    override fun requestFlow(mediaRequestParams: MediaRequestParams<IMediaFlow>) {
        // Without a successful initialization the caller gets a null-data result with code 40001
        // and the same failure is reported for the slot; the return below keeps any media object
        // from being created.
        if (!initialSuccess) {
            mediaRequestParams.requestResultWrapper.invoke(
                MediaResultProxy(
                    data = null,
                    code = 40001,
                    message = "百青藤信息流广告请求失败，百青藤广告SDK未初始化成功就请求广告～"
                )
            )
            MediaReportHelper.reportSlotException(
                mediaRequestParams.slotConfig,
                mediaRequestParams.mediaLoaderParams,
                40001,
                "百青藤信息流广告请求失败，百青藤广告SDK未初始化成功就请求广告～"
            )
            return
        }
        // A fresh BQTFlowMedia is built per request from the slot config and loader params and is
        // given the full request params.
        BQTFlowMedia(mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams).requestMediaFlow(mediaRequestParams)
    }

    /**
     * 请求插屏广告
     *
     * @param mediaRequestParams 广告请求参数
     */
    override fun requestInterstitial(mediaRequestParams: MediaRequestParams<IMediaInterstitial>) {
        // Same gate-then-delegate shape as requestFlow; only the message text and the media class
        // differ, and the code stays 40001.
        if (!initialSuccess) {
            mediaRequestParams.requestResultWrapper.invoke(
                MediaResultProxy(
                    data = null,
                    code = 40001,
                    message = "百青藤插屏广告请求失败，百青藤广告SDK未初始化成功就请求广告～"
                )
            )
            MediaReportHelper.reportSlotException(
                mediaRequestParams.slotConfig,
                mediaRequestParams.mediaLoaderParams,
                40001,
                "百青藤插屏广告请求失败，百青藤广告SDK未初始化成功就请求广告～"
            )
            return
        }
        BQTInterstitialMedia(mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams).requestMediaInterstitial(mediaRequestParams)
    }

    /**
     * 请求激励视频广告
     *
     * @param mediaRequestParams 广告请求参数
     */
    override fun requestRewardVideo(mediaRequestParams: MediaRequestParams<IMediaRewardVideo>) {
        // Same 40001 gate as the other formats; past it a new BQTRewardVideoMedia receives the
        // request.
        if (!initialSuccess) {
            mediaRequestParams.requestResultWrapper.invoke(
                MediaResultProxy(
                    data = null,
                    code = 40001,
                    message = "百青藤激励视频广告请求失败，百青藤广告SDK未初始化成功就请求广告～"
                )
            )
            MediaReportHelper.reportSlotException(
                mediaRequestParams.slotConfig,
                mediaRequestParams.mediaLoaderParams,
                40001,
                "百青藤激励视频广告请求失败，百青藤广告SDK未初始化成功就请求广告～"
            )
            return
        }
        BQTRewardVideoMedia(mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams).requestMediaRewardVideo(mediaRequestParams)
    }

    /**
     * 请求开屏广告
     *
     * @param mediaRequestParams 广告请求参数
     */
    override fun requestSplash(mediaRequestParams: MediaRequestParams<IMediaSplash>) {
        // Same 40001 gate as the other formats before the splash request is built.
        if (!initialSuccess) {
            mediaRequestParams.requestResultWrapper.invoke(
                MediaResultProxy(
                    data = null,
                    code = 40001,
                    message = "百青藤开屏广告请求失败，百青藤广告SDK未初始化成功就请求广告～"
                )
            )
            MediaReportHelper.reportSlotException(
                mediaRequestParams.slotConfig,
                mediaRequestParams.mediaLoaderParams,
                40001,
                "百青藤开屏广告请求失败，百青藤广告SDK未初始化成功就请求广告～"
            )
            return
        }
        // Splash is the only format whose media object also receives the request's activity.
        BQTSplashMedia(mediaRequestParams.activity, mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams).requestMediaSplash(
            mediaRequestParams
        )
    }
}
