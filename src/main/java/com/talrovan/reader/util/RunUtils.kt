package com.talrovan.reader.util

import android.os.Handler
import android.os.Looper

/**
 * Runs tasks on the main thread, now or after a delay, and cancels pending ones.
 */
object RunUtils {
    private val handler = Handler(Looper.getMainLooper())

    fun runTask(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else handler.post(task)
    }

    fun postDelayed(task: Runnable, delayMillis: Long) {
        handler.postDelayed(task, delayMillis)
    }

    fun removeCallbacks(task: Runnable) {
        handler.removeCallbacks(task)
    }
}
