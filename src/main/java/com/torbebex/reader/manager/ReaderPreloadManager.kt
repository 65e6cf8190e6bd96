/*
 * Keeps a small per-slot cache of pre-fetched media objects (splash, list flow, mixed and draw
 * feed), so reader screens can take a ready one instead of waiting for a request. Callers push
 * ReaderPreloadConfig entries into waitQueue. A single background thread polls them and dispatches
 * each by type to a load method, which takes a semaphore permit, marks the position as loading and
 * starts an asynchronous request with success and failure listeners. Both listeners lead to
 * onPreloadResult, which stores the media or counts the failure, frees the permit and the
 * position, schedules a delayed retry on failure and wakes the thread. No load can begin until
 * start has stored an Activity, because the thread loop and every load method check for one.
 */
package com.torbebex.reader.manager

import android.annotation.SuppressLint
import android.app.Activity
import com.torbebex.basic.BasicResource
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.extensions.runDelayed
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.reader.manager.bean.ReaderPreloadConfig
import com.torbebex.reader.reader.separate.SeparateManager
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.hub.type.drawFeed.VortexDrawFeedMedia
import com.media.vortex.hub.type.flow.VortexFlowMedia
import com.media.vortex.hub.type.mixed.VortexMixedMedia
import com.media.vortex.hub.type.splash.VortexSplashMedia
import com.orhanobut.logger.Logger
import java.util.Collections
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.Semaphore
import net.ralterio.kit.mob.cache.helper.ModuleMediaRequestHelper
import net.ralterio.kit.mob.extension.getScreenWidth

@SuppressLint("StaticFieldLeak")
object ReaderPreloadManager {

    /**
     * Set only by start, and only when the passed Activity is not finishing. Load calls hand it to
     * the media library. hasActivity guards each use, because reading it before the first
     * assignment throws UninitializedPropertyAccessException.
     */
    @SuppressLint("StaticFieldLeak")
    lateinit var activity: Activity

    /**
     * Guards start so the thread is started once, since Thread.start throws
     * IllegalThreadStateException on a second call. Later start calls only wake the thread.
     */
    @Volatile
    private var started = false

    private val TAG = ReaderPreloadManager::class.java.simpleName

    /**
     * Created lazily on first use, which can be a wakeUp from enqueuePreload before start. A
     * notify on a thread that has not started finds no waiter and does nothing.
     */
    private val preloadThread: ReaderMediaPreloadThread by lazy { ReaderMediaPreloadThread() }

    /**
     * Two fair permits cap in-flight requests at two. Each preload method acquires one before
     * loading, and onPreloadResult releases it when either listener fires. The thread checks
     * availablePermits before polling, so while two loads run, queued configs wait until a result
     * arrives.
     */
    var preloadSemaphore = Semaphore(2, true)

    // 预加载配置等待队列
    val waitQueue: LinkedBlockingDeque<ReaderPreloadConfig> by lazy { LinkedBlockingDeque() }
    // 预加载中广告位集合
    private val loadingIds by lazy { Collections.synchronizedSet(hashSetOf<String>()) }
    // 广告缓存
    private val cacheMap by lazy { Collections.synchronizedMap(linkedMapOf<String, Any>()) }
    // 广告请求失败次数
    private val failCounts by lazy { Collections.synchronizedMap(linkedMapOf<String, Int>()) }

    /**
     * Stores the Activity first, then starts the preload thread on the first call after seeding
     * the queue with the configured list-flow and mixed positions; later calls only wake the
     * thread. When ad-free, the Activity is still stored but nothing is queued or started. started
     * is set and the queue seeded before preloadThread.start, so the first loop pass already sees
     * work.
     */
    fun start(activity: Activity) {
        if (!activity.isFinishing) {
            this.activity = activity
        }
        if (BasicVariable.isAdFree()) return
        if (started) {
            preloadThread.wakeUp()
            return
        }
        started = true
        enqueueConfiguredPositions()
        preloadThread.start()
    }

