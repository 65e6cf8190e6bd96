/*
 * Adapts the GroMore ad SDK to the IPlatform contract. It builds an SDK config from the platform
 * and init params, starts the SDK on the main thread, and hands each of five ad types to its own
 * loader class. The initialing and initialSuccess flags are set by initial and by the SDK start
 * callbacks, and they keep a second start from being issued. The request methods check
 * TTAdSdk.isSdkReady() instead of those flags. If an ad is requested before the SDK is ready, the
 * caller gets a result with no ad, code 40001 and a slot exception report.
 */
package com.media.vortex.gromore

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.TTLocation
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.media.vortex.basic.IPlatform
import com.media.vortex.basic.bean.params.PlatformInitialParams
import com.media.vortex.basic.bean.params.inner.MediaPlatformParams
import com.media.vortex.basic.bean.params.inner.MediaRequestParams
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.helper.runMainThread
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.media.type.drawFeed.IMediaDrawFeed
import com.media.vortex.basic.media.type.flow.IMediaFlow
import com.media.vortex.basic.media.type.interstitial.IMediaInterstitial
import com.media.vortex.basic.media.type.rewardVideo.IMediaRewardVideo
import com.media.vortex.basic.media.type.splash.IMediaSplash
import com.media.vortex.basic.private_.MediaPrivateLogger
import org.json.JSONObject

//广告平台实现类，实现广告平台SDK初始化接口和广告请求接口
class GMPlatform : IPlatform {

    // 设置平台名称
    override val platformName: String get() = "GM"
    // 获取 GroMore 平台的 SDK 版本号
    override val platformVersion: String
        get() {
            // Asks the SDK's ad manager on every access and falls back to an empty string when
            // getAdManager returns null.
            return TTAdSdk.getAdManager()?.sdkVersion ?: ""
        }
    // 表示平台是否初始化成功
    @Volatile
    override var initialSuccess = false
    // 表示平台是否正在初始化
    @Volatile
    override var initialing = false
    // 保存配置构建器对象
    private var builder: TTAdConfig.Builder? = null
    // 获取日志打印的TAG
    private val classTarget: String = GMPlatform::class.java.simpleName

