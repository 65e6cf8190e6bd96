package com.renrezo.base.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Work on the main thread (now or later) and on a shared background pool. */
object YouthThreadUtils {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val background: ExecutorService by lazy { Executors.newCachedThreadPool() }

    @JvmStatic
    fun runOnUiThread(action: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else mainHandler.post(action)
    }

    @JvmStatic
    fun postDelayed(action: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(action, delayMillis)
    }

    @JvmStatic
    fun removeCallbacks(action: Runnable) {
        mainHandler.removeCallbacks(action)
    }

    @JvmStatic
    fun execute(action: Runnable) {
        background.execute(action)
    }

    @JvmStatic
    fun runOnBackground(action: Runnable) = execute(action)
}

/** Runs the action on the main thread: at once when already there, else posted. */
fun runOnMain(action: () -> Unit) = YouthThreadUtils.runOnUiThread(action)