    fun hasActivity(): Boolean {
        return this::activity.isInitialized
    }

    /**
     * Adds the config straight to the queue and wakes the thread, with no check of the cache, the
     * queue or loadingIds. Redundant requests are filtered later: each preload method returns
     * early when a valid item is already cached under the key.
     */
    fun enqueuePreload(type: String, positionId: String) {
        if (BasicVariable.isAdFree()) return
        if (type.isEmpty() || positionId.isEmpty()) return
        val newConfig = ReaderPreloadConfig(type, positionId, 1)
        waitQueue.add(newConfig)
        preloadThread.wakeUp()
    }

    /**
     * Looks up "Splash-<positionId>" and removes the entry whatever its validity, so an expired
     * item is dropped rather than returned and each cached object is handed out at most once.
     * Whether it hits or misses, a fresh splash preload is queued for the next caller. An empty id
     * returns null and queues nothing.
     */
    fun takeCachedSplashMedia(positionId: String): VortexSplashMedia? {
        if (positionId.isEmpty()) return null
        val cacheKey = "Splash-$positionId"
        val nativeMedia = cacheMap[cacheKey]
        if (nativeMedia is VortexSplashMedia) {
            cacheMap.remove(cacheKey)
            if (nativeMedia.mediaValidity) {
                Logger.t(TAG).i("从缓存中获取到了开屏广告: PositionId=$positionId, InstanceId=${nativeMedia.instanceId}")
                enqueuePreload("Splash", positionId)
                return nativeMedia
            }
        }
        enqueuePreload("Splash", positionId)
        return null
    }

    /**
     * Same pattern as takeCachedSplashMedia under the "ListFlow-" prefix. These literal prefixes
     * must equal config.key for the media that onPreloadResult stores to be found here.
     */
    fun takeCachedFlowMedia(positionId: String): VortexFlowMedia? {
        if (positionId.isEmpty()) return null
        val cacheKey = "ListFlow-${positionId}"
        val nativeMedia = cacheMap[cacheKey]
        if (nativeMedia is VortexFlowMedia) {
            cacheMap.remove(cacheKey)
            if (nativeMedia.mediaValidity) {
                Logger.t(TAG).i("从缓存中获取到了信息流广告: PositionId=$positionId, InstanceId=${nativeMedia.instanceId}")
                enqueuePreload("ListFlow", positionId)
                return nativeMedia
            }
        }
        enqueuePreload("ListFlow", positionId)
        return null
    }

    /**
     * Same lookup, using the id from readerListFlowPositionIdForCompliance. An empty configured id
     * returns null and queues nothing.
     */
    fun takeDefaultFlowMedia(): VortexFlowMedia? {
        val defaultPositionId = ModuleMediaConfigHelper.readerListFlowPositionIdForCompliance()
        if (defaultPositionId.isEmpty()) return null
        val cacheKey = "ListFlow-${defaultPositionId}"
        val nativeMedia = cacheMap[cacheKey]
        if (nativeMedia is VortexFlowMedia) {
            cacheMap.remove(cacheKey)
            if (nativeMedia.mediaValidity) {
                Logger.t(TAG).i("从缓存中获取到了信息流广告: PositionId=$defaultPositionId, InstanceId=${nativeMedia.instanceId}")
                enqueuePreload("ListFlow", defaultPositionId)
                return nativeMedia
            }
        }
        enqueuePreload("ListFlow", defaultPositionId)
        return null
    }

    /**
     * Unlike the splash and flow variants, a valid hit returns without queuing a replacement. A
     * new Mixed preload is queued only on a miss or an expired entry.
     */
    fun takeCachedMixedMedia(positionId: String): VortexMixedMedia? {
        if (positionId.isEmpty()) return null
        val cacheKey = "Mixed-$positionId"
        val nativeMedia = cacheMap[cacheKey]
        if (nativeMedia is VortexMixedMedia) {
            cacheMap.remove(cacheKey)
            if (nativeMedia.mediaValidity) {
                Logger.t(TAG).i("从缓存中获取到了混合类型广告: PositionId=$positionId, InstanceId=${nativeMedia.instanceId}")
                return nativeMedia
            }
        }
        enqueuePreload("Mixed", positionId)
        return null
    }

