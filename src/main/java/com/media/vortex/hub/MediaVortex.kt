/*
 * Starts up an ad-aggregation SDK and keeps it running. The host app supplies the Application and
 * its device and user identifiers, then calls initialize. On a background thread, initialize loads
 * the cached media config from the database, initializes each listed third-party platform and
 * requests a fresh config from the network. initialStatus is the shared state (-1 not started, 0
 * failed, 1 success, 2 in progress) that initialize, checkInitializeSuccess and the platform
 * callbacks all read and write. A failed start schedules delayed retries counted by
 * initializeCount, and a self-rescheduling timer fetches the config again every
 * configRefreshInterval.
 */
package com.media.vortex.hub

import android.app.Activity
import android.app.Application

import androidx.annotation.Keep

import com.media.vortex.basic.bean.MediaPlatformConfig
import com.media.vortex.basic.bean.params.PlatformInitialParams
import com.media.vortex.basic.bridge.VortexMethodHelper
import com.media.vortex.basic.constants.MediaBaseVariable
import com.media.vortex.basic.bridge.logger.VortexLogger
import com.media.vortex.basic.bridge.preload.VortexMediaPreloadManager
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.database.MediaDatabaseHelper
import com.media.vortex.basic.helper.runBackgroundThread
import com.media.vortex.basic.helper.runBackgroundThreadDelay
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.manager.network.MediaNetworkManager
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.security.MediaPriceVault

import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.JvmStatic

import okhttp3.ConnectionPool
import okhttp3.Dispatcher

@Keep
object MediaVortex {

    /**
     * Log tag passed to every VortexLogger call in this object.
     */
    internal val classTarget = MediaVortex::class.java.simpleName

    // -1: 未初始化, 0: 初始化失败, 1: 初始化成功, 2: 初始化中
    @Volatile
    internal var initialStatus = -1

    /**
     * Counts retries scheduled by handleRetryInitialize. It is never reset on success; only
     * checkRetryInitialize sets it back to 0, once it has passed initialRetryCount.
     */
    private var initializeCount = 0
    /**
     * Default of 300000 ms. Each loaded config replaces it with its own value in seconds
     * multiplied by 1000.
     */
    private var configRefreshInterval = 5 * 60 * 1000L
    /**
     * Default retry limit, replaced by the cached or fetched config.
     */
    private var initialRetryCount = 5
    /**
     * Default delay of 15000 ms between retries, replaced by the config value in seconds times
     * 1000.
     */
    private var initialRetryInterval = 15 * 1000L

    /**
     * True when the cached config had no platforms, so the network reply must initialize them, and
     * a failed request counts as a failed start; handlePlatformConfigList clears it.
     */
    private var waitRequestNetworkConfig = false

    /**
     * Lets the first successful network reply skip checkPlatformConfigList; every later reply runs
     * it.
     */
    private var firstRequestPlatform = true

    /**
     * Kept by initialize so that checkRetryInitialize can restart without the caller passing the
     * params again.
     */
    private var platformInitialParams: PlatformInitialParams? = null

    /**
     * Reconciles the registry MediaBaseConstants.platforms with a refreshed list. Valid configs
     * whose platform is not yet registered are initialized with no callback, and registered names
     * missing from the valid set are removed. Example: registry {A, B} and a new valid list {B, C}
     * gives C initialized and A removed.
     */
    private fun checkPlatformConfigList(
        mobPlatformConfigList: ArrayList<MediaPlatformConfig>,
        platformInitialParams: PlatformInitialParams
    ) {
        val validPlatformNames = mutableSetOf<String>()
        val platformNames = MediaBaseConstants.platforms.keys
        for (mediaPlatformConfig in mobPlatformConfigList) {
            if (mediaPlatformConfig.checkParamsValidity()) {
                validPlatformNames.add(mediaPlatformConfig.platformName)
                if (!MediaBaseConstants.platforms.containsKey(mediaPlatformConfig.platformName)) {
                    VortexMethodHelper.handleThirdPlatformInitialize(
                        mediaPlatformConfig,
                        platformInitialParams
                    )
                }
            }
        }
        platformNames.forEach { platformName ->
            if (!validPlatformNames.contains(platformName)) {
                VortexLogger.e(classTarget, "移除已经失效的平台配置: PlatformName=${platformName}")
                // A failure while removing goes to handleMediaException instead of escaping the
                // background callback.
                runCatching {
                    MediaBaseConstants.platforms.remove(platformName)
                }.onFailure {
                    MediaCommonHelper.handleMediaException(it)
                }
            }
        }
    }

