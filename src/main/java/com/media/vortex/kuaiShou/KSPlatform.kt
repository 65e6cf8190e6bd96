/*
 * Adapts KsAdSDK to the IPlatform contract. initial builds an SdkConfig from the app id and the
 * initial params, sets the recommendation switches, then calls KsAdSDK.init and start, and records
 * the outcome in two volatile flags. The init callback clears initialing, sets initialSuccess,
 * registers this instance under "KS" in MediaBaseConstants.platforms on success, and reports to
 * both the per-call callback and the params' shared callback. Each request method reads
 * initialSuccess. When it is true, the method builds a fresh per-type media object from the slot
 * config and loader params. Otherwise it fails the request at once with code 40001 and a slot
 * exception report, so initial must succeed before any request reaches the SDK.
 */
package com.media.vortex.kuaiShou

import android.location.Location
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsCustomController
import com.kwad.sdk.api.KsInitCallback
import com.kwad.sdk.api.SdkConfig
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

class KSPlatform : IPlatform { // 快手联盟SDK平台

    @Volatile
    override var initialSuccess = false

    /**
     * True from the start of a config build until either init callback clears it, so a second
     * initial cannot start a parallel init.
     */
    @Volatile
    override var initialing = false

    private val classTarget: String = KSPlatform::class.java.simpleName

