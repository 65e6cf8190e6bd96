/*
 * Wraps the project's thread executors and one main-looper Handler into top-level helpers that run
 * work in the background, on the main thread, or after a delay. Main-thread tasks are wrapped so
 * that a thrown exception is logged and passed to MediaCommonHelper instead of reaching the
 * looper. The Runnable overload of the delayed post registers that Runnable as a token, so
 * removeMainCallback can cancel it later.
 */
package com.media.vortex.basic.helper

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.private_.MediaPrivateLogger
import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

private const val CLASS_TARGET = "MediaThreadExtension"

/**
 * Single Handler shared by every main-thread helper here, so removeMainCallback only reaches tasks
 * posted through it.
 */
private val mainHandle = Handler(Looper.getMainLooper())

/**
 * 主线程Handle
 * */
fun getMainHandle() = mainHandle

/**
 * 运行后台线程
 * */
fun runBackgroundThread(run: () -> Unit) {
    MediaThreadExecutors.execute(MediaThreadExecutors.executorServiceUtils,"backgroundTask"){
        run.invoke()
    }
}

/**
 * 后台线程延迟运行
 * */
fun runBackgroundThreadDelay(delay: Long, run: () -> Unit): Future<*>? {
    return MediaThreadExecutors.schedule(delay, TimeUnit.MILLISECONDS,"backgroundDelayTask") {
        run.invoke()
    }
}

/**
 * 运行主线程
 */
fun runMainThread(run: () -> Unit) {
    mainHandle.post {
        runCatching { run.invoke() }.onFailure {
            MediaPrivateLogger.e(CLASS_TARGET, "主线程任务执行失败: ${it.message}")
            MediaCommonHelper.handleMediaException(it)
        }
    }
}

/**
 * 主线程延迟运行
 */
fun runMainThreadDelay(delay: Long, run: () -> Unit) {
    mainHandle.postDelayed({
        runCatching { run.invoke() }.onFailure {
            MediaPrivateLogger.e(CLASS_TARGET, "主线程延迟任务执行失败: ${it.message}")
            MediaCommonHelper.handleMediaException(it)
        }
    }, delay)
}

/**
 * 主线程延迟运行
 */
fun runMainThreadDelay(delay:Long,runnable:Runnable) {
    // Posts at the current uptime plus delay, which gives the same timing as postDelayed but also
    // passes the Runnable as the message token.
    mainHandle.postAtTime({
        runCatching { runnable.run() }.onFailure {
            MediaPrivateLogger.e(CLASS_TARGET, "主线程延迟任务执行失败: ${it.message}")
            MediaCommonHelper.handleMediaException(it)
        }
    }, runnable, SystemClock.uptimeMillis() + delay)
}

/**
 * 运行后台线程,并拥有返回值
 */
fun <T> loadBackgroundThreadFuture(callable: Callable<T>): Future<T> {
    // Submits straight to the executor; an exception from the callable surfaces from Future.get as
    // an ExecutionException.
    return MediaThreadExecutors.executorServiceUtils.submit(callable)
}

/**
 * 移除Handle的事件
 * */
fun removeMainCallback(runnable: Runnable) {
    // Matches by identity; a Runnable given to runMainThreadDelay is also matched as the token
    // of its wrapping lambda.
    mainHandle.removeCallbacks(runnable)
    mainHandle.removeCallbacksAndMessages(runnable)
}
