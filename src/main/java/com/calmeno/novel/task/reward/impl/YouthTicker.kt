package com.calmeno.novel.task.reward.impl

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * 主线程计时器：运行中每隔 [INTERVAL_MS] 回调一次，参数是距上次回调经过的毫秒数
 */
class YouthTicker(private val onTick: (Int) -> Unit) {

    companion object {
        const val INTERVAL_MS = 50L
    }

    private val handler = Handler(Looper.getMainLooper())
    private var lastTime = 0L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            val now = SystemClock.uptimeMillis()
            val step = (now - lastTime).toInt()
            lastTime = now
            onTick(step)
            if (running) handler.postDelayed(this, INTERVAL_MS)
        }
    }

    /**
     * 重新开始计时，delayMs 为首次回调前额外等待的时间
     */
    fun start(delayMs: Long? = null) {
        handler.removeCallbacks(tick)
        running = true
        val delay = delayMs ?: 0L
        lastTime = SystemClock.uptimeMillis() + delay
        handler.postDelayed(tick, delay + INTERVAL_MS)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }
}