    /**
     * Reschedules itself before requesting, so the refresh repeats indefinitely. The delay is read
     * when each timer is set, so an interval changed by this request's reply applies only to the
     * timer after the one just scheduled.
     */
    private fun delayRefreshMediaConfig(platformInitialParams: PlatformInitialParams) {
        // 开启定时器，延迟刷新聚合广告SDK平台配置
        VortexLogger.i(
            classTarget,
            "延迟刷新聚合广告SDK平台配置: DelayTime=${configRefreshInterval}"
        )
        runBackgroundThreadDelay(configRefreshInterval) {
            delayRefreshMediaConfig(platformInitialParams)
            handleRequestMediaConfig(platformInitialParams)
        }
    }

    /**
     * Initializes every platform and derives the overall result. The first success sets status 1,
     * reports true and starts preloading. The start fails only when every platform has failed and
     * none has succeeded. An empty list changes neither the status nor the callback.
     */
    private fun handlePlatformConfigList(
        mobPlatformConfigList: ArrayList<MediaPlatformConfig>,
        platformInitialParams: PlatformInitialParams,
        initialCallback: ((status: Boolean) -> Unit)? = null
    ) {
        // Once this runs, a later request failure no longer marks the start as failed, and later
        // replies take the reconcile path.
        waitRequestNetworkConfig = false
        val failedCount = AtomicInteger(0)
        val successCount = AtomicInteger(0)
        // The count includes invalid configs, which count as failures in the else branch. Example:
        // 3 configs with one invalid and two reporting failure reach failedCount 3 ≥ 3, which
        // fails the start.
        val platformCount = mobPlatformConfigList.size
        // Set when a result is decided; later platform results in the same call are then only
        // logged and counted.
        var checkInitialStatus = false
        mobPlatformConfigList.forEach {
            if (it.checkParamsValidity()) {
                VortexMethodHelper.handleThirdPlatformInitialize(
                    it,
                    platformInitialParams
                ) { success ->
                    VortexLogger.i(
                        classTarget,
                        "聚合广告SDK平台初始化结果: Platform=${it.platformName}, Result=$success"
                    )
                    if (success) {
                        successCount.incrementAndGet()
                        // Only the first success reports. For example, if A fails and then B
                        // succeeds, the status becomes 1 and the callback receives true.
                        if (!checkInitialStatus) {
                            checkInitialStatus = true
                            initialStatus = 1
                            VortexLogger.i(classTarget, "聚合广告SDK初始化成功~")
                            initialCallback?.invoke(true)
                            VortexMediaPreloadManager.initialize()
                        }
                    } else {
                        failedCount.incrementAndGet()
                        // Failure needs zero successes and all platformCount results in, so one
                        // failure among several platforms changes nothing yet.
                        if (!checkInitialStatus && successCount.get() == 0 && failedCount.get() >= platformCount) {
                            checkInitialStatus = true
                            initialStatus = 0
                            VortexLogger.i(
                                classTarget,
                                "聚合广告SDK初始化失败: Platform=${it.platformName}, PlatformCount=$platformCount, FailedCount=${failedCount}"
                            )
                            initialCallback?.invoke(false)
                            // A failed start schedules a delayed retry through
                            // handleRetryInitialize.
                            handleRetryInitialize(platformInitialParams)
                            MediaReportHelper.reportMediaException(
                                10002,
                                "聚合广告SDK初始化失败～"
                            )
                        }
                    }
                }
            } else {
                // An invalid config counts as failed at once, so a list made only of invalid
                // entries still reaches the failure result.
                failedCount.incrementAndGet()
                if (!checkInitialStatus && successCount.get() == 0 && failedCount.get() >= platformCount) {
                    checkInitialStatus = true
                    initialStatus = 0
                    VortexLogger.i(
                        classTarget,
                        "聚合广告SDK初始化失败: PlatformCount=$platformCount, FailedCount=${failedCount}"
                    )
                    initialCallback?.invoke(false)
                    handleRetryInitialize(platformInitialParams)
                    MediaReportHelper.reportMediaException(
                        10002,
                        "聚合广告SDK初始化失败～"
                    )
                }
                // Each invalid config is logged and reported whether or not the start has already
                // succeeded or failed.
                VortexLogger.e(
                    classTarget,
                    "广告平台配置信息异常，请检查广告平台配置: PlatformConfig=$it"
                )
                MediaReportHelper.reportMediaException(
                    10005,
                    "广告平台配置信息异常: PlatformConfig=$it"
                )
            }
        }
    }

