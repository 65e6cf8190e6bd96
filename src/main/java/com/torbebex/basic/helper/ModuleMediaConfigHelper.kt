/*
 * Keeps one remote media configuration in memory and exposes its fields through getters, each with
 * a built-in default for when the configuration or the field is absent. initMediaConfig first
 * restores the JSON saved by the last successful fetch, then initialize starts a fetch on an IO
 * coroutine and repeats it every five minutes from the UI thread. Each successful fetch replaces
 * `config`, persists it for the next start and, once per object lifetime, hands its clipboard
 * message on. checkMediaConfigVersion triggers an extra fetch when a server-reported version
 * differs from the loaded one. Getters read `config` on every call, so their results change as
 * soon as a fetch lands, and many choose between a compliant and a regular field by
 * `compliantStatus == 1`.
 */
package com.torbebex.basic.helper

import com.blankj.utilcode.util.ThreadUtils
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.mitabex.basic.ext.orElse
import com.mitabex.basic.model.AudioUnlockTask
import com.mitabex.basic.model.ModuleMediaConfig
import com.mitabex.basic.model.ReaderInnerMediaRule
import com.mitabex.basic.model.SplashConfigBean
import com.mitabex.basic.model.YLHRewardTaskConfig
import com.mitabex.basic.net.Config
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.util.YouthJsonUtils
import com.mitabex.basic.util.toJson
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

object ModuleMediaConfigHelper {
    /**
     * Logger tag for the fetch success and failure messages.
     */
    private val tag = ModuleMediaConfigHelper::class.java.simpleName
    /**
     * Null until loadCachedConfig parses a cache or a fetch returns data; while null, every getter
     * returns its default and isMediaDisabled reports true.
     */
    private var config: ModuleMediaConfig? = null
    /**
     * Timestamp of the last accepted version check; starting at 0 lets the first check pass the
     * ten-second throttle.
     */
    private var lastCheckTime = 0L
    /**
     * Set before the first handoff so handleClipboardMessage runs at most once, for the first
     * response that carries data.
     */
    private var clipboardMessageShown = false
    /**
     * One shared Runnable so each round of the loop reposts the same object with the same
     * five-minute delay.
     */
    private val configRequestRunnable = Runnable { runConfigRequest() }

    private fun runConfigRequest() {
        // The fetch runs in a new IO scope, and rescheduling does not wait for it, so the loop
        // keeps going whether the fetch succeeds, fails or hangs.
        CoroutineScope(Dispatchers.IO).launch { requestModuleMediaConfig() }
        scheduleConfigRequest()
    }

    private fun scheduleConfigRequest() {
        // 5 × 60 × 1000 = 300,000 ms between rounds.
        ThreadUtils.runOnUiThreadDelayed(configRequestRunnable, 5 * 60 * 1000L)
    }


    // <editor-fold id="9wll" desc="拉取配置">
    /**
     * 拉取媒体配置
     */
    @JvmStatic
    fun initialize() {
        // Starts the first fetch immediately and, through runConfigRequest, the repeating
        // schedule.
        runConfigRequest()
    }


    suspend fun requestModuleMediaConfig() {
        // Any exception from the request or the handling below is captured, so callers of this
        // suspend function never see it thrown.
        runCatching {
            // The value of this block becomes the runCatching result: the response data, or null
            // when the response is missing or fails its check.
            ApiService.requestService.requestMediaConfig().let { response ->
                if (response != null && response.checkResultAvailable()) {
                    // Only non-null data replaces `config`; a passing response with null data
                    // keeps the previous configuration.
                    response.data?.let { remote ->
                        config = remote
                        // This stored JSON is what loadCachedConfig reads at the next start; if
                        // serialization yields null, an empty string is stored, which that loader
                        // skips as blank.
                        CommonParamsUtil.mediaConfigParam().put(remote.toJson() ?: "")
                        if (!clipboardMessageShown) {
                            clipboardMessageShown = true
                            BasicCommonHelper.handleClipboardMessage(remote.clipboardMessage)
                        }
                    }
                    // Returned so onSuccess can log it; after the handling above it is the same
                    // object now held in `config`.
                    response.data
                } else {
                    null
                }
            }
        }.onFailure {
            // On failure `config` and the persisted cache are left unchanged.
            it.printStackTrace()
            Logger.t(tag).i("Media config request failed: ${it.message}")
        }.onSuccess {
            // Also runs for an unavailable response, in which case the logged value is null.
            Logger.t(tag).i("Media config request success: ${it?.toJson()}")
        }
    }

