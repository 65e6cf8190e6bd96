/*
 * Holds process-wide SDK state in one singleton: string tags for monitored actions, media formats,
 * aggregation tactics and platform names, plus runtime settings such as app and user identifiers,
 * the host Application, registered platforms, reward timings and global strategy config. Most
 * mutable fields are @Volatile, so a value or reference assigned on one thread is seen by reads on
 * other threads. `application` is lateinit, so callers should check checkApplicationInitial()
 * first, because reading it before assignment throws UninitializedPropertyAccessException. The two
 * countdown setters turn non-positive input back into their defaults.
 */
package com.media.vortex.basic.constants

import android.app.Application
import com.media.vortex.basic.IPlatform
import com.media.vortex.basic.bean.MediaGlobalConfig
import com.media.vortex.basic.bean.MediaPreloadConfig
import com.media.vortex.basic.bridge.callback.IVortexEventCallback
import com.media.vortex.basic.bridge.loader.IVortexImageLoader
import com.media.vortex.basic.manager.parse.bean.MediaParserCollect
import java.util.concurrent.ConcurrentHashMap

/**
 * A Kotlin object has exactly one instance per process, so every field below is shared by all
 * callers and outlives any single Activity or request.
 */
object MediaBaseConstants {

    /**
     * - 监控事件类型
     */
    internal const val ACTION_SHOW = "show"
    /**
     * These tags are internal const vals: they are inlined at each use inside this module and
     * cannot be read from other modules.
     */
    internal const val ACTION_CLICK = "click"
    internal const val ACTION_COMPLETE = "complete"

    /**
     * - 媒体类型
     */
    internal const val MEDIA_SPLASH = "Splash"
    /**
     * Format tags are compared as exact, case-sensitive strings, so "Splash" and "splash" are
     * different values.
     */
    internal const val MEDIA_LIST_FLOW = "ListFlow"
    internal const val MEDIA_DRAW_FEED = "DrawFeedExpress"
    internal const val MEDIA_INTERSTITIAL = "Interstitial"
    internal const val MEDIA_REWARD_VIDEO = "RewardVideo"
    internal const val MEDIA_MIXED = "Mixed"

    /**
     * - 集合策略
     */
    internal const val TACTICS_BIDDING = "Bidding"
    /**
     * Tactic names follow the same rule: exact, case-sensitive string tags that are visible only
     * inside this module.
     */
    internal const val TACTICS_PARALLEL = "Parallel"
    internal const val TACTICS_BOTTOM = "Bottom"

    /**
     * - 平台名称
     * - BQT、CSJ（穿山甲）、KS（快手）、Sigmob、YLH（优量汇）、GM
     */
    internal const val PLATFORM_BQT = "BQT"
    /**
     * Platform tags are plain strings. Any comparison against them is case-sensitive, so "Sigmob"
     * does not match "SIGMOB".
     */
    internal const val PLATFORM_CSJ = "CSJ"
    internal const val PLATFORM_KS = "KS"
    internal const val PLATFORM_SIGMOB = "Sigmob"
    internal const val PLATFORM_YLH = "YLH"
    internal const val PLATFORM_GM = "GM"

    /**
     * 当前SDK版本
     */
    const val SDK_VERSION = "2.1.6.8"
    /**
     * mediaSDK应用ID
     */
    @Volatile
    var mediaAppId: String = ""
    /**
     * mediaSDK应用名称
     */
    @Volatile
    var partnerAppName: String = ""
    /**
     * 用户信息（登录后的用户ID或设备唯一标识）
     */
    @Volatile
    var mediaUserId: String = ""

    /**
     * - 应用主体
     */
    lateinit var application: Application

    /**
     * - 是否应用已初始化
     */
    fun checkApplicationInitial(): Boolean = this::application.isInitialized

    /**
     * - 媒体渲染视图是否使用TextureView
     */
    @Volatile
    var useTextureView: Boolean = true