    //初始化媒体配置
    private fun initialMediaConfig(mediaPlatformParams: MediaPlatformParams, platformInitialParams: PlatformInitialParams): TTAdConfig.Builder {
        //控制是否使用设备隐私参数
        MediaPrivateLogger.e(classTarget, "GroMore广告SDK初始化: UseDevicePrivacyParams=${platformInitialParams.useDevicePrivacyParams}")
        //构建并返回 GroMore 广告配置对象
        return TTAdConfig.Builder()
            .appId(mediaPlatformParams.appId) //媒体ID
            .debug(platformInitialParams.debugMode) //是否打印输出调试日志
            .useMediation(true) //是否采用三方聚合，GroMore传true
            .allowShowNotify(platformInitialParams.allowShowNotify) //是否允许SDK弹出通知栏
            .titleBarTheme(-1) //落地页主题
            .supportMultiProcess(platformInitialParams.supportMultiProcess) //是否多进程
            .customController(object : TTCustomController() {
                //控制是否允许获取设备应用列表
                override fun alist(): Boolean {
                    // alist, isCanUseAndroidId, isCanUseLocation, isCanUsePhoneState and
                    // isCanUseWifiState all return the same useDevicePrivacyParams flag, so that
                    // one switch grants or denies all of them together.
                    return platformInitialParams.useDevicePrivacyParams
                }
                //控制是否允许获取 ANDROD_ID
                override fun isCanUseAndroidId(): Boolean {
                    return platformInitialParams.useDevicePrivacyParams
                }
                //获取 ANDROD_ID 的值
                override fun getAndroidId(): String {
                    // The stored id is handed over whatever the permission flag says; a null value
                    // in MediaBaseConstants becomes an empty string.
                    return MediaBaseConstants.deviceAndroidId ?: ""
                }
                //控制是否允许获取地理位置信息
                override fun isCanUseLocation(): Boolean {
                    return platformInitialParams.useDevicePrivacyParams
                }
                //获取地理位置信息
                override fun getTTLocation(): TTLocation? {
                    // No location object is supplied, even when isCanUseLocation returns true.
                    return null
                }
                //控制是否允许获取 IMEI
                override fun isCanUsePhoneState(): Boolean {
                    return platformInitialParams.useDevicePrivacyParams
                }
                //获取 IMEI 的值
                override fun getDevImei(): String {
                    // A null IMEI in MediaBaseConstants is passed on as an empty string, whatever
                    // the permission flag says.
                    return MediaBaseConstants.deviceImei ?: ""
                }
                //控制 SDK 在外部存储上写入数据
                override fun isCanUseWriteExternal(): Boolean {
                    // External storage writes are refused whatever the privacy flag says.
                    return false
                }
                //控制是否允许获取 WiFi 状态
                override fun isCanUseWifiState(): Boolean {
                    return platformInitialParams.useDevicePrivacyParams
                }
                //获取 OAID 的值
                override fun getDevOaid(): String {
                    // A null OAID in MediaBaseConstants is passed on as an empty string.
                    return MediaBaseConstants.deviceOaid ?: ""
                }
                //获取 MAC 地址
                override fun getMacAddress(): String {
                    // The MAC address is always reported as an empty string.
                    return ""
                }
                //用户隐私配置信息
                override fun userPrivacyConfig(): Map<String, Any> {
                    // Builds a new map on each call. Five entries follow the privacy flag, set to
                    // "1" when it is true and "0" when it is false. The last three are fixed at
                    // "0" whatever the flag is, so turning on useDevicePrivacyParams does not
                    // change them.
                    val privacyConfig = mutableMapOf<String, Any>()
                    privacyConfig["cell_id"] = if (platformInitialParams.useDevicePrivacyParams) "1" else "0"
                    privacyConfig["device_id"] = if (platformInitialParams.useDevicePrivacyParams) "1" else "0"
                    privacyConfig["android_id"] = if (platformInitialParams.useDevicePrivacyParams) "1" else "0"
                    privacyConfig["mac_address"] = if (platformInitialParams.useDevicePrivacyParams) "1" else "0"
                    privacyConfig["installUninstallListen"] = if (platformInitialParams.useDevicePrivacyParams) "1" else "0"
                    privacyConfig["mipaddr"] = "0"
                    privacyConfig["wipaddr"] = "0"
                    privacyConfig["mcod"] = "0"
                    return privacyConfig
                }
            })
            .also {
                //响应后直接下载的网络类型
                if (MediaBaseConstants.autoDownloadNetworkType.isNotEmpty()) it.directDownloadNetworkType(*transformation(MediaBaseConstants.autoDownloadNetworkType))
                //用户画像
                if (platformInitialParams.userCharacteristicValue.isNotEmpty()) it.data(platformInitialParams.userCharacteristicValue)
                //解析本地平台配置
                var localParams: JSONObject? = null
                // Only a non-empty localPlatformConfig is parsed. Invalid JSON is caught, passed
                // to the common exception handler and logged, so a bad config does not stop
                // initialization; it just leaves localParams null.
                try {
                    if (platformInitialParams.localPlatformConfig.isNotEmpty()) localParams = JSONObject(platformInitialParams.localPlatformConfig)
                } catch (throwable: Throwable) {
                    MediaCommonHelper.handleMediaException(throwable)
                    MediaPrivateLogger.e(classTarget, "GroMore配置解析异常: ${throwable.message}")
                }
                // The mediation config is attached only when parsing produced an object, so empty
                // or malformed input leaves the builder with no custom local config.
                if (localParams != null) it.setMediationConfig(MediationConfig.Builder().setCustomLocalConfig(localParams).build())
            }
    }