    /**
     * 校验媒体配置版本号，有变化时刷新媒体配置
     */
    fun checkMediaConfigVersion(serverVersion: Int) {
        // Throttle: a call within 10,000 ms of the last accepted one returns early, e.g. last
        // check at 1,000 and now 9,000 gives 8,000 ≤ 10,000. The timestamp is updated even when no
        // fetch follows.
        if (System.currentTimeMillis() - lastCheckTime <= 10 * 1000) return
        lastCheckTime = System.currentTimeMillis()
        // A server version of 0 never triggers a fetch.
        if (serverVersion == 0) return
        // version() is -1 when nothing is loaded, so any non-zero server version then causes a
        // fetch.
        if (serverVersion != version()) {
            CoroutineScope(Dispatchers.IO).launch { requestModuleMediaConfig() }
        }
    }

    /**
     * 加载缓存配置（同步）
     */
    // <editor-fold id="8079" desc="加载缓存配置">
    fun loadCachedConfig() {
        // Reads the cache only when nothing is in memory, so a configuration already fetched is
        // never overwritten by the older saved copy.
        if (config == null) {
            // 如果 config 为 null，优先判断缓存
            val cache = CommonParamsUtil.mediaConfigParam().get()
            if (cache.isNotBlank()) {
                // The parse result replaces `config` directly.
                config = YouthJsonUtils.fromJson(cache, ModuleMediaConfig::class.java)
            }
        }
    }
    // </editor-fold>

    fun version() = config?.version ?: -1
    // </editor-fold>

    // <editor-fold id="jlhw" desc="闪屏广告">
    fun splashConfig(): SplashConfigBean? = config?.splashConfig
    // </editor-fold>

    // <editor-fold id="yaw6" desc="阅读器模块">
    fun mixedPositionId(): String {
        //1-是 0-否
        val compliantStatus = config?.compliantStatus == 1
        // Compliant mode uses the compliant mixed position; otherwise the reader one. A missing
        // field yields an empty string rather than the other branch's value.
        return if (compliantStatus) {
            config?.compliantMixedPosition ?: ""
        } else {
            config?.readerMixedPositionId ?: ""
        }
    }

    /**
     * Same compliance switch as mixedPositionId, choosing between the shared compliant list-flow
     * position and the banner one.
     */
    fun bannerListFlowPositionIdForCompliance(): String {
        //1-是 0-否
        val compliantStatus = config?.compliantStatus == 1
        return if (compliantStatus) {
            config?.compliantListFlowPosition ?: ""
        } else {
            config?.bannerListFlowPositionId ?: ""
        }
    }

    fun readerListFlowPositionIdForCompliance(): String {
        //1-是 0-否
        val compliantStatus = config?.compliantStatus == 1
        return if (compliantStatus) {
            config?.compliantListFlowPosition ?: ""
        } else {
            config?.readerListFlowPositionId ?: ""
        }
    }

    fun innerListFlowPositionIdForCompliance(): String {
        //1-是 0-否
        val compliantStatus = config?.compliantStatus == 1
        return if (compliantStatus) {
            config?.compliantListFlowPosition ?: ""
        } else {
            config?.innerListFlowPositionId ?: ""
        }
    }

    /**
     * 阅读器媒体停留时长：按 ecpm 从高到低，取第一个不高于当前 ecpm 的档位
     */
    @JvmStatic
    fun readerMediaStayTime(ecpm: Int): Int {
        // Unconfigured or empty tiers give a stay time of 0.
        val stayTimes = config?.readerMediaStayTimes
        if (stayTimes.isNullOrEmpty()) return 0
        // Tiers are tried from highest ecpm down. With tiers (100 → 5) and (50 → 3), an ecpm of 80
        // skips 100 and matches 50, giving 3; an ecpm of 30 matches none and gives 0.
        return stayTimes.sortedByDescending { it.ecpm }.firstOrNull { ecpm >= it.ecpm }?.time ?: 0
    }

