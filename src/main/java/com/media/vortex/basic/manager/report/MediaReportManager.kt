/*
 * Collects string log entries in a deduplicating in-memory queue and can also persist them to the
 * database. A single background thread uploads them in batches as one gzipped, Base64-encoded form
 * field. initialize reloads persisted entries and starts that thread. insertMobMediaWaitQueue
 * feeds the queue and records the last insert time, which drives both the batching and how long
 * the thread waits. A two-permit semaphore limits concurrent uploads; successful batches delete
 * their database rows by hash-code key, while failed ones go back on the queue.
 */
package com.media.vortex.basic.manager.report

import android.os.SystemClock
import android.util.Base64

import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.database.MediaDatabaseHelper
import com.media.vortex.basic.handler.VortexCrashHandler
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.network.MediaNetworkConnectionHelper
import com.media.vortex.basic.manager.helper.MediaNetworkParamsHelper
import com.media.vortex.basic.manager.report.bean.MobMediaReport
import com.media.vortex.basic.network.MediaApiService
import com.media.vortex.basic.private_.MediaPrivateLogger

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import java.util.zip.GZIPOutputStream

import kotlin.concurrent.withLock

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response

@Suppress("unused")
object MediaReportManager {

    private val classTarget: String = MediaReportManager::class.java.simpleName

    @Volatile
    private var initialized: Boolean = false

    /**
     * Read by the report thread on each loop pass; clearing it in shutdown ends the loop once the
     * current wait returns.
     */
    @Volatile
    private var reportThreadRunning: Boolean = false

    /**
     * A Thread can be started only once, which is why initialize guards the start with the
     * initialized flag.
     */
    private val mediaLoggerReportThread: MobMediaLoggerReportThread by lazy { MobMediaLoggerReportThread() }

    private val mediaLoggerReportQueue: ConcurrentLinkedQueue<String> by lazy { ConcurrentLinkedQueue() }

    /**
     * Elapsed-realtime timestamp of the latest insert; it starts at 0, so the first insert's
     * interval is the whole time since boot.
     */
    private var mediaLoggerLastInsertTime: Long = 0L

    private var mediaLoggerThreadSleepTime: Long = 1000L

    /**
     * Two permits allow at most two uploads in flight; run takes one with tryAcquire before it
     * builds a batch.
     */
    private val mediaLoggerReportSemaphore: Semaphore = Semaphore(2)

    private val reportThreadLock: ReentrantLock = ReentrantLock()

    /**
     * The report thread waits on this with a timeout, and signalling it cuts that wait short.
     */
    private val reportThreadCondition: Condition = reportThreadLock.newCondition()

    fun prematureInitialize() {
        MediaPrivateLogger.i(classTarget, "DefaultHttpClient Follow Redirects ${MediaApiService.reportHttpClient.followRedirects}")
    }

    fun initialize() {
        if (!initialized) {
            initialized = true
            // Persisted entries are reloaded asynchronously on the database thread, so the report
            // thread may start before they reach the queue; they are re-queued without being
            // written to the database again.
            MediaDatabaseHelper.runDatabaseThread {
                val mobMediaLoggers: MutableList<String>? = MediaDatabaseHelper.requestMobMediaLoggers()
                if (!mobMediaLoggers.isNullOrEmpty()) {
                    for (mobMediaLogger in mobMediaLoggers) {
                        if (mobMediaLogger.isNotEmpty()) {
                            insertMobMediaWaitQueue(mobMediaLogger)
                        }
                    }
                }
            }
            reportThreadRunning = true
            mediaLoggerReportThread.start()
        }
    }

    /**
     * Synchronized so that computing the interval and updating the last insert time happen as one
     * step; upload callbacks also re-queue entries through here.
     */
    @Synchronized
    fun insertMobMediaWaitQueue(params: String, insertDatabase: Boolean = false) {
        if (params.isEmpty()) {
            return
        }
        // The database key is the string's hash code, the same key handleMobMediaLoggerReport
        // builds for the batch, so a successful upload can delete the row.
        if (insertDatabase) {
            MediaDatabaseHelper.runDatabaseThread {
                MediaDatabaseHelper.insertMobMediaLogger(params.hashCode().toString(), params)
            }
        }
        val mediaLoggerInsertTimeInterval: Long = SystemClock.elapsedRealtime() - mediaLoggerLastInsertTime
        mediaLoggerLastInsertTime = SystemClock.elapsedRealtime()
        // Equal strings already waiting are skipped, and contains scans the whole queue; re-queued
        // entries still refresh the last insert time above.
        if (!mediaLoggerReportQueue.contains(params)) {
            mediaLoggerReportQueue.offer(params)
        }
        // Wake the report thread, which may be sleeping on a longer interval after a quiet period
        if (mediaLoggerInsertTimeInterval > 60000L) {
            notifyReportThread()
        }
    }