    //转换网络类型，未知类型保持为0
    private fun transformation(networkTypes: IntArray): IntArray {
        // Returns a new empty array for empty input. Otherwise the output has the same length and
        // order as the input.
        if (networkTypes.isEmpty()) return intArrayOf()
        val mediationTypes = IntArray(networkTypes.size)
        // Each code is mapped on its own, and any code outside 1 to 5 becomes 0. For example, [1,
        // 5, 9] becomes [2, 1, 0].
        networkTypes.forEachIndexed { index, networkType ->
            mediationTypes[index] = when (networkType) {
                1 -> 2
                2 -> 3
                3 -> 5
                4 -> 4
                5 -> 1
                else -> 0
            }
        }
        return mediationTypes
    }
    /**
     * 初始化平台 SDK，可以传递一个回调函数，用于获取初始化结果
     *
     * @param mediaPlatformParams 平台初始化参数对象，包含平台初始化所需的参数信息
     * @param platformInitialParams 平台初始化参数对象，包含平台初始化所需的参数信息
     * @param platformInitialCallback 初始化结果回调函数，参数为初始化结果（true表示成功，false表示失败）
     */
    override fun initial(mediaPlatformParams: MediaPlatformParams, platformInitialParams: PlatformInitialParams, platformInitialCallback: ((Boolean) -> Unit)?) {
        MediaPrivateLogger.i(classTarget, "初始化GroMore广告SDK: ${mediaPlatformParams.appId}")
        //平台已经初始化成功，不在执行初始化，直接返回第三方广告平台初始化结果
        if (initialSuccess) {
            // If a start has already succeeded, the callback is answered true at once and no SDK
            // call is made.
            MediaPrivateLogger.i(classTarget, "GroMore广告SDK已初始化成功，限制再次初始化: PlatformAppId=${mediaPlatformParams.appId}")
            platformInitialCallback?.invoke(true)
            return
        }
        //平台正在初始化中，不在执行初始化
        if (initialing) {
            // If a start is in progress, this call returns without invoking its own callback. Only
            // the callbacks passed to the call that began the start receive the result.
            MediaPrivateLogger.i(classTarget, "GroMore广告SDK正在初始化，等待SDK初始化成功: PlatformAppId=${mediaPlatformParams.appId}")
            return
        }
        //设置平台正在初始化状态
        initialing = true
        //平台未初始化成功且不在初始化中，进行第三方广告平台初始化
        if (builder == null) builder = initialMediaConfig(mediaPlatformParams = mediaPlatformParams, platformInitialParams = platformInitialParams)
        // The builder is created only on the first attempt and is kept after a failure, so a retry
        // reuses the first call's params even when different ones are passed. Reading it through
        // let gives the main-thread lambda a non-null builder.
        builder?.let {
            //在主线程发起初始化
            runMainThread {
                //平台初始化
                TTAdSdk.init(MediaBaseConstants.application, it.build())
                // start is issued right after init in the same main-thread task. Its callback
                // settles both flags, which is why initialing stays true until fail or success
                // runs.
                TTAdSdk.start(object : TTAdSdk.Callback {
                    //平台启动失败回调
                    override fun fail(code: Int, message: String?) {
                        MediaPrivateLogger.e(classTarget, "GroMore广告SDK初始化失败: Code=$code, Message=${message ?: ""}")
                        // Clearing initialing lets a later initial call try again with the cached
                        // builder. The failure goes first to the direct callback, then to the
                        // params' callback tagged "GM", and is finally reported with code 20003
                        // and no slot.
                        initialing = false //设置平台初始化失败
                        initialSuccess = false //设置平台初始化失败
                        platformInitialCallback?.invoke(false)
                        platformInitialParams.invokePlatformInitialCallback("GM", false)
                        //上报汇总错误数据
                        MediaReportHelper.reportSlotException(slotConfig = null, mediaLoaderParams = null, errorCode = 20003, errorMessage = "GroMore广告SDK初始化失败: Code=$code, Message=${message ?: ""}")
                    }
                    //平台启动成功回调
                    override fun success() {
                        MediaPrivateLogger.v(classTarget, "GroMore广告SDK初始化成功: PluginVersion=${TTAdSdk.getAdManager()?.pluginVersion}")
                        initialing = false //设置平台初始化成功
                        initialSuccess = true //设置平台初始化成功
                        // The instance is registered in MediaBaseConstants.platforms under "GM"
                        // before either callback runs, so code that reacts to the callbacks can
                        // already find it there.
                        MediaBaseConstants.platforms["GM"] = this@GMPlatform
                        platformInitialCallback?.invoke(true)
                        platformInitialParams.invokePlatformInitialCallback("GM", true)
                    }
                })
            }
        }
    }

