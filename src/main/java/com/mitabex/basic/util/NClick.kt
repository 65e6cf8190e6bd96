package com.mitabex.basic.util

import android.view.View

/**
 * 连续点击：[times] 次点击之间的间隔都不超过 [intervalMillis] 毫秒时回调 [onClicked]，之后重新计数。
 * [isFastClick] 判断同一个 View 的重复点击。
 */
abstract class NClick<T>(protected val target: T, private val times: Int = 5, private val intervalMillis: Long = 500) {
    private var count = 0
    private var lastClickTime = 0L

    fun click() {
        val now = System.currentTimeMillis()
        count = if (now - lastClickTime <= intervalMillis) count + 1 else 1
        lastClickTime = now
        if (count >= times) {
            count = 0
            onClicked(target)
        }
    }

    protected abstract fun onClicked(target: T)

    companion object {
        private const val INTERVAL = 500L
        private var lastView: Int = 0
        private var lastTime = 0L

        /** 同一个 View 两次点击间隔小于 500 毫秒时视为快速点击 */
        @JvmStatic
        fun isFastClick(view: View?): Boolean {
            val now = System.currentTimeMillis()
            val id = System.identityHashCode(view)
            val fast = id == lastView && now - lastTime < INTERVAL
            lastView = id
            lastTime = now
            return fast
        }
    }
}