    /**
     * The result arrives asynchronously through the callbacks rather than as a return value; the
     * method returns right after KsAdSDK.start.
     */
    override fun initial(
        mediaPlatformParams: MediaPlatformParams,
        platformInitialParams: PlatformInitialParams,
        platformInitialCallback: ((success: Boolean) -> Unit)?
    ) {
        MediaPrivateLogger.i(
            classTarget, "初始化快手联盟广告SDK: ${mediaPlatformParams.appId}"
        )
        // 如果已经初始化成功，直接返回
        if (initialSuccess) {
            MediaPrivateLogger.i(
                classTarget, "快手联盟广告SDK已初始化成功，限制再次初始化: PlatformAppId=${mediaPlatformParams.appId}"
            )
            // A repeat call after success answers true at once, without touching the SDK.
            platformInitialCallback?.invoke(true)
            return
        }
        // 如果正在初始化，直接返回
        if (initialing) {
            MediaPrivateLogger.i(
                classTarget, "快手联盟广告SDK正在初始化，等待SDK初始化成功: PlatformAppId=${mediaPlatformParams.appId}"
            )
            // This call's callback is not stored, so it is never invoked; only the callbacks
            // passed to the in-flight call fire.
            return
        }
        // Set before any SDK call, so a later initial made before the init callback sees the flag
        // and backs off.
        initialing = true
        // useDevicePrivacyParams is the single switch for nearby Wi-Fi reading and most of the
        // controller answers below.
        val builder = SdkConfig.Builder().appId(mediaPlatformParams.appId)
            .debug(platformInitialParams.debugMode)
            .showNotification(platformInitialParams.allowShowNotify)
            .canReadNearbyWifiList(platformInitialParams.useDevicePrivacyParams)
            .customController(object : KsCustomController() {
                // Each answer reads platformInitialParams when the SDK asks, because the anonymous
                // object captures the params object itself.
                override fun canReadLocation(): Boolean {
                    return platformInitialParams.useDevicePrivacyParams
                }

                override fun canUseMacAddress(): Boolean {
                    return platformInitialParams.useDevicePrivacyParams
                }

                override fun canUseNetworkState(): Boolean {
                    return platformInitialParams.useDevicePrivacyParams
                }

                override fun canUseOaid(): Boolean {
                    return platformInitialParams.useDevicePrivacyParams
                }

                override fun canUseStoragePermission(): Boolean {
                    // Storage access is refused whatever useDevicePrivacyParams says.
                    return false
                }

                override fun canUsePhoneState(): Boolean {
                    return platformInitialParams.useDevicePrivacyParams
                }

                @Deprecated("Deprecated in Java")
                override fun getLocation(): Location? {
                    // No location is supplied, even when canReadLocation returns true.
                    return null
                }

                override fun getImei(): String {
                    // A missing IMEI becomes an empty string, because the override must return a
                    // non-null String.
                    return MediaBaseConstants.deviceImei ?: ""
                }

                override fun getImeis(): Array<String> {
                    // Always a one-element array, holding an empty string when no IMEI is known,
                    // never an empty array.
                    return arrayOf(MediaBaseConstants.deviceImei ?: "")
                }

                override fun getOaid(): String {
                    // OAID and Android ID follow the same null-to-empty rule as the IMEI.
                    return MediaBaseConstants.deviceOaid ?: ""
                }

                override fun getAndroidId(): String {
                    return MediaBaseConstants.deviceAndroidId ?: ""
                }

                override fun canReadInstalledPackages(): Boolean {
                    return platformInitialParams.useDevicePrivacyParams
                }

                override fun getInstalledPackages(): MutableList<String> {
                    // Returns an empty list even when canReadInstalledPackages allows reading.
                    return mutableListOf()
                }

                override fun getMacAddress(): String {
                    // The MAC address is empty regardless of canUseMacAddress.
                    return ""
                }
            })
        // The SDK switches turn recommendation on, so a limit flag turns it off; these static setters run before init.
        if (platformInitialParams.limitPersonalizedRecommendation) {
            // With limitPersonalizedRecommendation = true this passes false, and the else branch
            // passes true, so each initial call overwrites the earlier setting.
            KsAdSDK.setPersonalRecommend(false)
        } else {
            KsAdSDK.setPersonalRecommend(true)
        }
        if (platformInitialParams.limitProgrammaticRecommendation) {
            // The programmatic switch follows the same inversion: limitProgrammaticRecommendation
            // = true passes false.
            KsAdSDK.setProgrammaticRecommend(false)
        } else {
            KsAdSDK.setProgrammaticRecommend(true)
        }
        // The callback is attached before build so that it is part of the config; it is the only
        // place the two state flags are finalized.
        builder.setInitCallback(object : KsInitCallback {
            override fun onSuccess() {
                MediaPrivateLogger.v(classTarget, "快手联盟广告SDK初始化成功")
                // The flags change before either callback runs, so a callback that immediately
                // requests an ad already passes the initialSuccess gate.
                initialing = false
                initialSuccess = true
                // Registration happens only on success, under the same key that platformName
                // returns.
                MediaBaseConstants.platforms["KS"] = this@KSPlatform
                platformInitialCallback?.invoke(true)
                platformInitialParams.invokePlatformInitialCallback("KS", true)
            }

            override fun onFail(code: Int, msg: String?) {
                MediaPrivateLogger.e(classTarget, "快手联盟广告SDK初始化失败: Code=$code, Message=${msg ?: ""}")
                // Clearing initialing lets a later initial call try again after a failure.
                initialing = false
                initialSuccess = false
                platformInitialCallback?.invoke(false)
                platformInitialParams.invokePlatformInitialCallback("KS", false)
                // The fixed code 20003 is reported, with the SDK's own code and message folded
                // into the text; a null message becomes empty.
                MediaReportHelper.reportMediaException(
                    20003, "快手联盟广告SDK初始化失败: Code=${code}, Message=${msg ?: ""}"
                )
            }
        })
        val config = builder.build()
        // init receives MediaBaseConstants.application and the built config.
        KsAdSDK.init(MediaBaseConstants.application, config) //initial sdk
        // start is called right after init in the same call, without waiting for the init
        // callback.
        KsAdSDK.start()
    }

    /**
     * The same key as the platforms map entry and the shared initial callback.
     */
    override val platformName: String
        get() = "KS"

    /**
     * Read from the SDK on each access.
     */
    override val platformVersion: String
        get() = KsAdSDK.getSDKVersion()

    /**
     * Each call builds a new KSSplashMedia, and nothing is cached here. On failure the wrapper
     * gets a MediaResultProxy with a null result and code 40001, and the same message goes to the
     * slot report.
     */
    override fun requestSplash(mediaRequestParams: MediaRequestParams<IMediaSplash>) {
        if (initialSuccess) {
            val ksSplashMedia = KSSplashMedia(
                mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams
            )
            ksSplashMedia.requestMediaSplash(mediaRequestParams)
        } else {
            mediaRequestParams.requestResultWrapper.invoke(
                MediaResultProxy(
                    null,
                    40001,
                    "快手联盟开屏广告请求失败，快手联盟广告SDK未初始化成功就请求广告～"
                )
            )
            MediaReportHelper.reportSlotException(
                slotConfig = mediaRequestParams.slotConfig,
                mediaLoaderParams = mediaRequestParams.mediaLoaderParams,
                errorCode = 40001,
                errorMessage = "快手联盟开屏广告请求失败，快手联盟广告SDK未初始化成功就请求广告～"
            )
        }
    }

