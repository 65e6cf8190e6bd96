package com.media.vortex.basic.bridge

import android.app.Application
import com.media.vortex.basic.IPlatform
import com.media.vortex.basic.bean.MediaConfig
import com.media.vortex.basic.bean.MediaPlatformConfig
import com.media.vortex.basic.bean.params.PlatformInitialParams
import com.media.vortex.basic.bean.params.inner.MediaPlatformParams
import com.media.vortex.basic.bridge.logger.VortexLogger
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.constants.MediaErrorCode
import com.media.vortex.basic.dispatcher.helper.MediaPolicyParamsManager
import com.media.vortex.basic.dispatcher.helper.MediaThreadPoolHelper
import com.media.vortex.basic.handler.VortexCrashHandler
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.lifecycle.MediaLifecycleCallbacks
import com.media.vortex.basic.helper.network.MediaNetworkConnectionHelper
import com.media.vortex.basic.helper.runMainThreadDelay
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.manager.report.MediaReportManager
import com.media.vortex.basic.network.MediaApiService
import java.util.concurrent.ExecutorService
import kotlin.jvm.JvmStatic
import okhttp3.ConnectionPool
import okhttp3.Dispatcher

/**
 * 聚合广告API助手类
 */
object VortexMethodHelper {

    /**
     * Simple class name of this object, used as the tag for every log line written here.
     */
    private val classTarget = VortexMethodHelper::class.java.simpleName

    /**
     * One-shot guard for initialCommonMethod: once true, later calls return at once.
     */
    private var initialized = false
    /**
     * One-shot guard for the start log, so that it is reported at most once per process, however
     * many times a config with a user id is applied.
     */
    private var reportStart = false

    /**
     * Checked first in handleThirdPlatformInitialize: while true, any platform named in
     * groMorePlatforms is skipped there with no callback invoked.
     */
    var includeGroMore = false
    val groMorePlatforms = hashSetOf(
        "BQT",
        "CSJ",
        "KS",
        "YLH"
    )