    /**
     * - 媒体预加载列表
     */
    @Volatile
    var mediaPreloadList: ArrayList<MediaPreloadConfig>? = null

    /**
     * - 聚合平台集合
     */
    @Volatile
    var platforms = ConcurrentHashMap<String, IPlatform>()

    /**
     * - 自动下载网络类型
     */
    @Volatile
    var autoDownloadNetworkType: IntArray = IntArray(0)

    /**
     * - 激励试看时间（秒）
     */
    @Volatile
    var rewardTrialTime: Int = 15

    /**
     * - 激励完成时间（秒）
     */
    @Volatile
    var rewardCompleteTime: Int = 30

    /**
     * - 日志压缩（收集）时间（日志数量）
     */
    @Volatile
    var mediaLogZipCount: Int = 5

    /**
     * - 激励视频提示时间（秒）
     */
    @Volatile
    var rewardPromptDelayTime: Int = 0

    /**
     * - 广告渠道
     */
    @Volatile
    var partnerChannel: String? = null

    /**
     * - 应用平台登录用户账号ID
     */
    @Volatile
    var partnerUserId: String? = null

    /**
     * - 应用平台登录用户微信ID
     */
    @Volatile
    var partnerWeChartId: String? = null

    /**
     * - 应用平台登录用户设备编号
     */
    @Volatile
    var deviceImei: String? = null

    /**
     * - 应用平台登录用户设备ANDROID_ID
     */
    @Volatile
    var deviceAndroidId: String? = null

    /**
     * - 应用平台登录用户设备OAID
     */
    @Volatile
    var deviceOaid: String? = null

    /**
     * - 应用平台登录用户设备VAID
     */
    @Volatile
    var deviceVaid: String? = null

    /**
     * - 应用平台登录用户扩展参数
     */
    @Volatile
    var partnerExtraParams: String? = null


    /**
     * - 应用平台是否合规授权
     */
    @Volatile
    var partnerLaunchUser: Boolean = false

    /**
     * - 应用平台是否使用表设备隐私参数
     */
    @Volatile
    var useDevicePrivacyParams: Boolean = false

    /**
     * - 应用平台是否接入gro-more聚合
     */
    @Volatile
    var includeGroMore: Boolean = false

    /**
     * - 当前应用初始化时间
     */
    @Volatile
    var localTimeInterval = 0L

    /**
     * - 全局代码策略配置
     */
    @Volatile
    var mediaGlobalConfig: MediaGlobalConfig? = null

    /**
     * - 媒体解析广告数据收集
     */
    @Volatile
    var mediaParserCollect: MediaParserCollect? = null

    /**
     * - IVortex事件回调
     */
    @Volatile
    var eventCallback: IVortexEventCallback? = null

    /**
     * - IVortex图片加载器
     */
    @Volatile
    var imageLoader: IVortexImageLoader? = null

    /**
     * - 媒体广告关闭点击倒计时时间
     */
    @Volatile
    var closeCountdownTime: Int = 5
        set(value) {
            // A zero or negative value is stored as 5 instead, so the field stays positive. For
            // example, assigning 0 or -3 leaves 5, while assigning 8 stores 8. The initializer
            // writes the backing field directly and does not pass through this setter.
            field = if (value <= 0) 5 else value
        }

    /**
     * - 媒体广告播放倒计时时间
     */
    @Volatile
    var countdownDuration: Int = 15
        set(value) {
            // The same coercion applies here with a default of 15: assigning -1 stores 15, and
            // assigning 20 stores 20.
            field = if (value <= 0) 15 else value
        }

    /**
     * - 支持媒体广告继续播放关闭功能的平台集合
     */
    @Volatile
    var closeSupportPlatforms = arrayListOf<String>()

    /**
     * - 忽略媒体Activity页面的包名
     */
    @Volatile
    var ignoredActivityPackage = arrayListOf<String>()

    /**
     * - 媒体请求有效时间间隔（秒）
     */
    @Volatile
    var rewardRequestInterval: Int = 60
}