    /**
     * Mixed lookup for the configured mixedPositionId. It queues a reload only on a miss or an
     * expired entry, and does nothing when the id is empty.
     */
    fun takeDefaultMixedMedia(): VortexMixedMedia? {
        val defaultPositionId = ModuleMediaConfigHelper.mixedPositionId()
        if (defaultPositionId.isEmpty()) return null
        val cacheKey = "Mixed-$defaultPositionId"
        val nativeMedia = cacheMap[cacheKey]
        if (nativeMedia is VortexMixedMedia) {
            cacheMap.remove(cacheKey)
            if (nativeMedia.mediaValidity) {
                Logger.t(TAG).i("从缓存中获取到了混合类型广告: PositionId=$defaultPositionId, InstanceId=${nativeMedia.instanceId}")
                return nativeMedia
            }
        }
        enqueuePreload("Mixed", defaultPositionId)
        return null
    }

    /**
     * Draw-feed lookup under "DrawFeedExpress-". A removed entry, valid or expired, is always
     * followed by a queued reload.
     */
    fun takeCachedDrawFeedMedia(positionId: String): VortexDrawFeedMedia? {
        if (positionId.isEmpty()) return null
        var cacheKey = "DrawFeedExpress-$positionId"
        var nativeMedia = cacheMap[cacheKey]
        if (nativeMedia is VortexDrawFeedMedia) {
            cacheMap.remove(cacheKey)
            if (nativeMedia.mediaValidity) {
                Logger.t(TAG).i("从缓存中获取到了Draw信息流广告: PositionId=$positionId, InstanceId=${nativeMedia.instanceId}")
                enqueuePreload("DrawFeedExpress", positionId)
                return nativeMedia
            }
        }
        enqueuePreload("DrawFeedExpress", positionId)
        return null
    }

    /**
     * Seeds the queue on the first start with the list-flow and mixed positions from
     * configuration, skipping any empty id. No wakeUp is needed because the thread is started
     * right after.
     */
    private fun enqueueConfiguredPositions() {
        if (BasicVariable.isAdFree()) return
        ModuleMediaConfigHelper.readerListFlowPositionIdForCompliance().takeIf { it.isNotEmpty() }?.let { positionId ->
            val newConfig = ReaderPreloadConfig("ListFlow", positionId, 1)
            waitQueue.add(newConfig)
        }
        ModuleMediaConfigHelper.mixedPositionId().takeIf { it.isNotEmpty() }?.let { positionId ->
            val newConfig = ReaderPreloadConfig("Mixed", positionId, 1)
            waitQueue.add(newConfig)
        }
    }

    /**
     * Queues the config only when nothing is cached under its key, no queued config has the same
     * positionId and no request for that positionId is in flight. The match is on positionId
     * rather than key, so a queued config of another type for the same id also blocks it. Retry
     * timers go through here, so a retry that fires after the slot was refilled or requeued adds
     * nothing.
     */
    private fun enqueueConfig(config: ReaderPreloadConfig) {
        val nativeMedia = cacheMap[config.key]
        if (nativeMedia == null) {
            val duplicateConfig = waitQueue.filter { it.positionId == config.positionId }
            if (duplicateConfig.isNotEmpty()) {
                Logger.t(TAG).d("广告位正在等待预加载中: PositionId=${config.positionId}")
                return
            }
            if (loadingIds.contains(config.positionId)) {
                Logger.t(TAG).d("广告位正在预加载中: PositionId=${config.positionId}")
                return
            }
            waitQueue.add(config)
            Logger.t(TAG).d("添加广告位到预加载等待队列: PositionId=${config.positionId}, Size=${waitQueue.size}")
            preloadThread.wakeUp()
        }
    }

    /**
     * Called from the five-minute timer that onPreloadResult sets for code 6001.
     */
    private fun retryEnqueue(config: ReaderPreloadConfig) {
        enqueueConfig(config)
    }