    /**
     * 通过GM初始化创建平台实例
     */
    internal fun initialPrivatePlatform(platformName: String) {
        // A null result means the name is unsupported; the lookup has already logged and reported
        // it, so nothing more is done here.
        val kClassName = loadThirdPlatformClassName(platformName) ?: return
        // The instance is built through its no-arg constructor and stored under the name with its
        // flags set to finished and successful, without calling initial on it; a missing class or
        // failed cast goes to handleMediaException and leaves the map untouched.
        runCatching {
            MediaBaseConstants.platforms[platformName] = (
                    Class.forName(kClassName).newInstance() as IPlatform
                    ).apply {
                        initialing = false
                        initialSuccess = true
                    }
        }.exceptionOrNull()?.also { MediaCommonHelper.handleMediaException(it) }
        // Logged whether or not creation succeeded; the hash shows 0 when no instance is stored
        // under the name.
        VortexLogger.e(
            classTarget,
            "聚合广告SDK通过GM初始化创建平台: Platform=$kClassName, HashCode=${
                MediaBaseConstants.platforms[platformName]?.hashCode() ?: 0
            }"
        )
    }

    /**
     * 加载第三方平台类路径名
     */
    private fun loadThirdPlatformClassName(platformName: String): String? {
        // Only these five codes map to a class name; any other name is logged, reported as
        // ERROR_UNSUPPORTED_PLATFORM, and yields null.
        return when (platformName) {
            "GM" -> "com.media.vortex.gromore.GMPlatform"
            "BQT" -> "com.media.vortex.baiQingTeng.BQTPlatform"
            "KS" -> "com.media.vortex.kuaiShou.KSPlatform"
            "CSJ" -> "com.media.vortex.chuanShanJia.CSJPlatform"
            "YLH" -> "com.media.vortex.youLiangHui.YLHPlatform"
            else -> {
                VortexLogger.e(
                    classTarget,
                    "聚合广告SDK不支持的广告平台: : Platform=${platformName}, From=Initial"
                )
                MediaReportHelper.reportMediaException(
                    MediaErrorCode.ERROR_UNSUPPORTED_PLATFORM,
                    "聚合广告SDK暂不不支持的广告平台: Platform=${platformName}, From=Initial"
                )
                null
            }
        }
    }

    /**
     * 处理媒体配置数据
     */
    fun handleMediaConfigData(mediaConfig: MediaConfig?) {
        // Every field is assigned on each call, so a null config resets all of them to defaults,
        // for example rewardTrialTime 15, rewardRequestInterval 60 and closeCountdownTime 5.
        MediaBaseConstants.apply {
            mediaUserId = mediaConfig?.mediaUserId ?: ""
            // A non-empty user id, from this call or any later one, triggers the start log, but
            // reportStart lets it through only once.
            if (!mediaUserId.isNullOrEmpty()) {
                reportMobMediaStart()
            }
            localTimeInterval = mediaConfig?.localTimeInterval ?: 0L
            mediaGlobalConfig = mediaConfig?.globalConfig
            rewardTrialTime = mediaConfig?.rewardTrialTime ?: 15
            rewardCompleteTime = mediaConfig?.rewardCompleteTime ?: 30
            mediaLogZipCount = mediaConfig?.mediaLogZipCount ?: 30
            rewardRequestInterval = mediaConfig?.rewardRequestInterval ?: 60
            closeCountdownTime = mediaConfig?.closeCountdownTime ?: 5
            closeSupportPlatforms = mediaConfig?.closeSupportPlatforms ?: arrayListOf()
            countdownDuration = mediaConfig?.countdownDuration ?: 15
            rewardPromptDelayTime = mediaConfig?.rewardPromptDelayTime ?: 0
        }
    }

    /**
     * 上报启动日志（仅一次）
     */
    private fun reportMobMediaStart() {
        if (reportStart) return
        reportStart = true
        MediaReportHelper.reportMobStartLog()
    }

    /**
     * 处理第三方广告平台的初始化
     */
    fun handleThirdPlatformInitialize(
        mediaPlatformConfig: MediaPlatformConfig,
        platformInitialParams: PlatformInitialParams,
        initialCallback: ((Boolean) -> Unit)? = null
    ) {
        // 开启了GM聚合初始化之后则其下的其他平台不需要进行初始化操作,因为他们都捆绑GM进行平台初始化
        if (includeGroMore && groMorePlatforms.contains(mediaPlatformConfig.platformName)) return
        // The try covers the name lookup, the reflective creation and the initial call, so a throw
        // from any of them reaches the catch below.
        try {
            // 如果类路径名为空则无需初始化
            val kClassName =
                loadThirdPlatformClassName(mediaPlatformConfig.platformName)
            // An unsupported name reports failure to the caller at once, without touching any
            // platform state.
            if (kClassName.isNullOrEmpty()) {
                initialCallback?.invoke(false)
                return
            }
            // 标记已接入GM聚合平台
            if (mediaPlatformConfig.platformName == "GM") {
                // Set in MediaBaseConstants before the instance is created, so it stays set even
                // if creation then throws.
                MediaBaseConstants.includeGroMore = true
            }
            // 创建平台实例对象
            val platformInstance =
                Class.forName(kClassName).newInstance() as IPlatform
            // 添加聚合初始化的回调，当GM平台初始化完成之后，由聚合广告SDK自动创建其他平台的实例对象
            platformInitialParams.apply {
                // Replaces any wrapper already on the params. When it is called with hasPlatform
                // true and the name "GM", it creates instances for BQT, YLH and KS through
                // initialPrivatePlatform.
                platformInitialCallbackWrapper = { platformName: String, hasPlatform: Boolean ->
                    if (hasPlatform && platformName == "GM") {
                        runCatching {
                            initialPrivatePlatform("BQT")
                            initialPrivatePlatform("YLH")
                            initialPrivatePlatform("KS")
                        }.exceptionOrNull()?.also { MediaCommonHelper.handleMediaException(it) }
                    }
                }
            }
            // The app id goes to the constructor and a missing app key becomes an empty string;
            // the platform's boolean result is passed straight to initialCallback.
            platformInstance.initial(
                MediaPlatformParams(mediaPlatformConfig.platformAppId).apply {
                    setAppKey(mediaPlatformConfig.platformAppKey ?: "")
                }, platformInitialParams
            ) { initialCallback?.invoke(it) }
        } catch (throwable: Throwable) {
            // Reached when the platform's classes cannot be loaded or cast, or when initial
            // throws; the caller gets false and the error is reported as ERROR_NOT_FOUND_PLATFORM.
            VortexLogger.e(
                classTarget,
                "第三方广告平台初始化异常，请检查是否接入该平台广告SDK: " +
                        "Platform=${mediaPlatformConfig.platformName}, Throwable=${throwable.message}"
            )
            MediaCommonHelper.handleMediaException(throwable)
            initialCallback?.invoke(false)
            MediaReportHelper.reportMediaException(
                MediaErrorCode.ERROR_NOT_FOUND_PLATFORM,
                "聚合广告SDK未检测到该广告平台的SDK: Platform=${mediaPlatformConfig.platformName}"
            )
        }
    }

    /**
     * 初始化公共方法
     */
    fun initialCommonMethod(application: Application) {
        // A second call does nothing, even with a different Application.
        if (initialized) return
        initialized = true
        application.registerActivityLifecycleCallbacks(MediaLifecycleCallbacks)
        // The handler installed before this call is passed into the new VortexCrashHandler, which
        // then becomes the process-wide default.
        Thread.setDefaultUncaughtExceptionHandler(
            VortexCrashHandler(
                Thread.getDefaultUncaughtExceptionHandler()
            )
        )
        // Policy and network helpers start first, then the early report setup; the full report
        // initialization follows 3000 ms later on the main thread.
        MediaPolicyParamsManager.initialize()
        MediaNetworkConnectionHelper.initialize()
        MediaReportManager.prematureInitialize()
        runMainThreadDelay(3000L) {
            MediaReportManager.initialize()
        }
    }

    /**
     * 注入Http连接池
     */
    fun insertMediaHttpConnectionPool(connectionPool: ConnectionPool) =
        MediaApiService.insertMediaHttpConnectionPool(connectionPool)

    /**
     * 注入Http分发器
     */
    fun insertMediaHttpDispatcher(dispatcher: Dispatcher) =
        MediaApiService.insertMediaHttpDispatcher(dispatcher)

    /**
     * 注入加载线程池
     */
    fun insertMediaLoadExecutorService(executorService: ExecutorService) =
        MediaThreadPoolHelper.insertMediaLoadExecutorService(executorService)

    /**
     * 上报广告位使用情况
     */
    fun reportMediaUsedScenarios(positionId: String?, resultType: Int) {
        // A null or empty position id is dropped silently and nothing is reported.
        if (positionId.isNullOrEmpty()) return
        MediaReportHelper.reportMediaUsedScenarios(positionId, resultType)
    }

    /**
     * 请求广告位策略ID
     */
    fun requestMediaPolicyId(positionId: String?): String? {
        // Returns null for a null or empty id; otherwise it returns whatever the policy manager
        // gives for that position.
        if (positionId.isNullOrEmpty()) return null
        return MediaPolicyParamsManager.requestPositionPolicyId(positionId)
    }

    /**
     * 请求广告位策略价格
     */
    @JvmStatic
    fun requestMediaPolicyPrice(policyId: String?): Int? {
        // Returns null for a null or empty policy id; @JvmStatic lets Java call this one as a
        // static method, unlike the other members here.
        if (policyId.isNullOrEmpty()) return null
        return MediaPolicyParamsManager.requestPositionPolicyPrice(policyId)
    }
}
