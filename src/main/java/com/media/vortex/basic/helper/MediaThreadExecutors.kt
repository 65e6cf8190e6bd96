/*
 * Creates named daemon thread pools for utility and report work, ad loading, database access, HTTP
 * and delayed work, and exposes them through aliases and three submit helpers. execute, submit and
 * schedule wrap each task so failures are logged with the task and thread name and reported, and
 * all three refuse work once the volatile shutdownInvoked flag is set. A saturated pool runs
 * rejected work on the submitting thread, and work rejected after shutdown is dropped. shutdown
 * runs once: it stops intake everywhere, then waits on the pools against one shared deadline and
 * forces late ones.
 */
package com.media.vortex.basic.helper

import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.private_.MediaPrivateLogger
import java.util.LinkedHashMap
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The pools are built on first access and nothing here recreates them, so after shutdown they stay
 * unusable for the rest of the process.
 */
internal object MediaThreadExecutors {

    private const val CLASS_TARGET           = "MediaThreadExecutors"
    private const val QUEUE_CAPACITY  = 64
    /**
     * Every pool also allows core-thread timeout, so a pool left idle for 60 seconds drops to zero
     * threads and starts a new one for the next task.
     */
    private const val KEEP_ALIVE_SECONDS     = 60L

    // 各线程池前缀

    private const val PREFIX_WORK      = "Vortex-Work"

    private const val PREFIX_LOADER    = "Vortex-Loader"

    private const val PREFIX_DATABASE  = "Vortex-Database"

    private const val PREFIX_HTTP      = "Vortex-Http"

    private const val PREFIX_SCHEDULE  = "Vortex-Schedule"


    /**
     * Available processors capped at 4, so an 8-core device gives 4 and a 2-core device gives 2.
     * This is the HTTP pool's maximum.
     */
    private val CPU_COUNT: Int = Runtime.getRuntime().availableProcessors()
        .coerceAtMost(4)