    /**
     * 阅读器Banner刷新间隔
     */
    fun readerBannerRefreshIntervalMillis(): Long = (config?.readerBannerRefreshInterval ?: 60L) * 1000L

    fun readerTaskRewardCount(): Int = config?.readerTaskRewardCount ?: 3

    /**
     * Configured in minutes; the default of 10 gives 600,000 ms.
     */
    fun readerTaskRewardIntervalMillis(): Long = (config?.readerTaskRewardInterval ?: 10) * 60_000L

    /**
     * 阅读器解锁激励视频验证
     */
    fun isReaderUnlockRewardVerify(): Boolean = (config?.readerUnlockRewardVerify ?: 1) == 1

    /**
     * 阅读器无媒体时间
     */
    fun readerWithoutMediaTimeMillis(): Long = (config?.readerWithoutMediaTime ?: 10) * 60_000L

    /**
     * 阅读器无媒体状态
     */
    fun isReaderWithoutMediaEnabled(): Boolean = (config?.readerWithoutMediaStatus ?: 1) == 1

    /**
     * 阅读器广告关闭：还没有取到媒体配置时没有可用的广告位
     */
    fun isMediaDisabled(): Boolean = config == null


    /**
     * 阅读器Banner起始序列号
     */
    fun readerBannerStartSequence(): Int = config?.readerBannerStartSequence ?: 2

    fun readerEnterStartSequence(): Int = config?.readerEnterStartSequence ?: 3

    fun readerUnlockSequenceInterval(): Int = config?.readerUnlockSequenceInterval ?: 10

    fun readerUnlockStartSequence(): Int = config?.readerUnlockStartSequence ?: 20

    fun readerInnerMediaRules(): ArrayList<ReaderInnerMediaRule> = config?.readerInnerMediaRules ?: arrayListOf()

    fun readerInnerMediaVipRatio(): Int = config?.readerInnerMediaVipRatio ?: 50

    fun readerInnerMediaCountdown(): Int = config?.readerInnerMediaCountdown ?: 3

    /**
     * 阅读器Widget奖励序列间隔
     */
    fun readerWidgetRewardInterval(): Int = config?.readerWidgetRewardInterval ?: 30

    fun readerWidgetRewardCount(): Int = config?.readerWidgetRewardCount ?: 0

    fun readerWidgetRewardAction(): String = config?.readerWidgetRewardAction ?: ""

    fun isReaderWidgetRewardAvailable(): Boolean {
        // True only when the configured count is positive, an action is set and the stored number
        // of granted rewards is still below the count; the default count of 0 keeps it false until
        // a configuration provides one.
        return readerWidgetRewardCount() > 0 && readerWidgetRewardAction().isNotEmpty() && CommonParamsUtil.readerWidgetRewardTimes().get() < readerWidgetRewardCount()
    }

    /**
     * 阅读器Widget显示间隔，打开几次书籍显示一次
     */
    fun readerWidgetShowInterval(): Int = config?.readerWidgetShowInterval ?: 6

    fun chapterInnerSplashInterval(): Int = config?.chapterInnerSplashInterval ?: 0

    fun chapterInnerSplashCount(): Int = config?.chapterInnerSplashCount ?: 0

    fun chapterInnerSplashDisplayCount(): Int = config?.chapterInnerSplashDisplayCount ?: 3
    // </editor-fold>

    // <editor-fold id="m3lr" desc="列表Flow">
    fun innerListFlowPositionIdOrEmpty(): String = config?.innerListFlowPositionId ?: ""

    fun isPromoteChannelMissing(): Boolean {
        // Develop builds never report the channel as missing.
        if (Config.develop) return false
        return config?.promoteChannel.isNullOrEmpty()
    }

    // </editor-fold>

    // <editor-fold id="0w7w" desc="听书模块">
    /**
     * 听书免广时长（s）
     */
    fun listenerFreeDuration(): Int = config?.listenerFreeDuration ?: 15 * 60

    /**
     * 听书后台时长（s）
     */
    fun listenerBackstageDuration(): Int = config?.listenerBackstageDuration ?: 0