    /**
     * Fetches the config. A non-null, valid reply is applied, persisted on the database thread for
     * the next startup's initThirdPlatforms, and then either drives platform initialization or
     * reconciles the registry. A null or invalid reply is handled like a failed request and is
     * also reported.
     */
    private fun handleRequestMediaConfig(
        platformInitialParams: PlatformInitialParams,
        initialCallback: ((status: Boolean) -> Unit)? = null
    ) {
        // 获取云端最新版广告聚合策略配置
        MediaNetworkManager.requestMediaConfig(
            failedCallback = {
                VortexLogger.e(classTarget, "聚合广告SDK平台配置请求失败～")
                mediaConfigRequestFailed("聚合广告SDK平台配置请求失败", platformInitialParams, initialCallback)
            }
        ) { mediaConfig ->
            if (mediaConfig != null && mediaConfig.checkParamsValidity()) {
                VortexLogger.v(
                    classTarget,
                    "聚合广告SDK平台配置解析成功: MediaConfig=${mediaConfig}"
                )
                VortexMethodHelper.handleMediaConfigData(mediaConfig)
                VortexMediaPreloadManager.insertMediaPreloadConfig(mediaConfig.preloadConfigs)
                // True only when the list has a platform named "GM"; a null list gives false.
                VortexMethodHelper.includeGroMore = (mediaConfig.platformConfigs?.find {
                    it.platformName == "GM"
                } != null)
                MediaDatabaseHelper.runDatabaseThread {
                    MediaDatabaseHelper.insertMediaConfig(mediaConfig)
                }
                // Retry and refresh values in the reply are in seconds. For example,
                // initialRetryInterval 20 becomes 20000 ms.
                initialRetryCount = mediaConfig.initialRetryCount
                initialRetryInterval = mediaConfig.initialRetryInterval * 1000L
                configRefreshInterval = mediaConfig.configRefreshInterval * 1000L
                // Platforms are initialized from this reply only when the cache had none.
                // Otherwise the cached platforms have already been initialized at startup.
                if (waitRequestNetworkConfig) {
                    mediaConfig.platformConfigs?.let {
                        handlePlatformConfigList(
                            mobPlatformConfigList = it,
                            platformInitialParams = platformInitialParams,
                            initialCallback = initialCallback
                        )
                    }
                } else {
                    if (firstRequestPlatform) {
                        firstRequestPlatform = false
                    } else {
                        mediaConfig.platformConfigs?.let {
                            checkPlatformConfigList(it, platformInitialParams)
                        }
                    }
                }
                // The parser config is fetched only when the reply carries a non-empty URL.
                if (mediaConfig.parserConfigUrl.isNotEmpty()) {
                    MediaNetworkManager.requestMediaParserConfig(mediaConfig.parserConfigUrl)
                }
            } else {
                mediaConfigRequestFailed("聚合广告SDK平台配置异常", platformInitialParams, initialCallback)
                MediaReportHelper.reportMediaException(
                    10004,
                    "聚合广告SDK平台配置异常: MediaConfig=${mediaConfig}"
                )
            }
        }
    }

