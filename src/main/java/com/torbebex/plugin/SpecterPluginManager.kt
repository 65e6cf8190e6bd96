package com.torbebex.plugin

import android.app.Activity
import android.view.MotionEvent

/**
 * 插件管理：插件加载完成后，把首页的启动与页面的触摸事件交给插件
 */
object SpecterPluginManager {

    val plugin = SpecterPlugin()

    fun start(activity: Activity) {
        if (plugin.ready) plugin.bridge?.start(activity)
    }

    fun handleTouchEvent(event: MotionEvent) {
        if (plugin.ready) plugin.bridge?.handleTouchEvent(event)
    }
}