    fun listenerFreeTasks(): ArrayList<AudioUnlockTask> {
        // 如果是开发模式，则无解锁任务
        if (Config.develop) return arrayListOf()
        // Fallback of three tasks: 1,800 s, 1,800 s and 86,400 s. These are used only when the
        // configuration or its task list is null; an empty configured list is returned as is.
        val defaultTasks = arrayListOf(
            AudioUnlockTask(30 * 60),
            AudioUnlockTask(30 * 60),
            AudioUnlockTask(24 * 60 * 60)
        )
        return config?.listenerFreeTasks ?: defaultTasks
    }
    // </editor-fold>

    // <editor-fold id="8dtx" desc="短剧模块">
    fun defaultInsertCount(): Int = 5

    /**
     * 短剧强制解锁广告位（混循）
     */
    fun unlockMixedPositionId(): String {
        val compliantStatus = config?.compliantStatus == 1
        // Compliant mode uses the compliant mixed position; otherwise the unlock id goes through
        // orElse with mixedPositionId() as the alternative.
        return if (compliantStatus) {
            config?.compliantMixedPosition ?: ""
        } else {
            (config?.unlockMixedPositionId).orElse { mixedPositionId() }
        }
    }

    /**
     * 短剧强制解锁广告位（混循）
     */
    @JvmStatic
    fun unlockMixedPositionIdForDrama(): String? = config?.dramaUnlockMixPositionId

    /**
     * 短剧feed流插入位置
     */
    fun dramaFeedInsertIndex(): Int = config?.dramaFeedInsertIndex ?: defaultInsertCount()

    /**
     * 短剧feed插入间隔
     */
    @JvmStatic
    fun dramaFeedInsertInterval(): Int = config?.dramaFeedInsertInterval ?: defaultInsertCount()

    /**
     * 短剧feed插入广告位
     */
    @JvmStatic
    fun dramaFeedInsertPositionId(): String? = config?.dramaFeedInsertPositionId ?: ""

    /**
     * 短剧 feed 激励视频 action
     */
    @JvmStatic
    fun dramaFeedRewardVideoAction(): String = config?.dramaFeedRewardVideoAction ?: ""

    /**
     * 短剧Draw流广告位
     */
    fun drawFeedPositionIdIfNotCompliant(): String {
        //1-是 0-否
        val compliantStatus = config?.compliantStatus == 1
        // In compliant mode this returns an empty string instead of a fallback position.
        return if (compliantStatus) "" else (config?.drawFeedPositionId ?: "")
    }

    /**
     * 详情Draw流广告位
     */
    fun dramaDetailDrawFeedPositionId(): String? = config?.dramaDetailDrawFeedPositionId ?: "1031"


    fun dramaDrawFeedPositionIdIfNotCompliant(): String {
        //1-是 0-否
        val compliantStatus = config?.compliantStatus == 1
        // Same compliance rule as drawFeedPositionIdIfNotCompliant; when not compliant and the
        // field is absent, the literal default is used.
        return if (compliantStatus) "" else (config?.dramaDrawFeedPositionId ?: "1052")
    }

    fun dramaDetailInsertDrawFeedInterval(): Int {
        return config?.dramaDetailInsertDrawFeedInterval ?: 1
    }

    fun dramaDetailInsertDrawFeedIndex(): Int {
        return config?.dramaDetailInsertDrawFeedIndex ?: 2
    }

    /**
     * 合规或组合激励任务配置
     */
    // <editor-fold id="r6lx" desc="合规激励任务">
    fun commonYlhRewardTaskConfig(): YLHRewardTaskConfig? = config?.commonYLHRewardTaskConfig

    fun targetedYlhRewardTaskConfig(): YLHRewardTaskConfig? = config?.targetedYLHRewardTaskConfig
    // </editor-fold>

    /**
     * 锚点列表广告位
     */
    // <editor-fold id="j6wa" desc="锚点列表广告">
    fun anchorFlowPositionIdIfNotCompliant(): String {
        //1-是 0-否
        val compliantStatus = config?.compliantStatus == 1
        // Compliant mode disables this position by returning an empty string.
        return if (compliantStatus) "" else (config?.anchorFlowPositionId ?: "")
    }
    // </editor-fold>