    /**
     * Needs a stored mediaAppId. It increments the counter and, while the count is at most
     * initialRetryCount, calls initialize again after initialRetryInterval. The retried call
     * passes no callback, so the host's original callback is not invoked by retries.
     */
    private fun handleRetryInitialize(platformInitialParams: PlatformInitialParams) {
        if (MediaBaseConstants.mediaAppId.isEmpty()) {
            VortexLogger.e(classTarget, "聚合广告SDK无法初始化重试，MediaAppId为空~")
            MediaReportHelper.reportMediaException(
                10006,
                "聚合广告SDK无法初始化重试，MediaAppId为空~"
            )
            return
        }
        // Example: with a limit of 5, attempts 1 to 5 are scheduled. The sixth failure raises the
        // count to 6 and schedules nothing.
        initializeCount++
        if (initializeCount <= initialRetryCount) {
            VortexLogger.i(
                classTarget,
                "聚合广告SDK初始化失败，延迟进行第${initializeCount}次重试: DelayTime=${initialRetryInterval}"
            )
            // 延迟进行聚合广告SDK初始化重试
            runBackgroundThreadDelay(initialRetryInterval) {
                // This call gets past initialize's status checks because the failure left
                // initialStatus at 0.
                initialize(
                    mediaAppId = MediaBaseConstants.mediaAppId,
                    platformInitialParams = platformInitialParams
                )
            }
        }
    }

    /**
     * 初始化第三方平台
     */
    private fun initialThirdPlatforms(
        platformInitialParams: PlatformInitialParams,
        initialCallback: ((status: Boolean) -> Unit)? = null
    ) {
        // 获取上次请求的聚合广告SDK平台配置
        val configBean = MediaDatabaseHelper.requestMobMediaConfig()
        VortexLogger.v(
            classTarget,
            "本地聚合广告SDK平台配置为: MobMediaConfig=${configBean?.toJson()}"
        )
        // A missing cache or an empty platform list makes the network reply responsible for
        // initializing platforms.
        waitRequestNetworkConfig = configBean?.platformConfigs.isNullOrEmpty()
        // Without a cache the defaults are 5 retries, 15 s between retries and a 300 s refresh,
        // each converted to milliseconds.
        initialRetryCount = configBean?.initialRetryCount ?: 5
        initialRetryInterval = (configBean?.initialRetryInterval ?: 15L) * 1000L
        configRefreshInterval = (configBean?.configRefreshInterval ?: 5L * 60L) * 1000L
        VortexMediaPreloadManager.insertMediaPreloadConfig(configBean?.preloadConfigs)
        VortexMethodHelper.includeGroMore = (configBean?.platformConfigs?.find {
            it.platformName == "GM"
        } != null)
        // Receives the cached config even when it is null.
        VortexMethodHelper.handleMediaConfigData(configBean)
        // Cached platforms start right away, before the network reply arrives.
        configBean?.platformConfigs?.let {
            handlePlatformConfigList(
                mobPlatformConfigList = it,
                platformInitialParams = platformInitialParams,
                initialCallback = initialCallback
            )
        }
        // 开启定时器，延迟刷新聚合广告SDK平台配置
        delayRefreshMediaConfig(platformInitialParams)
        // 请求云端最新版广告聚合策略配置
        handleRequestMediaConfig(
            platformInitialParams = platformInitialParams,
            initialCallback = initialCallback
        )
    }

    /**
     * Counts as a failed start only while waiting for the network config. Otherwise the cached
     * platforms have already settled the result, and the failure is only logged by the caller.
     */
    private fun mediaConfigRequestFailed(
        message: String,
        platformInitialParams: PlatformInitialParams,
        initialCallback: ((status: Boolean) -> Unit)? = null
    ) {
        if (waitRequestNetworkConfig) {
            VortexLogger.e(classTarget, "聚合广告SDK初始化失败: Message=${message}")
            initialStatus = 0
            initialCallback?.invoke(false)
            handleRetryInitialize(platformInitialParams)
        }
    }