    /**
     * Same gate as requestSplash, creating a KSDrawFeedMedia per call and using the draw-feed
     * failure message.
     */
    override fun requestDrawFeed(mediaRequestParams: MediaRequestParams<IMediaDrawFeed>) {
        if (initialSuccess) {
            val ksDrawFeedMedia = KSDrawFeedMedia(
                mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams
            )
            ksDrawFeedMedia.requestMediaDrawFeed(mediaRequestParams)
        } else {
            mediaRequestParams.requestResultWrapper.invoke(
                MediaResultProxy(
                    null,
                    40001,
                    "快手联盟Draw信息流广告请求失败，快手联盟广告SDK未初始化成功就请求广告～"
                )
            )
            MediaReportHelper.reportSlotException(
                slotConfig = mediaRequestParams.slotConfig,
                mediaLoaderParams = mediaRequestParams.mediaLoaderParams,
                errorCode = 40001,
                errorMessage = "快手联盟Draw信息流广告请求失败，快手联盟广告SDK未初始化成功就请求广告～"
            )
        }
    }

    /**
     * Same gate, creating a KSFlowMedia per call; an uninitialized SDK yields the flow message
     * with code 40001.
     */
    override fun requestFlow(mediaRequestParams: MediaRequestParams<IMediaFlow>) {
        if (initialSuccess) {
            val ksFlowMedia = KSFlowMedia(
                mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams
            )
            ksFlowMedia.requestMediaFlow(mediaRequestParams)
        } else {
            mediaRequestParams.requestResultWrapper.invoke(
                MediaResultProxy(
                    null,
                    40001,
                    "快手联盟信息流广告请求失败，快手联盟广告SDK未初始化成功就请求广告～"
                )
            )
            MediaReportHelper.reportSlotException(
                slotConfig = mediaRequestParams.slotConfig,
                mediaLoaderParams = mediaRequestParams.mediaLoaderParams,
                errorCode = 40001,
                errorMessage = "快手联盟信息流广告请求失败，快手联盟广告SDK未初始化成功就请求广告～"
            )
        }
    }

    /**
     * Same gate, creating a KSInterstitialMedia per call; the failure path uses the interstitial
     * message.
     */
    override fun requestInterstitial(mediaRequestParams: MediaRequestParams<IMediaInterstitial>) {
        if (initialSuccess) {
            val ksInterstitialMedia = KSInterstitialMedia(
                mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams
            )
            ksInterstitialMedia.requestMediaInterstitial(mediaRequestParams)
        } else {
            mediaRequestParams.requestResultWrapper.invoke(
                MediaResultProxy(
                    null,
                    40001,
                    "快手联盟插屏广告请求失败，快手联盟广告SDK未初始化成功就请求广告～"
                )
            )
            MediaReportHelper.reportSlotException(
                slotConfig = mediaRequestParams.slotConfig,
                mediaLoaderParams = mediaRequestParams.mediaLoaderParams,
                errorCode = 40001,
                errorMessage = "快手联盟插屏广告请求失败，快手联盟广告SDK未初始化成功就请求广告～"
            )
        }
    }

    /**
     * Same gate, creating a KSRewardVideoMedia per call; before a successful initial, the reward
     * video request fails immediately with 40001 and is reported against its slot.
     */
    override fun requestRewardVideo(mediaRequestParams: MediaRequestParams<IMediaRewardVideo>) {
        if (initialSuccess) {
            val ksRewardVideoMedia = KSRewardVideoMedia(
                mediaRequestParams.slotConfig, mediaRequestParams.mediaLoaderParams
            )
            ksRewardVideoMedia.requestMediaRewardVideo(mediaRequestParams)
        } else {
            mediaRequestParams.requestResultWrapper.invoke(
                MediaResultProxy(
                    null,
                    40001,
                    "快手联盟激励视频广告请求失败，快手联盟广告SDK未初始化成功就请求广告～"
                )
            )
            MediaReportHelper.reportSlotException(
                slotConfig = mediaRequestParams.slotConfig,
                mediaLoaderParams = mediaRequestParams.mediaLoaderParams,
                errorCode = 40001,
                errorMessage = "快手联盟激励视频广告请求失败，快手联盟广告SDK未初始化成功就请求广告～"
            )
        }
    }

}