    /**
     * 通用弹窗可连续翻倍最大限制
     */
    // <editor-fold id="1gkh" desc="通用弹窗">
    fun commonDialogMaxDoubleLimit(): Int = config?.commonDialogMaxDoubleLimit ?: 3
    // </editor-fold>

    // </editor-fold>

    /**
     * 小视频feed位插入间隔
     */
    fun littleVideoInsertDrawFeedInterval(): Int = config?.littleVideoInsertDrawFeedInterval ?: 5

    fun littleVideoInsertDrawFeedIndex(): Int = config?.littleVideoInsertDrawFeedIndex ?: 3

    /**
     * 小视频激励视频解锁间隔（几个后进行激励视频解锁）
     */
    fun littleVideoRewardVideoInsertInterval(): Int = config?.littleVideoRewardVideoInsertInterval ?: 3

    /**
     * 小视屏激励视频广告位
     */
    fun littleVideoRewardVideoPositionId(): String? = config?.littleVideoRewardVideoPositionId ?: ""

    fun chapterOrCompliantSplashPosition(): String {
        //1-是 0-否
        val compliantStatus = config?.compliantStatus == 1
        return if (compliantStatus) {
            config?.compliantSplashPosition ?: ""
        } else {
            config?.chapterSplashPosition ?: ""
        }
    }

    fun chapterInnerVideoMediaCount(): Int = config?.chapterInnerVideoMediaCount ?: 0

    fun chapterInnerVideoMediaInterval(): Int = config?.chapterInnerVideoMediaInterval ?: 0

    /**
     * These three return nullable values with no default; callers must handle null.
     */
    fun taskListFlowShowInterval() = config?.taskListFlowShowInterval

    fun taskListFlowRefreshInterval() = config?.taskListFlowRefreshInterval

    fun taskListFlowClickRefreshInterval() = config?.taskListFlowClickRefreshInterval

    fun reportUsedDurationInterval(): Int = config?.reportUsedDurationInterval ?: 30

    fun rewardVideoNonuseCallbackTimes(): Int = config?.rewardVideoNonuseCallbackTimes ?: 10

    fun splashRequestTimeoutAtLeast2000(): Long {
        val value = config?.splashRequestTimeout ?: 0L
        // Clamps to a 2,000 ms minimum: 1,500 or an absent value gives 2,000, while 3,000 stays
        // 3,000.
        return if (value < 2000L) 2000L else value
    }

    /**
     * The defaults differ between flags: full screen and the media switch are off unless set to 1,
     * while region click below is on unless set to something other than 1.
     */
    fun isSplashFullScreen(): Boolean = (config?.splashFullScreen ?: 0) == 1

    fun splashPosition(): String {
        val compliantStatus = config?.compliantStatus == 1
        return if (compliantStatus) {
            config?.compliantSplashPosition ?: ""
        } else {
            config?.splashPosition ?: ""
        }
    }

    fun isSplashRegionClickEnabled(): Boolean = (config?.splashRegionClick ?: 1) == 1

    fun isSplashMediaSwitchOn(): Boolean = (config?.splashMediaSwitch ?: 0) == 1

    fun taskMaterialPackages() = config?.taskMaterialPackages

    fun taskCenterRewardTaskConfigYlh() = config?.taskCenterRewardTaskConfigYLH

    fun taskCenterRewardTaskConfigCsj() = config?.taskCenterRewardTaskConfigCSJ

    fun taskCenterRewardTaskConfigBqt() = config?.taskCenterRewardTaskConfigBQT

    fun taskCenterRewardTaskConfigMarge() = config?.taskCenterRewardTaskConfigMarge

    fun isRewardVideoRequireClick(): Boolean = (config?.rewardVideoRequireClick ?: 0) == 1

    fun isRewardVideoAutoCloseable(): Boolean = (config?.rewardVideoAutoCloseable ?: 0) == 1

    fun rewardVideoNeedViewingDuration(): Int = config?.rewardVideoNeedViewingDuration ?: 5

    fun littleVideoDrawFeedPriceLockMap(): String? {
        val json = config?.littleVideoDrawFeedPriceLockMap
        if (json.isNullOrEmpty()) return null
        // Returns the JSON only if it parses as a non-empty array: "[]" gives null, and a
        // malformed string throws inside runCatching and also gives null.
        return runCatching { if (JSONArray(json).length() > 0) json else null }.getOrNull()
    }

