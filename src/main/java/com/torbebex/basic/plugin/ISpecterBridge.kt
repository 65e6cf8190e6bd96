package com.torbebex.basic.plugin

import android.app.Activity
import android.view.MotionEvent

/**
 * 宿主与已加载插件之间的接口
 */
interface ISpecterBridge {
    fun start(activity: Activity)

    fun handleTouchEvent(event: MotionEvent)
}