    /**
     * 获取广告位对应的广告策略ID
     */
    fun requestMediaPolicyId(
        positionId: String?,
    ): String? {
        // Forwards the policy lookup to VortexMethodHelper.
        return VortexMethodHelper.requestMediaPolicyId(positionId)
    }

    /**
     * 获取广告策略的价格
     */
    @JvmStatic
    fun requestMediaPolicyPrice(
        policyId: String?,
    ): Int? {
        // With @JvmStatic, Java callers can call this on MediaVortex directly, without going
        // through INSTANCE.
        return VortexMethodHelper.requestMediaPolicyPrice(policyId)
    }

    /**
     * 上报广告聚合广告策略使用场景
     */
    fun reportMediaUsedScenarios(positionId: String?, resultType: Int) {
        // Forwards the usage report to VortexMethodHelper.
        VortexMethodHelper.reportMediaUsedScenarios(positionId, resultType)
    }

    /**
     * Returns false while status is 2 (in progress) as well as after a failure.
     */
    fun checkInitializeSuccess(): Boolean {
        return initialStatus == 1
    }

    /**
     * A retry started by the host. It does nothing while a delayed retry is pending. Once retries
     * are used up, it resets the counter so a new round of retries can begin. Example: with a
     * limit of 5, a count of 3 returns, while a count of 6 resets to 0 and calls initialize.
     */
    fun checkRetryInitialize() {
        if (MediaBaseConstants.mediaAppId.isEmpty()) {
            VortexLogger.e(classTarget, "聚合广告SDK无法初始化重试，MediaAppId为空！")
            MediaReportHelper.reportMediaException(
                10006,
                "聚合广告SDK无法初始化重试，MediaAppId为空~"
            )
            return
        }
        if (platformInitialParams == null) {
            VortexLogger.e(classTarget, "聚合广告SDK无法初始化重试，PlatformInitialParams为空～")
            MediaReportHelper.reportMediaException(
                10007,
                "聚合广告SDK无法初始化重试，PlatformInitialParams为空～"
            )
            return
        }
        if (initializeCount in 1..initialRetryCount) {
            VortexLogger.i(classTarget, "聚合广告SDK正在进行第${initializeCount}次延迟重试～")
            return
        } else {
            if (initializeCount > initialRetryCount) {
                initializeCount = 0
            }
        }
        // The property is a mutable var, so Kotlin cannot smart-cast it after the null check; the
        // elvis operator checks it again.
        initialize(
            mediaAppId = MediaBaseConstants.mediaAppId,
            platformInitialParams = platformInitialParams ?: return
        )
    }

    /**
     * The lock serializes the status checks and the switch to 2, so calls that overlap start at
     * most one background initialization. A caller arriving while the status is 2 returns without
     * its callback being invoked. insertApplication must run first, or checkApplicationInitial
     * fails the call.
     */
    @Synchronized
    fun initialize(
        mediaAppId: String,
        platformInitialParams: PlatformInitialParams,
        initialCallback: ((status: Boolean) -> Unit)? = null
    ) {
        if (mediaAppId.isEmpty()) {
            initialCallback?.invoke(false)
            VortexLogger.e(classTarget, "聚合广告SDK初始化失败: MediaAppId=$mediaAppId")
            MediaReportHelper.reportMediaException(
                10008,
                "聚合广告SDK初始化失败，MediaAppId为空~"
            )
            return
        }
        if (!MediaBaseConstants.checkApplicationInitial()) {
            initialCallback?.invoke(false)
            MediaReportHelper.reportMediaException(
                10009,
                "聚合广告SDK初始化失败，Application未赋值~"
            )
            VortexLogger.e(classTarget, "聚合广告SDK初始化失败: Application未赋值，请先调用insertApplication()方法～")
            return
        }
        if (initialStatus == 1) {
            VortexLogger.v(classTarget, "聚合广告SDK已成功初始化，无需再次初始化～")
            initialCallback?.invoke(true)
            return
        }
        if (initialStatus == 2) {
            VortexLogger.v(classTarget, "聚合广告SDK正在初始化中～")
            return
        }
        // Stored before the background work starts, so checkRetryInitialize can reuse it.
        this.platformInitialParams = platformInitialParams
        if (initialStatus == -1 || initialStatus == 0) {
            initialStatus = 2
            MediaBaseConstants.mediaAppId = mediaAppId
            // The database read and platform setup run off the calling thread; the result reaches
            // the caller only through the callback.
            runBackgroundThread {
                initialThirdPlatforms(platformInitialParams, initialCallback)
            }
        }
    }