    // <editor-fold desc="调用方使用的名称">
    /** 启动时先用缓存的配置，再开始定时拉取 */
    fun initMediaConfig() {
        // The cache goes first so getters have values before the first network fetch completes.
        loadCachedConfig()
        initialize()
    }

    fun splashConfigBean(): SplashConfigBean? = splashConfig()

    fun splashPositionId(): String = splashPosition()

    fun splashFetchDelay(): Long = splashRequestTimeoutAtLeast2000()

    fun isFullScreen(): Boolean = isSplashFullScreen()

    fun isLimitClickArea(): Boolean = isSplashRegionClickEnabled()

    fun isSplashMediaEnabled(): Boolean = isSplashMediaSwitchOn()

    /** 开屏广告不延后请求 */
    fun isRequestDeferred(): Boolean = false

    /** 登录前需要确认隐私协议 */
    fun isPrivacyConfirmRequired(): Boolean = true

    /**
     * This and the next four aliases all return the reader mixed position id.
     */
    fun getMixedPositionId(): String = mixedPositionId()

    fun getSceneId(): String = mixedPositionId()

    fun getDinnerTaskMedia(): String = mixedPositionId()

    fun rewardVideoPid(): String = mixedPositionId()

    fun slotLabel(): String = mixedPositionId()

    fun rewardLimit(): Int = commonDialogMaxDoubleLimit()

    /** 激励广告加载中的弹窗在 5 秒后可以关闭 */
    fun getRewardLoadingCloseSeconds(): Int = 5

    fun getListPositionId(): String = readerListFlowPositionIdForCompliance()

    fun getMobListFlowPositionId(): String = innerListFlowPositionIdForCompliance()

    fun dramaUnlockPositionId(): String? = unlockMixedPositionIdForDrama()

    fun drawFeedInterval(): Int = littleVideoInsertDrawFeedInterval()

    fun drawFeedStartIndex(): Int = littleVideoInsertDrawFeedIndex()

    fun drawFeedPriceConfig(): String? = littleVideoDrawFeedPriceLockMap()

    fun getDurationReportInterval(): Int = reportUsedDurationInterval()

    fun getPackageNames() = taskMaterialPackages()

    fun getYlhRewardTaskConfig(): YLHRewardTaskConfig? = taskCenterRewardTaskConfigYlh()

    fun ylhRewardTaskConfig(): YLHRewardTaskConfig? = taskCenterRewardTaskConfigYlh()

    /**
     * The getter is renamed on the JVM because its default name would clash with the
     * getYlhRewardTaskConfig() function above.
     */
    val ylhRewardTaskConfig: YLHRewardTaskConfig?
        @JvmName("ylhRewardTaskConfigValue") get() = taskCenterRewardTaskConfigYlh()

    fun getCsjRewardTaskConfig(): YLHRewardTaskConfig? = taskCenterRewardTaskConfigCsj()

    fun getBqtRewardTaskConfig(): YLHRewardTaskConfig? = taskCenterRewardTaskConfigBqt()

    fun getTaskFlowInterval() = taskListFlowShowInterval()

    fun getTaskFlowFallbackInterval() = taskListFlowRefreshInterval()

    fun getTaskAwardExpireTime() = taskListFlowClickRefreshInterval()

    /**
     * These window and cooldown values are nullable with no fallback; null means the configuration
     * lacks them.
     */
    fun getRewardWindowSeconds(): Int? = config?.csjRewardWindow

    fun getAltRewardWindowSeconds(): Int? = config?.csjRewardWindowAlt

    fun getAwardCooldownSeconds(): Int? = config?.csjAwardCooldown

    fun getCooldownSeconds(): Int? = config?.margeCooldown

    fun getTrialCooldownSeconds(): Int? = config?.margeTrialCooldown

    fun getAwardWindowSeconds(): Int? = config?.margeAwardWindow

    fun ylhTaskAwardInterval(): Int? = config?.ylhTaskAwardInterval

    fun ylhTaskValidTime(): Int? = config?.ylhTaskValidTime

    fun ylhExperienceValidTime(): Int? = config?.ylhExperienceValidTime
    // </editor-fold>
}
