package com.media.vortex.basic.widget

import java.io.Serializable

/**
 * 移动事件配置
 */
data class MediaMotionEvent(
    // 事件类型
    val type: Int,
    // X坐标
    val x: Float,
    // Y坐标
    val y: Float,
    // 事件的时间
    val time: Long
) : Serializable