    /**
     * Signalling the condition lets a thread waiting up to 300000 ms wake and leave its loop at
     * once.
     */
    fun shutdown() {
        reportThreadRunning = false
        notifyReportThread()
    }

    /**
     * Each key is deleted in its own database-thread task.
     */
    internal fun handleMobMediaReportSuccess(mobMediaReport: MobMediaReport) {
        for (mobMediaKey in mobMediaReport.mobMediaKeys) {
            MediaDatabaseHelper.runDatabaseThread {
                MediaDatabaseHelper.deleteMobMediaLogger(mobMediaKey)
            }
        }
    }

    /**
     * signalAll may only be called while holding the lock that owns the condition, hence withLock.
     */
    private fun notifyReportThread() {
        reportThreadLock.withLock {
            try {
                reportThreadCondition.signalAll()
            } catch (exception: Throwable) {
                MediaCommonHelper.handleMediaException(exception)
            }
        }
    }

    internal fun releaseMobMediaReportSemaphore() {
        mediaLoggerReportSemaphore.release()
    }

    @Suppress("DEPRECATION")
    private fun reportMobMediaLogger(mobMediaReport: MobMediaReport) {
        // Skips the upload when the report thread is not running.
        if (!mediaLoggerReportThread.isAlive) {
            return
        }
        MediaPrivateLogger.e(classTarget, "批量上报日志数量: ReportSize=${mobMediaReport.mobMediaLogs.size}, HashCode=${mobMediaReport.hashCode()}")
        // The batch goes under the "mlo" key; common statistic params are merged afterwards and
        // would override a key of the same name.
        val parameters = HashMap<String, Any>()
        parameters["mlo"] = mobMediaReport.mobMediaLogs
        parameters.putAll(MediaNetworkParamsHelper.loadStatisticCommonParams())
        val mobMediaReportLogInfo: String = parameters.toJson()
        val byteArrayOutputStream = ByteArrayOutputStream()
        // finish writes the gzip trailer into the byte buffer before toByteArray reads it; the
        // finally block closes both streams whatever happens.
        val gzipOutputStream = GZIPOutputStream(byteArrayOutputStream)

        try {
            gzipOutputStream.write(mobMediaReportLogInfo.toByteArray())
            gzipOutputStream.finish()

            val body = FormBody.Builder()
                    .add("data", Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT))
                    .build()
            val request: Request = Request.Builder()
                    .url(MediaApiService.getURL_MEDIA_REPORT())
                    .post(body)
                    .build()

            // enqueue returns at once, so the permit taken in run stays held until one of these
            // callbacks releases it.
            MediaApiService.reportHttpClient.newCall(request).enqueue(object : Callback {
                // On a network failure each entry is re-queued; equal entries already waiting are
                // not duplicated.
                override fun onFailure(call: Call, exception: IOException) {
                    for (mobMediaLog in mobMediaReport.mobMediaLogs) {
                        insertMobMediaWaitQueue(mobMediaLog)
                    }
                    MediaPrivateLogger.e(classTarget, "上报日志失败: Error=${exception.message}, WaitCount=${mediaLoggerReportQueue.size}, MobMediaReportLog=$mobMediaReportLogInfo")
                    releaseMobMediaReportSemaphore()
                }

                override fun onResponse(call: Call, response: Response) {
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, re-queues the batch.
                    if (response.code == 200) {
                        handleMobMediaReportSuccess(mobMediaReport)
                        MediaPrivateLogger.e(classTarget, "上报日志成功: ReportSize=${mobMediaReport.mobMediaLogs.size}, WaitCount=${mediaLoggerReportQueue.size}")
                    } else {
                        for (mobMediaLog in mobMediaReport.mobMediaLogs) {
                            insertMobMediaWaitQueue(mobMediaLog)
                        }
                        MediaPrivateLogger.e(classTarget, "上报日志失败: ResponseCode=${response.code}, WaitCount=${mediaLoggerReportQueue.size}, MobMediaReportLog=$mobMediaReportLogInfo")
                    }
                    // Closing the response frees its connection before the permit is given back.
                    response.close()
                    releaseMobMediaReportSemaphore()
                }
            })
        } catch (exception: Throwable) {
            // Reached when compressing, encoding or building the request throws; the permit is
            // released here because no callback will run.
            MediaPrivateLogger.e(classTarget, "上报日志异常: Error=${exception.message}, WaitCount=${mediaLoggerReportQueue.size}, MobMediaReportLog=$mobMediaReportLogInfo")
            MediaCommonHelper.handleMediaException(exception)
            for (mobMediaLog in mobMediaReport.mobMediaLogs) {
                insertMobMediaWaitQueue(mobMediaLog)
            }
            releaseMobMediaReportSemaphore()
        } finally {
            runCatching {
                gzipOutputStream.close()
                byteArrayOutputStream.close()
            }.onFailure { exception ->
                MediaCommonHelper.handleMediaException(exception)
            }
        }
    }

    /**
     * Runs the polling loop and sends at most one batch per pass.
     */
    private class MobMediaLoggerReportThread : Thread("YouthMobMedia-ReportThread") {

        fun handleMobMediaLoggerReport() {
            val mobMediaReport = MobMediaReport()
            // The batch is capped at mediaLogZipCount: with a cap of 5 and 7 entries waiting, five
            // are polled and two remain. Null or empty polls are dropped, so the batch may hold
            // fewer.
            val mobMediaLoggerSize: Int = MediaBaseConstants.mediaLogZipCount.coerceAtMost(mediaLoggerReportQueue.size)
            for (index in 0 until mobMediaLoggerSize) {
                val mobMediaLogger: String? = mediaLoggerReportQueue.poll()
                if (mobMediaLogger.isNullOrEmpty()) {
                    continue
                }
                mobMediaReport.mobMediaLogs.add(mobMediaLogger)
                mobMediaReport.mobMediaKeys.add(mobMediaLogger.hashCode().toString())
            }
            reportMobMediaLogger(mobMediaReport)
        }

        override fun run() {
            while (reportThreadRunning) {
                // Nothing is sent while the queue is empty, both permits are taken, the network is
                // down or a crash is being handled.
                if (!mediaLoggerReportQueue.isEmpty() &&
                    mediaLoggerReportSemaphore.availablePermits() > 0 &&
                    MediaNetworkConnectionHelper.getNetworkAvailable() &&
                    !VortexCrashHandler.crashState
                ) {
                    // A full batch is sent at once; a partial batch is sent only after 60 s with
                    // no new insert.
                    if (mediaLoggerReportQueue.size >= MediaBaseConstants.mediaLogZipCount) {
                        if (mediaLoggerReportSemaphore.tryAcquire()) {
                            handleMobMediaLoggerReport()
                        }
                    } else if (SystemClock.elapsedRealtime() - mediaLoggerLastInsertTime >= 60000L) {
                        if (mediaLoggerReportSemaphore.tryAcquire()) {
                            handleMobMediaLoggerReport()
                        }
                    }
                }
                // Poll less often the longer no new logs have been inserted
                mediaLoggerThreadSleepTime = when {
                    // Example: 200 s since the last insert gives a 180000 ms wait, while under 60
                    // s the loop waits 1000 ms.
                    SystemClock.elapsedRealtime() - mediaLoggerLastInsertTime > 300000L -> 300000L
                    SystemClock.elapsedRealtime() - mediaLoggerLastInsertTime > 180000L -> 180000L
                    SystemClock.elapsedRealtime() - mediaLoggerLastInsertTime > 60000L -> 60000L
                    else -> 1000L
                }
                reportThreadLock.withLock {
                    try {
                        // await releases the lock while waiting and returns early when
                        // notifyReportThread signals.
                        reportThreadCondition.await(mediaLoggerThreadSleepTime, TimeUnit.MILLISECONDS)
                    } catch (exception: InterruptedException) {
                        MediaPrivateLogger.e(classTarget, "上报线程等待被中断: ${exception.message}")
                        MediaCommonHelper.handleMediaException(exception)
                        // Restores the interrupt flag that catching InterruptedException cleared.
                        currentThread().interrupt()
                    }
                }
            }
        }
    }

}
