/*
 * Holds the initialization options and mirrors most of them into the global holders
 * MediaBaseConstants and MediaBaseVariable as each property is assigned. Kotlin initializers write
 * the backing field directly, so defaults never reach the globals; only an explicit assignment
 * does. The extra params and the device identifiers skip the global when the value is null or
 * empty, leaving any earlier global value in place. The multi-process flag, notify flag,
 * callbacks, characteristic value, limit flags and platform config stay only on this object.
 * invokePlatformInitialCallback forwards one init result to both callbacks.
 */
package com.media.vortex.basic.bean.params

import com.media.vortex.basic.constants.MediaBaseVariable
import com.media.vortex.basic.bridge.callback.IVortexEventCallback
import com.media.vortex.basic.bridge.loader.IVortexImageLoader
import com.media.vortex.basic.constants.MediaBaseConstants
import java.io.Serializable

// options: 初始化参数，可选。
/**
 * @param vortexImageLoader 外部图片加载框架
 * @param vortexEventCallback 外部事件回调接口
 * @param useDevicePrivacyParams  是否使用device隐私参数
 * @param imei        设备IMEI
 * @param androidId   设备androidId
 * @param vaid        设备vaid
 * @param oaid        设备OAID
 * @param platformInitialCallback 平台初始化成功的回调
 * @param platformInitialCallbackWrapper 平台初始化成功的回调包装器
 * @param channel           渠道参数
 * @param extraParams       额外参数
 * @param userId      用户ID
 * @param weChartId          微信号
 * @param launchUser         是否是选择的用户
 * @param appName         App名称
 * @param supportMultiProcess      是否支持多进程操作
 * @param ignoredActivityPackage   不需要超屏播放的界面类路径，可忽略
 * @param autoDownloadNetworkType   自动下载的网络类型
 * @param userCharacteristicValue   用户特征值
 * @param limitPersonalizedRecommendation   是否限制个性化广告
 * @param limitProgrammaticRecommendation   是否限制程序化广告推荐
 * @param localPlatformConfig   平台配置数据
 */
class PlatformInitialParams : Serializable
{
    // 外部图片加载框架
    var vortexImageLoader: IVortexImageLoader? = null
        set(value)
        {
            // The field is set first, then the same loader reference is published to
            // MediaBaseConstants.
            field = value
            MediaBaseConstants.imageLoader = value
        }
    // 外部事件回调接口
    var vortexEventCallback: IVortexEventCallback? = null
        set(value)
        {
            field = value
            // A null callback passes through and clears the global.
            MediaBaseConstants.eventCallback = value
        }
    // 是否开启测试功能
    var testMode = false
        set(value)
        {
            field = value
            // The test and debug flags go to MediaBaseVariable, not MediaBaseConstants.
            MediaBaseVariable.testMode = value
        }
    // 是否开启调试功能
    var debugMode = false
        set(value)
        {
            field = value
            MediaBaseVariable.debugMode = value
        }
    // 渠道参数
    var channel: String? = null
        set(value)
        {
            field = value
            // Null is copied through, so it clears the global channel, unlike extraParams.
            MediaBaseConstants.partnerChannel = value
        }
    // 额外参数
    var extraParams: String? = null
        set(value)
        {
            field = value
            // For null or "" the global keeps its previous value while this field holds the empty
            // value.
            if (!value.isNullOrEmpty())
            {
                MediaBaseConstants.partnerExtraParams = value
            }
        }
    // 用户ID
    var userId: String? = null
        set(value)
        {
            field = value
            // Null is passed through here too, so the global user id is cleared.
            MediaBaseConstants.partnerUserId = value
        }
    // 微信号
    var weChartId: String? = null
        set(value)
        {
            field = value
            MediaBaseConstants.partnerWeChartId = value
        }
    // 是否是选择的用户
    var launchUser = false
        set(value)
        {
            field = value
            // Unlike the string setters, false is always copied to the global.
            MediaBaseConstants.partnerLaunchUser = value
        }
    // App名称
    var appName = ""
        set(value)
        {
            field = value
            MediaBaseConstants.partnerAppName = value
        }
    // 是否使用device隐私参数
    var useDevicePrivacyParams: Boolean = false
        set(value)
        {
            field = value
            // This flag is only mirrored here; the device id setters below do not check it.
            MediaBaseConstants.useDevicePrivacyParams = value
        }
    // 设备IMEI
    var imei: String? = null
        set(value)
        {
            field = value
            // Same guard as extraParams: an empty IMEI never overwrites a stored one.
            if (!value.isNullOrEmpty())
            {
                MediaBaseConstants.deviceImei = value
            }
        }
    // 设备androidId
    var androidId: String? = null
        set(value)
        {
            field = value
            // An empty androidId leaves the global untouched.
            if (!value.isNullOrEmpty())
            {
                MediaBaseConstants.deviceAndroidId = value
            }
        }
    // 设备vaid
    var vaid: String? = null
        set(value)
        {
            field = value
            // An empty vaid leaves the global untouched.
            if (!value.isNullOrEmpty())
            {
                MediaBaseConstants.deviceVaid = value
            }
        }
    // 设备OAID
    var oaid: String? = null
        set(value)
        {
            field = value
            // An empty OAID leaves the global untouched.
            if (!value.isNullOrEmpty())
            {
                MediaBaseConstants.deviceOaid = value
            }
        }
    // 是否支持多进程操作
    var supportMultiProcess: Boolean = false
    // 不需要超屏播放的界面类路径，可忽略
    var ignoredActivityPackage = ArrayList<String>()
        set(value)
        {
            field = value
            // The same list reference is stored, so later changes to the list are seen through
            // MediaBaseConstants as well.
            MediaBaseConstants.ignoredActivityPackage = value
        }
    // 是否允许展示通知栏
    var allowShowNotify = true
    // 自动下载的网络类型
    var autoDownloadNetworkType = intArrayOf()
        set(value)
        {
            field = value
            // The array reference is shared with the global, as with the list above.
            MediaBaseConstants.autoDownloadNetworkType = value
        }
    // 平台初始化成功的回调
    var platformInitialCallback: ((platform: String, result: Boolean) -> Unit)? = null
    // 平台初始化成功的回调包装器
    var platformInitialCallbackWrapper: ((platform: String, result: Boolean) -> Unit)? = null
    // 用户特征值
    var userCharacteristicValue: String = ""
    // 是否限制个性化广告
    var limitPersonalizedRecommendation: Boolean = false
    // 是否限制程序化广告推荐
    var limitProgrammaticRecommendation: Boolean = false
    // 平台配置数据
    var localPlatformConfig: String = ""

    /**
     * 调用平台初始化结果回调
     */
    fun invokePlatformInitialCallback(platform: String, result: Boolean)
    {
        // The direct callback runs first and then the wrapper; each is skipped if null, and both
        // receive the same arguments.
        platformInitialCallback?.invoke(platform, result)
        platformInitialCallbackWrapper?.invoke(platform, result)
    }
}