    /**
     * 请求媒体 Draw 流广告。
     *
     * @param mediaRequestParams 媒体广告请求参数对象，包含广告配置信息
     */
    override fun requestDrawFeed(mediaRequestParams: MediaRequestParams<IMediaDrawFeed>) {
        //第三方广告平台初始化成功才会请求广告
        if (TTAdSdk.isSdkReady()) {
            // Readiness comes from TTAdSdk.isSdkReady(), not from initialSuccess. Each request
            // builds a new GMDrawFeedMedia from the slot config and loader params and gives it the
            // whole request object, result wrapper included.
            val mediaDrawFeed = GMDrawFeedMedia(slotConfig = mediaRequestParams.slotConfig, mediaLoaderParams = mediaRequestParams.mediaLoaderParams)
            mediaDrawFeed.requestMediaDrawFeed(mediaRequestParams)
        } else {
            // When the SDK is not ready, the caller is answered synchronously with a
            // MediaResultProxy that holds no ad, code 40001 and a message. The same code and
            // message are then reported against the slot.
            mediaRequestParams.requestResultWrapper.invoke(
                MediaResultProxy<IMediaDrawFeed>(
                    null,
                    40001,
                    "GroMoreDraw信息流广告请求失败，GroMore广告SDK未初始化成功就请求广告～"
                )
            )
            MediaReportHelper.reportSlotException(
                slotConfig = mediaRequestParams.slotConfig,
                mediaLoaderParams = mediaRequestParams.mediaLoaderParams,
                errorCode = 40001,
                errorMessage = "GroMoreDraw信息流广告请求失败，GroMore广告SDK未初始化成功就请求广告～"
            )
        }
    }

    /**
     * 请求媒体信息流广告。
     *
     * @param mediaRequestParams 媒体广告请求参数对象，包含广告配置信息
     */
    override fun requestFlow(mediaRequestParams: MediaRequestParams<IMediaFlow>) {
        //第三方广告平台初始化成功才会请求广告
        if (TTAdSdk.isSdkReady()) {
            // Uses the same readiness gate as the draw-feed request and creates a new GMFlowMedia
            // for each call.
            val mediaFlow = GMFlowMedia(slotConfig = mediaRequestParams.slotConfig, mediaLoaderParams = mediaRequestParams.mediaLoaderParams)
            mediaFlow.requestMediaFlow(mediaRequestParams)
        } else {
            // Follows the same failure path as requestDrawFeed: a result with no ad and code
            // 40001, then a slot report with the same message.
            mediaRequestParams.requestResultWrapper.invoke(
                MediaResultProxy<IMediaFlow>(
                    null,
                    40001,
                    "GroMore信息流广告请求失败，GroMore广告SDK未初始化成功就请求广告～"
                )
            )
            MediaReportHelper.reportSlotException(
                slotConfig = mediaRequestParams.slotConfig,
                mediaLoaderParams = mediaRequestParams.mediaLoaderParams,
                errorCode = 40001,
                errorMessage = "GroMore信息流广告请求失败，GroMore广告SDK未初始化成功就请求广告～"
            )
        }
    }

