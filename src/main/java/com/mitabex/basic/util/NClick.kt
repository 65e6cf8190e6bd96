package com.mitabex.basic.util

import android.view.View

/**
 * 防重复点击：同一个 View 两次点击间隔小于 [INTERVAL] 毫秒时视为快速点击
 */
object NClick {
    private const val INTERVAL = 500L
    private var lastView: Int = 0
    private var lastTime = 0L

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