    /**
     * Writes the shared debug flag that loadDebugMode reads.
     */
    fun insertDebugMode(debugMode: Boolean) {
        MediaBaseVariable.debugMode = debugMode
    }

    fun loadDebugMode(): Boolean {
        return MediaBaseVariable.debugMode
    }

    /**
     * Passes the activity to the preload manager.
     */
    fun insertPreloadActivity(activity: Activity) {
        VortexMediaPreloadManager.insertPreloadActivity(activity)
    }

    fun insertAndroidId(androidId: String?) {
        // A null or empty value is ignored and the previous ID is kept. The same holds for IMEI,
        // OAID and the extra params, while insertUserId stores null as given.
        if (!androidId.isNullOrEmpty()) {
            MediaBaseConstants.deviceAndroidId = androidId
        }
    }

    fun insertUserId(userId: String?) {
        MediaBaseConstants.partnerUserId = userId
    }

    fun insertImei(imei: String?) {
        if (!imei.isNullOrEmpty()) {
            MediaBaseConstants.deviceImei = imei
        }
    }

    fun insertOaid(oaid: String?) {
        if (!oaid.isNullOrEmpty()) {
            MediaBaseConstants.deviceOaid = oaid
        }
    }

    /**
     * Stores the launch-user flag in MediaBaseConstants with the other partner values.
     */
    fun insertLaunchUser(launchUser: Boolean) {
        MediaBaseConstants.partnerLaunchUser = launchUser
    }

    fun insertPartnerExtraParams(partnerExtraParams: String?) {
        if (!partnerExtraParams.isNullOrEmpty()) {
            MediaBaseConstants.partnerExtraParams = partnerExtraParams
        }
    }

    /**
     * Must run before initialize. It stores the application, initializes MediaPriceVault and runs
     * its environment check, then sets up the common helpers.
     */
    @Synchronized
    fun insertApplication(application: Application) {
        VortexLogger.i(classTarget, "聚合广告SDK插入Application")
        MediaBaseConstants.application = application
        // 初始化 MediaPriceVault 引擎
        MediaPriceVault.initialize(application)
        // 环境完整性检查
        val envResult = MediaPriceVault.checkEnvironment()
        // A non-zero check result is reported using the result itself as the exception code, and
        // setup continues either way.
        if (envResult != 0) {
            MediaReportHelper.reportMediaException(envResult, "Runtime integrity check failed: code=$envResult")
        }
        VortexMethodHelper.initialCommonMethod(application)
    }

    /**
     * This and the next two setters hand host-supplied OkHttp and executor resources to
     * VortexMethodHelper.
     */
    fun insertMediaHttpConnectionPool(connectionPool: ConnectionPool) {
        VortexMethodHelper.insertMediaHttpConnectionPool(connectionPool)
    }

    fun insertMediaHttpDispatcher(dispatcher: Dispatcher) {
        VortexMethodHelper.insertMediaHttpDispatcher(dispatcher)
    }

    fun insertMediaLoadExecutorService(executorService: ExecutorService) {
        VortexMethodHelper.insertMediaLoadExecutorService(executorService)
    }

}