    /**
     * Called from the timer in onPreloadResult whose delay grows with the failure count.
     */
    private fun retryEnqueueDelayed(config: ReaderPreloadConfig) {
        enqueueConfig(config)
    }

    /**
     * Runs on the preload thread. A type other than the four listed falls through with no action,
     * so no permit is taken and nothing is marked loading.
     */
    private fun dispatchConfig(config: ReaderPreloadConfig) {
        when (config.type) {
            "Splash" -> preloadSplash(config)
            "DrawFeedExpress" -> preloadDrawFeed(config)
            "Mixed" -> preloadMixed(config)
            "ListFlow" -> preloadFlow(config)
        }
    }

    /**
     * Skips the request when a valid splash is already cached under config.key, and evicts an
     * expired one before reloading. Otherwise it takes a permit, marks the position loading and
     * starts the load. The permit and the loading mark are returned only in onPreloadResult, so
     * each started load has to end in one of the two listeners.
     */
    private fun preloadSplash(config: ReaderPreloadConfig) {
        if (!hasActivity()) return
        val cacheKey = config.key
        val nativeMedia = cacheMap[cacheKey]
        if (nativeMedia is VortexSplashMedia) {
            if (nativeMedia.mediaValidity) {
                Logger.t(TAG).i("缓存中已存在预加载的开屏广告: PositionId=${config.positionId}, InstanceId=${nativeMedia.instanceId}")
                return
            }
            cacheMap.remove(cacheKey)
        }
        Logger.t(TAG).i("开始预加载开屏广告: PositionId=${config.positionId}")
        preloadSemaphore.acquire()
        loadingIds.add(config.positionId)
        val vortexMedia = VortexSplashMedia(config.positionId)
        vortexMedia.insertRequestSuccessListener { onSplashLoadSuccess(config, vortexMedia) }
        vortexMedia.insertRequestFailedListener { code, message -> onSplashLoadFailed(config, code, message) }
        val loadParams = SlotRequestParams().apply {
            setVideoMutePlay(true)
            setSplashFetchDelay(4500L)
            setSplashLimitClickArea(false)
            // Image sizes are in pixels and view sizes in dp. For example, on a 1080 px wide
            // screen at density 3, the image width is 1080 - 60 = 1020 px and the view width is
            // 360 - 20 = 340 dp. The heights add the status bar back before subtracting the 180 dp
            // margin.
            setImageAcceptedWidth(BasicResource.screenWidth() - BasicResource.dp(20))
            setImageAcceptedHeight(BasicResource.screenHeight() + BasicResource.statusBarHeight() - BasicResource.dp(180))
            setSplashViewAcceptedWidth(BasicResource.px2dp(BasicResource.screenWidth()) - 20f)
            setSplashViewAcceptedHeight(BasicResource.px2dp(BasicResource.screenHeight() + BasicResource.statusBarHeight()) - 180f)
        }
        vortexMedia.loadSplashMedia(activity, loadParams)
    }

    private fun onSplashLoadSuccess(config: ReaderPreloadConfig, vortexMedia: VortexSplashMedia) {
        Logger.t(TAG).i("开屏广告预加载成功: PositionId=${config.positionId}")
        onPreloadResult(config, vortexMedia)
    }

    private fun onSplashLoadFailed(config: ReaderPreloadConfig, code: Int, message: String) {
        Logger.t(TAG).i("开屏广告预加载失败: PositionId=${config.positionId}, Code=$code, Message=$message")
        onPreloadResult(config, null, code)
    }

