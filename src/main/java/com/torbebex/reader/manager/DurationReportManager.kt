/*
 * Counts seconds of app use with a one-second timer and sends the unsent count to the server. It
 * sends every configured number of foreground ticks, and also when the app moves to the
 * background. recordTick and forceReport share callCount and lastReportedCount under the object's
 * lock, and the difference between them is the amount still to send. Each report runs in an IO
 * coroutine, so the timer tick never waits on the network.
 */
package com.torbebex.reader.manager

import android.app.Activity
import com.blankj.utilcode.util.Utils
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.mitabex.basic.net.api.service.ApiService
import com.renrezo.base.utils.YouthAppLifecycleUtils
import com.orhanobut.logger.Logger
import java.util.Timer
import kotlin.concurrent.timerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object DurationReportManager {
    private val TAG = DurationReportManager::class.java.simpleName

    private var initialized: Boolean = false
    private var callCount = 0
    private var lastReportedCount = 0

    private val timer by lazy { Timer() }

    fun initialize() {
        if (initialized) return
        synchronized(this) {
            if (!initialized) {
                initialized = true
                // The first tick runs one second after scheduling and then every second on the
                // timer's own thread, not the main thread.
                timer.schedule(timerTask { recordTick() }, 1000, 1000)
            }
        }
        // Leaving for the background reports what has not been reported yet.
        YouthAppLifecycleUtils.addAppStatusListener(object : Utils.OnAppStatusChangedListener {
            override fun onForeground(activity: Activity?) = Unit

            override fun onBackground(activity: Activity?) {
                forceReport()
            }
        })
    }

    // Called once per second by the timer; reports every configured number of foreground ticks.
    @Synchronized
    private fun recordTick() {
        // Background seconds advance both counts, so they are never reported as used time.
        if (!YouthAppLifecycleUtils.isAppForeground) {
            callCount++
            lastReportedCount++
            return
        }

        val reportStep = ModuleMediaConfigHelper.getDurationReportInterval()
        val diffCount = callCount - lastReportedCount
        // Example: with a step of 30 and lastReportedCount 0, the tick where callCount is 30 sends
        // "30", sets lastReportedCount to 30, and then callCount becomes 31. A gap of 0 or 1 is
        // never sent.
        if (callCount % reportStep == 0 && diffCount > 1) {
            CoroutineScope(Dispatchers.IO).launch {
                reportUsedDuration(diffCount.toString(), System.currentTimeMillis().toString())
            }
            // The count is marked as sent when the request is launched, not when it succeeds, so a
            // failed request is only logged and those seconds are not sent again.
            lastReportedCount = callCount
        }
        callCount++
    }

    @Synchronized
    private fun forceReport() {
        val diffCount = callCount - lastReportedCount
        if (diffCount > 1) {
            CoroutineScope(Dispatchers.IO).launch {
                reportUsedDuration(diffCount.toString(), System.currentTimeMillis().toString())
            }
            lastReportedCount = callCount
        }
    }

    private suspend fun reportUsedDuration(duration: String, timestamp: String) {
        runCatching {
            val response = ApiService.getRequestService().reportAppUsedDuration(duration, timestamp)
            // A null response or a failed check yields false, which still goes to onSuccess; only
            // a thrown exception reaches onFailure.
            return@runCatching response?.checkRequestSuccess() == true
        }.onSuccess {
            Logger.t(TAG).w("Report used duration success: $it")
        }.onFailure {
            it.printStackTrace()
            Logger.t(TAG).i("Report used duration failed: ${it.message}")
        }
    }
}