    /** 日志/数据上报线程池 固定 核心1,头部3
     */
    val executorServiceUtils: ExecutorService = ThreadPoolExecutor(
        /* corePoolSize = */ 1,
        /* maximumPoolSize = */ 3,
        /* keepAliveTime = */ KEEP_ALIVE_SECONDS,
        /* unit = */ TimeUnit.SECONDS,
        /* workQueue = */ ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY),
        /* threadFactory = */ namedThreadFactory(PREFIX_WORK),
        /* handler = */ rejectedExecutionHandler(PREFIX_WORK)
    ).apply {
        // ThreadPoolExecutor adds threads beyond the core only when the queue is full. This pool
        // runs one thread until 64 tasks wait, then grows to 3, and any task beyond that is run on
        // the caller by the rejection handler.
        allowCoreThreadTimeOut(true)
    }

    /** 广告加载 固定 核心1,头部2
     */
    val executorServiceLoader: ExecutorService = ThreadPoolExecutor(
        /* corePoolSize = */ 1,
        /* maximumPoolSize = */ 2,
        /* keepAliveTime = */ KEEP_ALIVE_SECONDS,
        /* unit = */ TimeUnit.SECONDS,
        /* workQueue = */ ArrayBlockingQueue<Runnable>(128),
        /* threadFactory = */ namedThreadFactory(PREFIX_WORK),
        /* handler = */ rejectedExecutionHandler(PREFIX_LOADER)
    ).apply {
        // Same growth rule with a 128-slot queue: one thread until 128 tasks wait, then a second.
        allowCoreThreadTimeOut(true)
    }

    /** 数据库 固定 核心0,头部1
     */
    val executorServiceDatabase: ExecutorService = ThreadPoolExecutor(
        /* corePoolSize = */ 0,
        /* maximumPoolSize = */ 1,
        /* keepAliveTime = */ KEEP_ALIVE_SECONDS,
        /* unit = */ TimeUnit.SECONDS,
        /* workQueue = */ LinkedBlockingQueue<Runnable>(),
        /* threadFactory = */ namedThreadFactory(PREFIX_DATABASE),
        /* handler = */ rejectedExecutionHandler(PREFIX_DATABASE)
    ).apply {
        // One thread and an unbounded queue mean database tasks run one at a time in submission
        // order and are never rejected while the pool is open.
        allowCoreThreadTimeOut(true)
    }

    /** 网络请求任务队列配置 CPU 数量动态，头部4
     */
    val executorServiceHttpDispatcher: ExecutorService = ThreadPoolExecutor(
        /* corePoolSize = */ 0,
        /* maximumPoolSize = */ CPU_COUNT,
        /* keepAliveTime = */ KEEP_ALIVE_SECONDS,
        /* unit = */ TimeUnit.SECONDS,
        /* workQueue = */ ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY),
        /* threadFactory = */ namedThreadFactory(PREFIX_HTTP),
        /* handler = */ rejectedExecutionHandler(PREFIX_HTTP)
    ).apply {
        // With core size 0 the executor still starts one thread for the first task and queues the
        // rest. Extra threads up to CPU_COUNT start only after 64 requests are queued.
        allowCoreThreadTimeOut(true)
    }

    /** 定时/延迟线程池  core 核心1,头部1
     */
    val executorServiceSchedule: ScheduledExecutorService = ScheduledThreadPoolExecutor(1,
        /* threadFactory = */ namedThreadFactory(PREFIX_SCHEDULE),
        /* handler = */ rejectedExecutionHandler(PREFIX_SCHEDULE)
    ).apply {
        // A ScheduledThreadPoolExecutor never grows past its core size, so delayed tasks run one
        // after another on a single thread.
        setMaximumPoolSize(1)
        // This must come before allowCoreThreadTimeOut, which throws IllegalArgumentException when
        // keep-alive is not positive.
        setKeepAliveTime(KEEP_ALIVE_SECONDS, TimeUnit.SECONDS)
        allowCoreThreadTimeOut(true)
    }

    // ========================================================================
    // 统一管理列表 (用于 shutdown)
    // ========================================================================

    private val totalExecutors: List<ExecutorService> = listOf(
        executorServiceUtils,
        executorServiceLoader,
        executorServiceDatabase,
        executorServiceHttpDispatcher
    )

    // ========================================================================
    // 业务语义别名 (复用，不额外创建线程池)
    // ========================================================================

    /** 广告 Bidding / Token 采集 → executorServiceLoader */
    val executorServiceBidding: ExecutorService
        get() = executorServiceLoader

    /** 日志写入 / IO 读写 → executorServiceUtils */
    val executorServiceIO: ExecutorService
        get() = executorServiceUtils

    /** 上报 → executorServiceUtils */
    val executorServiceReport: ExecutorService
        get() = executorServiceUtils

    /** 广告预加载 → executorServiceUtils */
    val executorServicePreload: ExecutorService
        get() = executorServiceUtils


    // ========================================================================
    // 工厂方法私有化 (加统一异常处理)
    // ========================================================================

    /** 创建命名线程工厂 (前缀 + 自增序号) */
    private fun namedThreadFactory(prefix: String): ThreadFactory {
        val counter = AtomicInteger(1)
        return ThreadFactory { r ->
            Thread(r, "${prefix}-${counter.getAndIncrement()}").apply {
                // Daemon threads do not keep the JVM alive, so without shutdown, queued or running
                // tasks can be cut off when the process exits.
                isDaemon = true // 守护线程，不阻塞进程退出
                priority = Thread.NORM_PRIORITY
                // 未捕获异常 → MediaCommonHelper
                setUncaughtExceptionHandler { thread, throwable ->
                    MediaPrivateLogger.e(
                        CLASS_TARGET,
                        "线程未捕获异常: thread=${thread.name}, error=${throwable.message}",
                    )
                    // execute and schedule catch Throwable inside wrapRunnable, and submit stores
                    // failures in its Future. This handler therefore sees exceptions from tasks
                    // handed to a pool directly; the pool replaces the dead thread when needed.
                    MediaCommonHelper.handleMediaException(throwable)
                }
            }
        }
    }

    /** 拒绝策略 — 降级到调用者线程执行，并上报异常 */
    private fun rejectedExecutionHandler(
        poolName: String,
    ) = RejectedExecutionHandler { runnable, executor ->
        if (!executor.isShutdown) {
            // The task runs synchronously here, so the call to execute, submit or schedule blocks
            // until it finishes.
            MediaPrivateLogger.w(CLASS_TARGET, "线程池任务被拒绝: pool=$poolName, 降级到调用者线程执行")
            try {
                // For submit this runnable is the pool's FutureTask, so the result or exception
                // still reaches the returned Future.
                runnable.run() // 降级到调用者线程执行
            } catch (exception: Exception) {
                MediaPrivateLogger.e(CLASS_TARGET, "拒绝策略执行任务失败: pool=$poolName, error=${exception.message}")
                MediaCommonHelper.handleMediaException(exception)
            }
        } else {
            MediaPrivateLogger.w(CLASS_TARGET, "线程池已关闭，任务被丢弃: pool=$poolName")
        }
    }

    // ========================================================================
    // 统一任务包装 (泛型版，同时捕获异常 + 记录线程信息)
    // ========================================================================

    /** 包装 Callable，统一异常日志 + 异常上报 */
    private fun <T> wrapCallable(taskName: String, block: () -> T): Callable<T> {
        // A failure is logged, reported and rethrown, so Future.get() raises it wrapped in
        // ExecutionException. The thread name belongs to the worker, or to the caller if the
        // rejection handler ran the task.
        return Callable {
            val threadName = Thread.currentThread().name
            try {
                block()
            } catch (e: Throwable) {
                MediaPrivateLogger.e(
                    CLASS_TARGET,
                    "任务执行异常: task=$taskName, thread=$threadName, error=${e.message}",
                )
                MediaCommonHelper.handleMediaException(e)
                throw e
            }
        }
    }

    /** 包装 Runnable，统一异常日志 + 异常上报 + 线程信息记录 (无返回值) */
    private fun wrapRunnable(taskName: String, runnable: Runnable): Runnable {
        // Unlike wrapCallable, the failure is swallowed after logging, so the worker thread
        // survives.
        return Runnable {
            val threadName = Thread.currentThread().name
            try {
                runnable.run()
            } catch (e: Throwable) {
                MediaPrivateLogger.e(
                    CLASS_TARGET,
                    "任务执行异常: task=$taskName, thread=$threadName, error=${e.message}",
                )
                MediaCommonHelper.handleMediaException(e)
            }
        }
    }

    // ========================================================================
    // 对外 API — 提交任务
    // ========================================================================

    /**
     * 无返回值任务 (fire-and-forget)
     *
     * 适用: 日志上报、埋点、预加载等不需要返回值的操作
     *
     * @param executor 线程池 (通常使用语义别名)
     * @param taskName 任务名称，用于日志追踪
     * @param command 任务体
     */
    fun execute(executor: ExecutorService,taskName: String = "",command: Runnable) {
        // The flag is read without the lock, so a task submitted during shutdown can pass this
        // check and then be dropped by the rejection handler.
        if (shutdownInvoked) {
            MediaPrivateLogger.w(CLASS_TARGET, "线程池已关闭，忽略任务: $taskName")
            return
        }
        try {
            executor.execute(wrapRunnable(taskName, command))
        } catch (e: Exception) {
            MediaPrivateLogger.e(CLASS_TARGET, "提交任务失败: taskName=$taskName, error=${e.message}")
            MediaCommonHelper.handleMediaException(e)
        }
    }

    /**
     * 有返回值任务 (需要 Future 结果)
     *
     * 适用: 广告加载 token、需要返回值的异步操作
     *
     * @param executor 线程池 (通常使用语义别名)
     * @param taskName 任务名称，用于日志追踪
     * @param task 任务体，返回值通过 Future.get() 获取
     * @return Future<T>，已自动包装异常上报
     */
    fun <T> submit(executor: ExecutorService,taskName: String = "",task: () -> T): Future<T>? {
        // Returns null both after shutdown and when submission throws, so callers must check
        // before calling get().
        if (shutdownInvoked) {
            MediaPrivateLogger.w(CLASS_TARGET, "线程池已关闭，忽略任务: $taskName")
            return null
        }
        try {
            return executor.submit(wrapCallable(taskName, task))
        } catch (e: Exception) {
            MediaPrivateLogger.e(CLASS_TARGET, "提交任务失败: taskName=$taskName, error=${e.message}")
            MediaCommonHelper.handleMediaException(e)
            return null
        }
    }

    /**
     * 延迟任务 (使用 executorServiceSchedule)
     *
     * 适用: 定时刷新、延迟上报、定时清理等场景
     *
     * @param taskName 任务名称，用于日志追踪
     * @param delay 延迟时间
     * @param unit 时间单位
     * @param command 任务体
     * @return ScheduledFuture，可用于 cancel()
     */
    fun schedule(delay: Long, unit: TimeUnit, taskName: String = "",command: Runnable): Future<*>? {
        if (shutdownInvoked) {
            MediaPrivateLogger.w(CLASS_TARGET, "线程池已关闭，忽略延迟任务: $taskName")
            return null
        }
        try {
            val wrapped = wrapRunnable(taskName, command)
            // The returned ScheduledFuture can be cancelled. The delay counts from this call, and
            // tasks due together wait their turn on the single thread.
            return executorServiceSchedule.schedule(wrapped,delay,unit)
        } catch (e: Exception) {
            MediaPrivateLogger.e(CLASS_TARGET, "提交延迟任务失败: taskName=$taskName, error=${e.message}")
            MediaCommonHelper.handleMediaException(e)
            return null
        }
    }

    // ========================================================================
    // 调试 / 监控
    // ========================================================================

    /**
     * 获取所有线程池运行状态 Map
     *
     * @return Map<名称, Map<核心线程数/最大线程数/活跃线程数/队列大小/已完成任务数>>
     */
    fun loadThreadPoolStats(): Map<String, Map<String, Any>> {
        // The LinkedHashMap keeps the order work, loader, database, http, and the scheduler is not
        // included. The counts are snapshots and may already be stale when read.
        val stats = LinkedHashMap<String, Map<String, Any>>()
        recordThreadPoolStats(stats, "work", executorServiceUtils)
        recordThreadPoolStats(stats, "loader", executorServiceLoader)
        recordThreadPoolStats(stats, "database", executorServiceDatabase)
        recordThreadPoolStats(stats, "http", executorServiceHttpDispatcher)
        return stats
    }

    /** 打印全部线程池状态 */
    fun printThreadPoolStats() {
        val pool = loadThreadPoolStats()
        for ((name, stats) in pool) {
            MediaPrivateLogger.d(CLASS_TARGET,"线程池[$name]: $stats",)
        }
    }

    /** 记录单个线程池统计信息 */
    private fun recordThreadPoolStats(
        map: LinkedHashMap<String, Map<String, Any>>,
        name: String, pool: ExecutorService,
    ) {
        // Pools that are not ThreadPoolExecutor instances are left out of the map instead of
        // causing an error.
        if (pool is ThreadPoolExecutor) {
            map[name] = mapOf(
                "core" to pool.corePoolSize,
                "max" to pool.maximumPoolSize,
                "active" to pool.activeCount,
                "poolSize" to pool.poolSize,
                "queued" to pool.queue.size,
                "completed" to pool.completedTaskCount,
            )
        }
    }

    // ========================================================================
    // 生命周期管理
    // ========================================================================

    @Volatile private var shutdownInvoked = false

    /**
     * 关闭所有线程池 (优雅关闭，等待已提交任务完成)
     *
     * 适用: Application 退出、SDK 卸载
     *
     * @param awaitTerminationSeconds 最多等待秒数 (超过则强制关闭)
     */
    @Synchronized
    fun shutdown(awaitTerminationSeconds: Long = 2, shutdownNowIfTimeout: Boolean = true) {
        // With @Synchronized and this check, only the first call acts. The volatile write lets
        // execute, submit and schedule, which do not take the lock, see shutdown at once.
        if (shutdownInvoked) return
        shutdownInvoked = true

        // 1. 关闭调度线程池
        executorServiceSchedule.shutdown()
        // 2. 关闭普通线程池 (拒绝新任务，等待已提交任务完成)
        totalExecutors.forEach { it.shutdown() }

        try {
            // All pools share one deadline, so the total wait is bounded. With the default 2 s, if
            // the work pool needs 1.5 s, the loader pool gets at most 0.5 s, and pools reached
            // after that are forced without waiting.
            val deadline = System.currentTimeMillis() + awaitTerminationSeconds * 1000

            for (pool in totalExecutors) {
                val remaining = (deadline - System.currentTimeMillis()).coerceAtLeast(0)
                if (remaining <= 0) {
                    if (shutdownNowIfTimeout) {
                        // shutdownNow interrupts running workers and discards queued tasks. When
                        // shutdownNowIfTimeout is false, late pools are left to finish by
                        // themselves.
                        pool.shutdownNow()
                    }
                    continue
                }

                val terminated = pool.awaitTermination(remaining, TimeUnit.MILLISECONDS)
                if (!terminated && shutdownNowIfTimeout) {
                    pool.shutdownNow()
                }

            }

            val schedRemaining = (deadline - System.currentTimeMillis()).coerceAtLeast(0)
            // The scheduler waits only for the time that is left, possibly zero, and is not forced
            // when that time runs out.
            executorServiceSchedule.awaitTermination(schedRemaining, TimeUnit.MILLISECONDS)

        } catch (e: InterruptedException) {
            MediaPrivateLogger.e(
                CLASS_TARGET,
                "线程池关闭被中断",
            )
            MediaCommonHelper.handleMediaException(e)
            totalExecutors.forEach { it.shutdownNow() }
            executorServiceSchedule.shutdownNow()
            // All pools are forced down because the wait was abandoned, and the interrupt status
            // that the throwing awaitTermination cleared is restored for the caller.
            Thread.currentThread().interrupt()
        }
    }


}