    /**
     * Same cache check and permit handling as preloadSplash. Only the request parameters depend on
     * which configured position this config is for.
     */
    private fun preloadFlow(config: ReaderPreloadConfig) {
        if (!hasActivity()) return
        val cacheKey = config.key
        val nativeMedia = cacheMap[cacheKey]
        if (nativeMedia is VortexFlowMedia) {
            if (nativeMedia.mediaValidity) {
                Logger.t(TAG).i("从缓存中获取到了信息流广告: PositionId=${config.positionId}, InstanceId=${nativeMedia.instanceId}")
                return
            }
            cacheMap.remove(cacheKey)
        }
        Logger.t(TAG).i("开始预加载信息流广告: PositionId=${config.positionId}")
        preloadSemaphore.acquire()
        loadingIds.add(config.positionId)
        val vortexMedia = VortexFlowMedia(config.positionId)
        vortexMedia.insertRequestSuccessListener { onFlowLoadSuccess(config, vortexMedia) }
        vortexMedia.insertRequestFailedListener { code, message -> onFlowLoadFailed(config, code, message) }
        val loadParams = SlotRequestParams().apply {
            setVideoMutePlay(true)
            // For the inner list-flow position, the view and the image are sized to the full
            // screen width by SeparateManager.separateHeight(), in dp and in pixels respectively.
            if (vortexMedia.positionId == ModuleMediaConfigHelper.innerListFlowPositionIdForCompliance()) {
                setViewAcceptedWidth(BasicResource.px2dp(getScreenWidth()).toFloat())
                setViewAcceptedHeight(BasicResource.px2dp(SeparateManager.separateHeight()).toFloat())
                setImageAcceptedWidth(getScreenWidth().toInt())
                setImageAcceptedHeight(SeparateManager.separateHeight().toInt())
            }
            // For the anchor position, a fixed JSON string is passed as extra request data. Other
            // positions get only the mute setting.
            if (vortexMedia.positionId == ModuleMediaConfigHelper.anchorFlowPositionIdIfNotCompliant()) {
                setRequestExtraData("[{\"name\":\"traffic_agg_page_direct_config\",\"value\":\"{\\\"disableScroll\\\":false,\\\"bgColor\\\":\\\"#FAF1DD\\\",\\\"titleText\\\":\\\"为你推荐好物\\\",\\\"titleColor\\\":\\\"#41290D\\\",\\\"titleSize\\\":\\\"1.2rem\\\"}\"}]")
            }
        }
        vortexMedia.loadFlowMedia(activity, loadParams)
    }

    private fun onFlowLoadSuccess(config: ReaderPreloadConfig, vortexMedia: VortexFlowMedia) {
        Logger.t(TAG).i("信息流广告预加载成功: PositionId=${config.positionId}")
        onPreloadResult(config, vortexMedia)
    }

    private fun onFlowLoadFailed(config: ReaderPreloadConfig, code: Int, message: String) {
        Logger.t(TAG).i("信息流广告预加载失败: PositionId=${config.positionId}, Code=$code, Message=$message")
        onPreloadResult(config, null, code)
    }

    /**
     * Same cache check and permit handling. Request params come from
     * ModuleMediaRequestHelper.mixedRequestParams, with mute play set on top.
     */
    private fun preloadMixed(config: ReaderPreloadConfig) {
        if (!hasActivity()) return
        val cacheKey = config.key
        val nativeMedia = cacheMap[cacheKey]
        if (nativeMedia is VortexMixedMedia) {
            if (nativeMedia.mediaValidity) {
                Logger.t(TAG).i("从缓存中获取到了混合类型广告: PositionId=${config.positionId}, InstanceId=${nativeMedia.instanceId}")
                return
            }
            cacheMap.remove(cacheKey)
        }
        Logger.t(TAG).i("开始预加载混合类型广告: PositionId=${config.positionId}")
        preloadSemaphore.acquire()
        loadingIds.add(config.positionId)
        val vortexMedia = VortexMixedMedia(config.positionId)
        vortexMedia.insertRequestSuccessListener { onMixedLoadSuccess(config, vortexMedia) }
        vortexMedia.insertRequestFailedListener { code, message -> onMixedLoadFailed(config, code, message) }
        val loadParams = ModuleMediaRequestHelper.mixedRequestParams().apply {
            setVideoMutePlay(true)
        }
        vortexMedia.loadMixedMedia(activity, loadParams)
    }

