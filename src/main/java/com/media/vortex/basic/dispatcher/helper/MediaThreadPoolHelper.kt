/*
 * Runs ad-loading work on a shared executor that callers may swap, catching and reporting any
 * exception a task throws so it does not escape into the pool. The one-argument form submits and
 * returns at once, while the three-argument form may also block the caller for a bounded wait.
 */
package com.media.vortex.basic.dispatcher.helper

import com.media.vortex.basic.helper.MediaThreadExecutors
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.private_.MediaPrivateLogger
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

internal object MediaThreadPoolHelper {

    /**
     * Volatile so that a replacement set by insertMediaLoadExecutorService is seen by submissions
     * from other threads. A null argument leaves the current executor in place.
     */
    @Volatile
    private var mediaLoadExecutorService: ExecutorService = MediaThreadExecutors.executorServiceLoader

    fun insertMediaLoadExecutorService(executorService: ExecutorService?) {
        if (executorService != null) {
            this.mediaLoadExecutorService = executorService
        }
    }

    fun runMediaLoaderThread(run: () -> Unit) {
        this.mediaLoadExecutorService.submit {
            try {
                run.invoke()
            } catch (throwable: Throwable) {
                MediaPrivateLogger.e(CLASS_TARGET, "广告加载任务执行失败: ${throwable.message}")
                MediaCommonHelper.handleMediaException(throwable)
            }
        }
    }

    /**
     * Runs the method on the loader pool and, if timeout is positive, waits up to that many
     * seconds for it, invoking timeoutCallback when the wait times out
     */
    fun runMediaLoaderThread(method: () -> Unit, timeout: Long, timeoutCallback: () -> Unit) {
        val future = this.mediaLoadExecutorService.submit {
            try {
                method.invoke()
            } catch (throwable: Throwable) {
                MediaPrivateLogger.e(CLASS_TARGET, "广告加载任务执行失败: ${throwable.message}")
                MediaCommonHelper.handleMediaException(throwable)
            }
        }

        // With a timeout of 0 or less the call returns right after submitting. Because the task
        // catches its own exceptions, get fails mostly by timeout or interruption. Only
        // TimeoutException runs timeoutCallback, on the calling thread, and the task is left
        // running.
        if (timeout > 0L) {
            try {
                future.get(timeout, TimeUnit.SECONDS)
            } catch (throwable: Throwable) {
                MediaPrivateLogger.e(CLASS_TARGET, "广告加载任务等待超时或失败: ${throwable.message}")
                if (throwable is TimeoutException) {
                    timeoutCallback.invoke()
                }
            }
        }
    }

    private const val CLASS_TARGET = "MediaThreadPoolHelper"
}
