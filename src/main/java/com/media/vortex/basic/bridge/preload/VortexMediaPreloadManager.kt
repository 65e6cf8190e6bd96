/*
 * Keeps a pool of preloaded media instances for each "positionId-mediaType" key, filled by one
 * background monitor thread. Preload configs go into preloadWaitingDeque whenever their target
 * count is above the number already waiting, loading or cached. The monitor thread takes them off
 * the deque while a live activity, a network connection and a free permit (at most four) are all
 * present, and otherwise waits on preloadCondition until handleWakeUp or handleStop signals it.
 * Each "Mixed" config reuses an instance from the failed cache or creates a new
 * VortexMixedInstance. The instance is recorded as loading, takes a permit and starts its load.
 * The success or failure callback moves it to the eCPM-ordered success cache or to the failed
 * cache, frees the permit and checks the counts again. loadCachedMobMedia hands out the best valid
 * cached instance and schedules a refill check.
 */
package com.media.vortex.basic.bridge.preload

import android.app.Activity
import com.media.vortex.basic.bean.MediaPreloadConfig
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bridge.logger.VortexLogger
import com.media.vortex.basic.bridge.type.IVortexMedia
import com.media.vortex.basic.bridge.type.mixed.VortexMixedInstance
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.runBackgroundThread
import com.media.vortex.basic.helper.runBackgroundThreadDelay
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.network.MediaNetworkConnectionHelper
import com.media.vortex.basic.helper.resource.MediaResource
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.Semaphore
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object VortexMediaPreloadManager {
    /**
     * Held weakly so this singleton does not keep a finished activity alive; shutdown clears it.
     */
    private var activityReference: WeakReference<Activity>? = null
    private val preloadActivity: Activity?
        get() = activityReference?.get()

    private fun setPreloadActivity(activity: Activity?) {
        activityReference = activity?.let { WeakReference(it) }
    }

    private val classTarget = VortexMediaPreloadManager::class.java.simpleName

    /**
     * Read and written from different threads; once set, repeated initialize calls return before
     * touching the monitor thread.
     */
    @Volatile
    private var initialized: Boolean = false

    @JvmStatic
    fun initialize() {
        if (initialized) {
            return
        }
        initialized = true
        // Any exception from start, such as the IllegalThreadStateException thrown when a thread
        // object is started a second time, is logged and reported instead of reaching the caller.
        runCatching {
            preloadMonitorThread.start()
        }.onFailure {
            VortexLogger.e(classTarget, "预加载线程启动异常: ${it.message}")
            MediaCommonHelper.handleMediaException(it)
        }
    }

    @JvmStatic
    fun shutdown() {
        // The flag is cleared before handleStop signals, so the waiting monitor thread sees false
        // on waking and leaves its loop; clearing the activity also makes checkThreadMonitorState
        // fail.
        initialized = false
        preloadMonitorThread.handleStop()
        setPreloadActivity(null)
    }

    /**
     * Caps loads in flight at four; acquired only in requestMobMixedMedia and released in exactly
     * one of the success or failure handlers.
     */
    internal val preloadSemaphore = Semaphore(4)
    /**
     * This lock and its condition exist only to park the monitor thread; every signal and the
     * await happen while holding it.
     */
    private val preloadLock = ReentrantLock()
    private val preloadCondition = preloadLock.newCondition()

    private val preloadMonitorThread by lazy {
        return@lazy VortexPreloadMonitorThread()
    }

    /**
     * FIFO of pending loads; the same config can appear several times, and each occurrence stands
     * for one more instance to load.
     */
    internal val preloadWaitingDeque by lazy {
        return@lazy LinkedBlockingDeque<MediaPreloadConfig>()
    }

    /**
     * 正在预加载的广告ID容器
     * 用来控制进行预加载的聚合广告数据，防止同时请求相同的聚合广告。
     */
    private val preloadingMobIds by lazy {
        return@lazy CopyOnWriteArraySet<String>()
    }

    /** 预加载失败次数 */
    private val preloadFailedCountCache by lazy {
        // Keyed by positionId alone, not by mediaType; reset to 0 on any success and used to space
        // out retries after failures.
        return@lazy ConcurrentHashMap<String, Int>()
    }

    /** 预加载失败延迟任务 */
    private val preloadFailedDelayTask by lazy {
        // At most one pending delayed recount per positionId, so repeated failures do not stack up
        // scheduled checks.
        return@lazy ConcurrentHashMap<String, Future<*>>()
    }

    /**
     * One shared parameter object is passed to every load. The feed height is width * 16 / 9; for
     * example, a 360dp wide screen gives 40 * 16 = 640dp.
     */
    private val mobMediaRequestParams by lazy {
        return@lazy SlotRequestParams().apply {
            // 视频自动播放
            videoAutoPlay = "ALWAYS"
            // 是否静默播放
            videoMutePlay = true
            // 信息流视图宽度默认值，单位为dp
            viewAcceptedWidth = MediaResource.screenWidthDensityPixels
            // 信息流视图高度默认值，单位为dp
            viewAcceptedHeight = widthScaleFactor * 16
            // 开屏拉取超时时间（ms）
            splashFetchDelay = 4500L
            // 启动屏是否全屏显示
            splashFullScreenShow = true
            // 是否限制点击区域
            splashLimitClickArea = false
            // 启动屏宽度默认值，单位为dp
            splashViewAcceptedWidth = MediaResource.screenWidthDensityPixels
            // 启动屏高度默认值，单位为dp
            splashViewAcceptedHeight = MediaResource.screenHeightDensityPixels
        }
    }

    private val widthScaleFactor by lazy {
        // Float division, so a 360dp width gives 40f; it is lazy, so it is ready whenever
        // mobMediaRequestParams first reads it.
        return@lazy MediaResource.screenWidthDensityPixels / 9f
    }

    private val mobMediaLoadingCache by lazy {
        // Instances whose request has started but whose callback has not yet arrived; they count
        // toward the target in checkMediaPreloadCount.
        return@lazy ConcurrentHashMap<String, ConcurrentLinkedQueue<IVortexMedia>>()
    }

    private val mobMediaFailedCache by lazy {
        // Instances that failed to load, kept so the next preload of the same key reuses one
        // instead of creating a new instance.
        return@lazy ConcurrentHashMap<String, ConcurrentLinkedQueue<IVortexMedia>>()
    }

    private val mobMediaSuccessCache by lazy {
        // Loaded instances for each key; the queues are created in handleMediaRequestSuccess with
        // a highest-eCPM-first order.
        return@lazy ConcurrentHashMap<String, PriorityBlockingQueue<IVortexMedia>>()
    }

    /**
     * The single consumer of preloadWaitingDeque: it dispatches configs one by one while
     * conditions allow and sleeps on preloadCondition otherwise.
     */
    class VortexPreloadMonitorThread : Thread("Vortex-Preload") {

        @Volatile
        private var runningStatus: Boolean = true

        fun handleStop() {
            runningStatus = false
            preloadLock.withLock {
                runCatching {
                    preloadCondition.signalAll()
                }.onFailure {
                    MediaCommonHelper.handleMediaException(it)
                }
            }
        }

        /**
         * Signals a single waiter, which is enough because only the monitor thread awaits; callers
         * invoke this after the deque, the activity or the counts change.
         */
        fun handleWakeUp() {
            runCatching {
                preloadLock.withLock {
                    runCatching {
                        preloadCondition.signal()
                    }.onFailure {
                        MediaCommonHelper.handleMediaException(it)
                    }
                }
            }.onFailure {
                MediaCommonHelper.handleMediaException(it)
            }
        }

        /**
         * A permit is checked here but not taken; requestMobMixedMedia acquires it later, after
         * its own activity and duplicate checks.
         */
        override fun run() {
            while (runningStatus) {
                val activityValidity = checkThreadMonitorState()
                val statusValidity = preloadWaitingDeque.isNotEmpty()
                val permitsValidity = preloadSemaphore.availablePermits() > 0
                val runningValidity = activityValidity && statusValidity && permitsValidity
                if (runningValidity) {
                    val mobMediaPreload = preloadWaitingDeque.pollFirst()
                    // pollFirst can return null if the deque emptied since the check; a null or
                    // invalid config is logged and dropped.
                    if (mobMediaPreload?.checkParamsValidity() == true) {
                        VortexLogger.i(classTarget, "开始处理聚合广告预加载: ModuleMediaPreload=$mobMediaPreload")
                        handleMobMediaPreload(mobMediaPreload)
                    } else {
                        VortexLogger.e(classTarget, "聚合广告预加载配置信息异常~")
                    }
                    // Loops straight back without waiting, so several queued configs are
                    // dispatched one after another until a condition fails.
                    continue
                }

                // 预加载条件不满足时，进入休眠状态
                val message = when {
                    runningStatus.not() -> {
                        "聚合广告预加载监测线程已停止"
                    }

                    preloadWaitingDeque.isEmpty() -> {
                        "聚合广告预加载等待队列为空"
                    }

                    preloadSemaphore.availablePermits() <= 0 -> {
                        "聚合广告预加载共享信号量不足"
                    }

                    else -> {
                        "聚合广告预加载监测线程状态异常"
                    }
                }

                // 达到条件之前进入休眠状态，需要handleWakeUp来唤醒线程执行任务。
                VortexLogger.v(classTarget, "聚合广告预加载监测线程进入等待状态: Message=$message")
                if (runningStatus) {
                    preloadLock.withLock {
                        runCatching {
                            // Conditions are checked again under the lock. A wakeup sent between
                            // the outer check and this point cannot be lost, because handleWakeUp
                            // must take the same lock, and a state change made before it is caught
                            // here.
                            val readyValidity = checkThreadMonitorState() &&
                                    preloadWaitingDeque.isNotEmpty() &&
                                    preloadSemaphore.availablePermits() > 0
                            if (runningStatus && !readyValidity) {
                                // Waits with no timeout, so only a signal from handleWakeUp or
                                // handleStop, or an interrupt caught below, resumes the loop.
                                preloadCondition.await()
                            }
                        }.onFailure {
                            MediaCommonHelper.handleMediaException(it)
                        }
                    }
                } else {
                    break
                }
            }
        }
    }

    fun checkThreadMonitorState(): Boolean {
        // Ready only when a held activity is not finishing and MediaNetworkConnectionHelper
        // reports a network.
        return preloadActivity != null && preloadActivity?.isFinishing == false &&
                MediaNetworkConnectionHelper.getNetworkAvailable()
    }

    /**
     * Always takes the new activity, first finishing the current one if it is still live, and
     * wakes the monitor if work is pending.
     */
    fun forceInsertPreloadActivity(activity: Activity) {
        if (preloadActivity != null && preloadActivity?.isFinishing == false) {
            preloadActivity?.finish()
        }
        setPreloadActivity(activity)

        // 检查模块等待预加载任务队列是否为空
        if (preloadWaitingDeque.isNotEmpty()) {
            preloadMonitorThread.handleWakeUp()
        }
    }

    /**
     * Replaces the held activity only when none is held or the current one is finishing; a live
     * one is kept.
     */
    fun insertPreloadActivity(activity: Activity) {
        if (preloadActivity == null || preloadActivity?.isFinishing == true) {
            setPreloadActivity(activity)
        }

        // 检查模块等待预加载任务队列是否为空
        if (preloadWaitingDeque.isNotEmpty()) {
            preloadMonitorThread.handleWakeUp()
        }
    }

    /**
     * Finds the config for this type and position in the stored list; a position with no config is
     * logged and nothing is queued.
     */
    private fun checkMediaPreloadCount(mediaType: String, positionId: String) {
        val mobMediaPreloadList = MediaBaseConstants.mediaPreloadList
        val mobMediaPreload = mobMediaPreloadList?.find {
            it.mediaType == mediaType && it.positionId == positionId
        }
        if (mobMediaPreload == null) {
            VortexLogger.i(classTarget, "聚合广告位暂未开启预加载: PositionId=$positionId")
            return
        }

        checkMediaPreloadCount(mobMediaPreload)
    }

    private fun checkMediaPreloadCount(mobMediaPreload: MediaPreloadConfig) {

        // For example, positionId "p1" with mediaType "Mixed" gives "p1-Mixed", the same format
        // used by the caches.
        val preloadKey = mobMediaPreload.run {
            "${this.positionId}-${this.mediaType}"
        }

        // 聚合广告加载缓存池数量
        val loadingCacheCount = mobMediaLoadingCache[preloadKey]?.size ?: 0
        // 聚合广告成功缓存池数量
        val successCacheCount = mobMediaSuccessCache[preloadKey]?.size ?: 0
        // 等待队列预加载数量
        val mobMediaPreloadCount = preloadWaitingDeque.count {
            mobMediaPreload == it
        }

        VortexLogger.i(
            classTarget,
            "聚合广告预加载数量信息: PreloadKey=$preloadKey, WaitCount=$mobMediaPreloadCount, " +
                    "LoadingCount=$loadingCacheCount, SuccessCount=$successCacheCount",
        )

        // 检查加载数量是否需要预加载
        if (mobMediaPreload.count > (mobMediaPreloadCount + loadingCacheCount + successCacheCount)) {
            preloadWaitingDeque.offer(mobMediaPreload)
        }

        VortexLogger.i(classTarget, "聚合广告预加载队列长度: Size=${preloadWaitingDeque.size}")

        // 检查模块等待预加载任务队列是否为空
        if (preloadWaitingDeque.isNotEmpty()) {
            preloadMonitorThread.handleWakeUp()
        }
    }

    private fun insertMediaPreloadConfig(mobMediaPreload: MediaPreloadConfig) {
        // Invalid configs are skipped and are never queued.
        if (mobMediaPreload.checkParamsValidity().not()) {
            return
        }

        checkMediaPreloadCount(mobMediaPreload)
    }

    /**
     * Queues every incoming config not already in the stored list, or all of them when no list is
     * stored. The stored list is then replaced by the incoming one, and later lookups by type and
     * position use that list. Null or empty input leaves everything unchanged.
     */
    fun insertMediaPreloadConfig(mobMediaPreloadList: ArrayList<MediaPreloadConfig>?) {
        if (mobMediaPreloadList.isNullOrEmpty()) {
            return
        }

        val mobMediaPreloadConfigList = arrayListOf<MediaPreloadConfig>()
        mobMediaPreloadList.forEach {
            if (MediaBaseConstants.mediaPreloadList != null &&
                MediaBaseConstants.mediaPreloadList?.contains(it) == false
            ) {
                insertMediaPreloadConfig(it)
            } else if (MediaBaseConstants.mediaPreloadList == null) {
                insertMediaPreloadConfig(it)
            }
            mobMediaPreloadConfigList.add(it)
        }

        MediaBaseConstants.mediaPreloadList = mobMediaPreloadConfigList
    }

    /**
     * An empty positionId returns null with no refill scheduled. Otherwise the highest-eCPM entry
     * is polled; invalid ones are removed and dropped until a valid entry is found or the queue is
     * empty.
     */
    fun loadCachedMobMedia(positionId: String, type: String): IVortexMedia? {
        if (positionId.isEmpty()) {
            return null
        }

        val preloadKey = "$positionId-$type"
        var mobMedia: IVortexMedia? = null

        if (mobMediaSuccessCache.containsKey(preloadKey)) {
            do {
                mobMedia = mobMediaSuccessCache[preloadKey]?.poll()
                if (mobMedia?.mediaValidity == false) {
                    VortexLogger.e(
                        classTarget,
                        "缓存的聚合广告已失效: MobMedia=$mobMedia, Validity=${mobMedia.mediaValidity}",
                    )
                }
            } while (mobMedia != null && mobMedia.mediaValidity == false)
        }

        // Runs on every non-empty lookup, hit or miss, so a consumed slot is refilled about two
        // seconds later.
        runBackgroundThreadDelay(2000L) {
            checkMediaPreloadCount(type, positionId)
        }

        if (mobMedia == null) {
            VortexLogger.e(classTarget, "未命中缓存的聚合广告: PreloadKey=$preloadKey")
        }

        return mobMedia
    }

    /**
     * Both callbacks move to a background thread before updating caches, counters and the
     * semaphore.
     */
    private fun createMobMixedInstance(
        positionId: String, mobMediaPreload: MediaPreloadConfig,
    ): VortexMixedInstance {
        val vortexMixedInstance = VortexMixedInstance(positionId)
        VortexLogger.i(
            classTarget,
            "创建青盟混合类型广告预加载对象: PositionId=$positionId, MobId=${vortexMixedInstance.instanceId}",
        )

        vortexMixedInstance.insertRequestFailedListener { code, message ->
            runBackgroundThread {
                handleMediaRequestFailed(
                    positionId, vortexMixedInstance, mobMediaPreload, code, message,
                )
            }
        }
        vortexMixedInstance.insertRequestSuccessListener {
            runBackgroundThread {
                handleMediaRequestSuccess(
                    positionId, vortexMixedInstance, mobMediaPreload,
                )
            }
        }
        return vortexMixedInstance
    }

    /**
     * Calls are serialized on this object's monitor, so a failed instance is polled and reused by
     * only one caller at a time.
     */
    @Synchronized
    internal fun preloadMobMixedMedia(mediaPreloadConfig: MediaPreloadConfig) {
        val positionId = mediaPreloadConfig.positionId
        if (positionId.isNullOrEmpty() || mediaPreloadConfig.checkParamsValidity().not()) {
            return
        }

        // 检查失败缓存池是否有数据
        val preloadKey = "$positionId-${mediaPreloadConfig.mediaType}"
        var mobMedia: VortexMixedInstance? = null
        if (mobMediaFailedCache.containsKey(preloadKey)) {
            // Takes the oldest failed instance for this key, if there is one, so it can be loaded
            // again.
            mobMedia = mobMediaFailedCache[preloadKey]?.poll() as VortexMixedInstance?
        }

        if (mobMedia == null) {
            mobMedia = createMobMixedInstance(positionId, mediaPreloadConfig)
        }
        // Loads only an instance that is not already valid.
        if (!mobMedia.mediaValidity) {
            requestMobMixedMedia(positionId, mobMedia)
        }
    }

    private fun requestMobMixedMedia(positionId: String, vortexMixedInstance: VortexMixedInstance) {
        // With no live activity this returns before any bookkeeping or permit acquisition, so no
        // release is owed; the dequeued config is queued again by a later count check.
        val activityValidity = preloadActivity != null && preloadActivity?.isFinishing == false
        if (!activityValidity) {
            VortexLogger.e(classTarget, "预加载Activity状态异常，暂时无法执行广告预加载~")
            return
        }

        val activity = preloadActivity ?: return

        // A reused instance still loading is not requested twice; this return also comes before
        // the permit is taken.
        if (preloadingMobIds.contains(vortexMixedInstance.instanceId)) {
            VortexLogger.e(
                classTarget,
                "青盟混合类型广告预加载中，暂时不执行广告预加载: PositionId=${vortexMixedInstance.positionId}, MobId=${vortexMixedInstance.instanceId}",
            )
            return
        }

        // Marked before the permit is taken; both handlers remove the id and release exactly one
        // permit.
        preloadingMobIds.add(vortexMixedInstance.instanceId)
        val preloadKey = "$positionId-Mixed"
        // The key hardcodes "Mixed", which matches the handlers' key because only "Mixed" configs
        // reach here.
        if (mobMediaLoadingCache.containsKey(preloadKey)) {
            mobMediaLoadingCache[preloadKey]?.offer(vortexMixedInstance)
        } else {
            mobMediaLoadingCache[preloadKey] = ConcurrentLinkedQueue<IVortexMedia>().apply {
                offer(vortexMixedInstance)
            }
        }
        // Blocks while all four permits are held; the monitor dispatches only when one is free, so
        // this normally returns at once.
        preloadSemaphore.acquire()
        VortexLogger.d(
            classTarget,
            "请求青盟混合类型广告预加载: PositionId=${vortexMixedInstance.positionId}, " +
                    "MobId=${vortexMixedInstance.instanceId}",
        )
        vortexMixedInstance.loadMixedMedia(activity, mobMediaRequestParams)
    }

    /**
     * Runs on a background thread after a failed load. It clears the in-flight mark, moves the
     * instance from loading to failed and frees the permit, then decides when to check the counts
     * again.
     */
    private fun handleMediaRequestFailed(
        positionId: String, mobMedia: IVortexMedia, mobMediaPreload: MediaPreloadConfig,
        code: Int, message: String,
    ) {
        // 移除正在预加载的广告ID
        preloadingMobIds.remove(mobMedia.instanceId)
        val preloadKey = "$positionId-${mobMediaPreload.mediaType}"
        if (mobMediaLoadingCache.containsKey(preloadKey)) {
            mobMediaLoadingCache[preloadKey]?.removeAll {
                it.instanceId == mobMedia.instanceId
            }
        }
        // Parked here so preloadMobMixedMedia can reuse it for the next load of this key.
        mobMediaFailedCache.getOrPut(preloadKey) {
            ConcurrentLinkedQueue<IVortexMedia>()
        }.offer(mobMedia)
        VortexLogger.e(
            classTarget,
            "青盟混合类型广告预加载失败: PositionId=$positionId, MobId=${mobMedia.instanceId}, " +
                    "Code=$code, Message=$message, LoadingCount=${mobMediaLoadingCache[preloadKey]?.size ?: 0}, " +
                    "SuccessCount=${mobMediaSuccessCache[preloadKey]?.size ?: 0}, " +
                    "FailedCount=${mobMediaFailedCache[preloadKey]?.size ?: 0}",
        )
        // 释放聚合广告预加载操作信号量
        preloadSemaphore.release()

        // 错误码为-1时不记录失败次数
        if (code == -1) {
            return
        }

        // 设置广告位请求失败次数
        val mobMediaPreloadFailedCount = synchronized(preloadFailedCountCache) {
            (preloadFailedCountCache[positionId] ?: 0).also { preloadFailedCountCache[positionId] = it + 1 }
        }
        // Only the first failure rechecks at once. Later ones wait previous count * 6 seconds; for
        // example, the second failure waits 6s and the third waits 12s.
        if (mobMediaPreloadFailedCount < 1) {
            VortexLogger.e(
                classTarget,
                "青盟混合类型广告首次预加载失败，检查广告位预加载数量: PositionId=$positionId, FailedCount=$mobMediaPreloadFailedCount",
            )
            // 检测广告数据预加载状态
            checkMediaPreloadCount(mobMediaPreload)
        } else {
            VortexLogger.e(
                classTarget,
                "青盟混合类型广告预加载失败次数过多，" +
                        "检查缓存数量检测任务是否存在: PositionId=$positionId, FailedCount=$mobMediaPreloadFailedCount",
            )
            // 检查广告位缓存是否存在缓存数量检测任务
            val delayTask = preloadFailedDelayTask[positionId]
            // A pending, uncancelled task already covers this position, so no second one is
            // scheduled.
            val taskValidity = delayTask != null && !delayTask.isDone && !delayTask.isCancelled
            if (taskValidity) {
                VortexLogger.i(
                    classTarget,
                    "存在广告位缓存数量检测任务，暂不增加新的广告位缓存数量检测任务: PositionId=$positionId, FailedCount=$mobMediaPreloadFailedCount",
                )
            } else {
                // 不存在缓存数量检测任务时，增加缓存数量检测任务
                val delayTime = mobMediaPreloadFailedCount * 6
                VortexLogger.i(
                    classTarget,
                    "不存在广告位缓存数量检测任务，增加新的广告位缓存数量检测任务: " +
                            "DelayTime=${delayTime}秒, PositionId=$positionId, FailedCount=$mobMediaPreloadFailedCount",
                )
                // Drops a finished or cancelled future first. A null return from
                // runBackgroundThreadDelay leaves nothing tracked, so the next failure will try to
                // schedule again.
                preloadFailedDelayTask.remove(positionId)
                val delayRunnable = runBackgroundThreadDelay(delayTime * 1000L) {
                    checkMediaPreloadCount(mobMediaPreload)
                }
                delayRunnable?.let { preloadFailedDelayTask[positionId] = it }
            }
        }
    }

    /**
     * Runs on a background thread after a successful load. It clears the in-flight mark, moves the
     * instance from loading to the success cache, frees the permit, resets failures and checks the
     * counts again.
     */
    private fun handleMediaRequestSuccess(
        positionId: String, mobMedia: IVortexMedia, mobMediaPreload: MediaPreloadConfig,
    ) {
        // 移除正在预加载的广告ID
        preloadingMobIds.remove(mobMedia.instanceId)
        val preloadKey = "$positionId-${mobMediaPreload.mediaType}"
        if (mobMediaLoadingCache.containsKey(preloadKey)) {
            mobMediaLoadingCache[preloadKey]?.removeAll {
                it.instanceId == mobMedia.instanceId
            }
        }
        // 按eCPM从高到低排序的成功缓存队列
        mobMediaSuccessCache.getOrPut(preloadKey) {
            // Comparator puts higher eCPM first; for example, entries at 300 and 500 are polled
            // 500 first. The capacity of 10 is only the initial size; the queue grows without
            // bound.
            PriorityBlockingQueue<IVortexMedia>(10) { o1, o2 ->
                (o2?.ECPM ?: 0) - (o1?.ECPM ?: 0)
            }
        }.offer(mobMedia)
        VortexLogger.i(
            classTarget,
            "青盟混合类型广告预加载成功: PositionId=$positionId, MobId=${mobMedia.instanceId}, " +
                    "eCPM=${mobMediaSuccessCache[preloadKey]?.peek()?.ECPM}, " +
                    "LoadingCount=${mobMediaLoadingCache[preloadKey]?.size ?: 0}, " +
                    "SuccessCount=${mobMediaSuccessCache[preloadKey]?.size ?: 0}, " +
                    "FailedCount=${mobMediaFailedCache[preloadKey]?.size ?: 0}",
        )
        // 释放聚合广告预加载操作信号量
        preloadSemaphore.release()

        // 设置广告位请求失败次数
        preloadFailedCountCache[positionId] = 0
        // 检测广告数据预加载状态
        checkMediaPreloadCount(mobMediaPreload)
    }

    /**
     * Only the "Mixed" media type is preloaded; other types are logged and ignored.
     */
    fun handleMobMediaPreload(mobMediaPreload: MediaPreloadConfig) {
        if (mobMediaPreload.checkParamsValidity().not()) {
            return
        }

        val mediaType = mobMediaPreload.mediaType
        when (mediaType) {
            "Mixed" -> {
                preloadMobMixedMedia(mobMediaPreload)
            }

            else -> {
                VortexLogger.e(
                    classTarget,
                    "暂不支持的广告类型预加载: PositionId=${mobMediaPreload.positionId}, MediaType=$mediaType",
                )
            }
        }
    }
}