    private fun onMixedLoadSuccess(config: ReaderPreloadConfig, vortexMedia: VortexMixedMedia) {
        Logger.t(TAG).i("混合类型广告请求成功: PositionId=${config.positionId}")
        onPreloadResult(config, vortexMedia)
    }

    private fun onMixedLoadFailed(config: ReaderPreloadConfig, code: Int, message: String) {
        Logger.t(TAG).i("混合类型广告请求失败: PositionId=${config.positionId}, Code=$code, Message=$message")
        onPreloadResult(config, null, code)
    }

    /**
     * Same cache check and permit handling as the other preload methods, with sizes chosen per
     * position.
     */
    private fun preloadDrawFeed(config: ReaderPreloadConfig) {
        if (!hasActivity()) return
        val cacheKey = config.key
        val nativeMedia = cacheMap[cacheKey]
        if (nativeMedia is VortexDrawFeedMedia) {
            if (nativeMedia.mediaValidity) {
                Logger.t(TAG).i("缓存中已存在预加载的Draw信息流广告: PositionId=${config.positionId}, InstanceId=${nativeMedia.instanceId}")
                return
            }
            cacheMap.remove(cacheKey)
        }
        Logger.t(TAG).i("开始预加载Draw信息流广告: PositionId=${config.positionId}")
        preloadSemaphore.acquire()
        loadingIds.add(config.positionId)
        val vortexMedia = VortexDrawFeedMedia(config.positionId)
        vortexMedia.insertRequestSuccessListener { onDrawLoadSuccess(config, vortexMedia) }
        vortexMedia.insertRequestFailedListener { code, message -> onDrawLoadFailed(config, code, message) }
        val loadParams = SlotRequestParams().apply {
            setVideoMutePlay(true)
            val width: Int
            val height: Int
            // The configured draw-feed position gets the full screen size. Any other position gets
            // a 9:16 box within the screen width minus 60 dp; for example, a width of 900 px gives
            // a height of 900 / 9 * 16 = 1600 px.
            if (config.positionId == ModuleMediaConfigHelper.drawFeedPositionIdIfNotCompliant()) {
                width = BasicResource.screenWidth()
                height = BasicResource.screenHeight()
            } else {
                width = BasicResource.screenWidth() - BasicResource.dp(60)
                height = (width / 9f * 16f).toInt()
            }
            setImageAcceptedWidth(width)
            setImageAcceptedHeight(height)
            setViewAcceptedWidth(BasicResource.px2dp(width).toFloat())
            setViewAcceptedHeight(BasicResource.px2dp(height).toFloat())
        }
        vortexMedia.loadDrawFeedMedia(activity, loadParams)
    }

    private fun onDrawLoadSuccess(config: ReaderPreloadConfig, vortexMedia: VortexDrawFeedMedia) {
        Logger.t(TAG).i("Draw信息流广告预加载成功: PositionId=${config.positionId}")
        onPreloadResult(config, vortexMedia)
    }

    private fun onDrawLoadFailed(config: ReaderPreloadConfig, code: Int, message: String) {
        Logger.t(TAG).i("Draw信息流广告预加载失败: PositionId=${config.positionId}, Code=$code, Message=$message")
        onPreloadResult(config, null, code)
    }