    /**
     * 请求媒体插屏广告。
     *
     * @param mediaRequestParams 媒体广告请求参数对象，包含广告配置信息
     */
    override fun requestInterstitial(mediaRequestParams: MediaRequestParams<IMediaInterstitial>) {
        //第三方广告平台初始化成功才会请求广告
        if (TTAdSdk.isSdkReady()) {
            // Creates a new GMInterstitialMedia for each request, only once the SDK reports it is
            // ready.
            val mediaInterstitial = GMInterstitialMedia(slotConfig = mediaRequestParams.slotConfig, mediaLoaderParams = mediaRequestParams.mediaLoaderParams)
            mediaInterstitial.requestMediaInterstitial(mediaRequestParams)
        } else {
            // Answers the caller first with a result that holds no ad and code 40001, then reports
            // the same message for the slot.
            mediaRequestParams.requestResultWrapper.invoke(
                MediaResultProxy<IMediaInterstitial>(
                    null,
                    40001,
                    "GroMore插屏广告请求失败，GroMore广告SDK未初始化成功就请求广告～"
                )
            )
            MediaReportHelper.reportSlotException(
                slotConfig = mediaRequestParams.slotConfig,
                mediaLoaderParams = mediaRequestParams.mediaLoaderParams,
                errorCode = 40001,
                errorMessage = "GroMore插屏广告请求失败，GroMore广告SDK未初始化成功就请求广告～"
            )
        }
    }

    /**
     * 请求媒体激励广告
     *
     * @param mediaRequestParams 媒体广告请求参数对象，包含广告配置信息
     */
    override fun requestRewardVideo(mediaRequestParams: MediaRequestParams<IMediaRewardVideo>) {
        //第三方广告平台初始化成功才会请求广告
        if (TTAdSdk.isSdkReady()) {
            // Creates a new GMRewardVideoMedia for each request, built from the request's slot
            // config and loader params.
            val mediaRewardVideo = GMRewardVideoMedia(slotConfig = mediaRequestParams.slotConfig, mediaLoaderParams = mediaRequestParams.mediaLoaderParams)
            mediaRewardVideo.requestMediaRewardVideo(mediaRequestParams)
        } else {
            // Uses the same not-ready path as the other ad types: no ad, code 40001, and then a
            // slot exception report.
            mediaRequestParams.requestResultWrapper.invoke(
                MediaResultProxy<IMediaRewardVideo>(
                    null,
                    40001,
                    "GroMore激励视频广告请求失败，GroMore广告SDK未初始化成功就请求广告～"
                )
            )
            MediaReportHelper.reportSlotException(
                slotConfig = mediaRequestParams.slotConfig,
                mediaLoaderParams = mediaRequestParams.mediaLoaderParams,
                errorCode = 40001,
                errorMessage = "GroMore激励视频广告请求失败，GroMore广告SDK未初始化成功就请求广告～"
            )
        }
    }

    /**
     * 请求媒体开屏广告。
     *
     * @param mediaRequestParams 媒体广告请求参数对象，包含广告配置信息
     */
    override fun requestSplash(mediaRequestParams: MediaRequestParams<IMediaSplash>) {
        //第三方广告平台初始化成功才会请求广告
        if (TTAdSdk.isSdkReady()) {
            // Unlike the other ad types, the splash loader also receives the request's activity
            // along with the slot config and loader params.
            val mediaSplash = GMSplashMedia(activity = mediaRequestParams.activity, slotConfig = mediaRequestParams.slotConfig, mediaLoaderParams = mediaRequestParams.mediaLoaderParams)
            mediaSplash.requestMediaSplash(mediaRequestParams)
        } else {
            // When the SDK is not ready, the splash request gets no ad and code 40001, and no
            // loader is created.
            mediaRequestParams.requestResultWrapper.invoke(
                MediaResultProxy<IMediaSplash>(
                    null,
                    40001,
                    "GroMore开屏广告请求失败，GroMore广告SDK未初始化成功就请求广告～"
                )
            )
            // The report is made after the result wrapper has been invoked, in the same order as
            // the other request methods.
            MediaReportHelper.reportSlotException(
                slotConfig = mediaRequestParams.slotConfig,
                mediaLoaderParams = mediaRequestParams.mediaLoaderParams,
                errorCode = 40001,
                errorMessage = "GroMore开屏广告请求失败，GroMore广告SDK未初始化成功就请求广告～"
            )
        }
    }
}