    /**
     * Called from both listeners of every media type. On success it stores the media under
     * config.key and clears its failure count; on failure it increments the count. Either way the
     * position leaves loadingIds and one permit is released before any retry is scheduled.
     */
    private fun onPreloadResult(config: ReaderPreloadConfig, nativeMedia: Any?, code: Int = -1) {
        // 操作缓存
        if (nativeMedia != null) {
            failCounts.remove(config.key)
            cacheMap[config.key] = nativeMedia
        } else {
            failCounts[config.key] = failCounts.getOrDefault(config.key, 0).plus(1)
        }
        // 还原现场
        loadingIds.remove(config.positionId)
        preloadSemaphore.release()
        // 处理失败
        if (nativeMedia == null) {
            // A failure count of n gives an n * 10 second delay: the third failure in a row waits
            // 30 seconds, passed as 30000 ms. The count resets only on a success for the same key.
            val failCount = failCounts[config.key] ?: 1
            // 失败后间隔请求时间
            val delayTime = failCount * 10
            Logger.t(TAG).d("广告预加载失败次数: Key=${config.key}, FailedCount=$failCount, DelayTime=${delayTime}S")
            // Code 6001 uses a fixed 300000 ms delay instead of the growing one. In both branches,
            // a timer is set only when no config with this key is already queued.
            if (code == 6001) {
                // 每间隔五分钟重试
                if (waitQueue.none { it.key == config.key }) {
                    runDelayed(5 * 60 * 1000L) { retryEnqueue(config) }
                }
            } else {
                // 按失败次数递增的间隔时间后重试
                if (waitQueue.none { it.key == config.key }) {
                    runDelayed(delayTime * 1000L) { retryEnqueueDelayed(config) }
                }
            }
        }
        // 等待队列不为空时唤醒预加载线程
        if (waitQueue.isNotEmpty()) preloadThread.wakeUp()
    }

    /**
     * The only consumer of waitQueue. Each pass polls one config when an Activity exists, the
     * queue is not empty and a permit is free. Otherwise it logs the first failed condition and
     * waits on lock. The loop never exits.
     */
    class ReaderMediaPreloadThread : Thread("Reader-Preload") {
        private val lock = Object()
        override fun run() {
            while (true) {
                if (hasActivity() && waitQueue.isNotEmpty() && preloadSemaphore.availablePermits() > 0) {
                    val preloadConfig = waitQueue.pollFirst()
                    // pollFirst can still return null if the queue was cleared between the check
                    // and the poll. A null config, or one that fails isValid, is logged and
                    // dropped, not requeued.
                    if (preloadConfig != null && preloadConfig.isValid()) {
                        dispatchConfig(preloadConfig)
                    } else {
                        Logger.t(TAG).i("阅读页广告预加载配置信息异常: PreloadConfig=$preloadConfig")
                    }
                } else {
                    val message = when {
                        waitQueue.isEmpty() -> "阅读页广告预加载等待队列为空"
                        preloadSemaphore.availablePermits() <= 0 -> "阅读页广告预加载共享信号量不足"
                        else -> "阅读页广告预加载Activity未初始化"
                    }
                    Logger.t(TAG).i("阅读页广告预加载监测线程进入等待状态: Message=$message")
                    try {
                        synchronized(lock) {
                            // The condition is tested again under the lock, and wakeUp takes the
                            // same lock, so a notify can never fall between this test and wait.
                            // wait has no timeout, so the thread resumes only through wakeUp or an
                            // interrupt.
                            if (!(hasActivity() && waitQueue.isNotEmpty() && preloadSemaphore.availablePermits() > 0)) {
                                lock.wait()
                            }
                        }
                    } catch (e: Exception) {
                        // Covers InterruptedException from wait. After the trace is printed the
                        // loop carries on, so the thread keeps running.
                        e.printStackTrace()
                    }
                }
            }
        }
        /**
         * Called after each enqueue, on a repeated start and after each result that leaves work
         * queued. notify wakes the one thread that may be waiting on lock.
         */
        fun wakeUp() {
            runCatching {
                // Notify is sent under the lock. When the thread is busy the call does nothing,
                // and the loop re-checks the queue on its next pass.
                synchronized(lock) {
                    lock.notify()
                }
            }.onFailure { it.printStackTrace() }
        }
    }

    /**
     * Clears waiting configs and cached media and releases one semaphore permit unless both are
     * free. loadingIds and failCounts are kept.
     */
    fun clearPreloadState() {
        // Retry timers already set by onPreloadResult are not cancelled. When they fire, they can
        // add configs back through enqueueConfig after this clear.
        waitQueue.clear()
        if (preloadSemaphore.availablePermits() < 2) preloadSemaphore.release()
        cacheMap.clear()
    }

}
