/*
 * Wraps child views in a frame that records every touch it dispatches and the moment it was
 * attached to a window. dispatchTouchEvent copies each incoming event, appends its action,
 * position and time to a list, logs it and then passes it on unchanged. The load methods hand the
 * recorded data to callers.
 */
package com.media.vortex.basic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.private_.MediaPrivateLogger

class MediaDisplayMonitorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private val classTarget = MediaDisplayMonitorView::class.java.simpleName

    //视图加到window的时间
    private var attachedWindowTime = -1L

    //最后一次的Touch事件
    private var lastMotionEvent: MotionEvent? = null

    //Touch事件列表
    private var motionEventList: ArrayList<MediaMotionEvent> = ArrayList()

    override fun dispatchTouchEvent(motionEvent: MotionEvent?): Boolean {
        motionEvent?.apply {
            // MotionEvent.obtain makes a copy, because the framework may reuse the dispatched
            // event after this call.
            lastMotionEvent = MotionEvent.obtain(this)
            motionEventList.add(
                MediaMotionEvent(
                    this.action,
                    this.x,
                    this.y,
                    this.eventTime
                )
            )
            MediaPrivateLogger.e(
                classTarget,
                "检测到Touch事件：Type=${this.action}, X=${this.x}, Y=${this.y}"
            )
        }
        return super.dispatchTouchEvent(motionEvent)
    }

    //记录加到window时的时间戳
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The constant is multiplied by 1000 and added as milliseconds to the current time.
        attachedWindowTime =
            System.currentTimeMillis() + MediaBaseConstants.localTimeInterval * 1000
    }

    //获取出现时候的时间戳
    fun loadAttachedWindowTime(): Long {
        // Stays -1 until the view has been attached.
        return attachedWindowTime
    }

    //获取最后一次点击的对象
    fun loadLastMotionEvent(): MotionEvent? {
        return this.lastMotionEvent
    }

    //获取Touch事件的记录
    fun loadMotionEventList(): ArrayList<MediaMotionEvent> {
        // Returns the same list instance, so touches recorded later also appear in it.
        return this.motionEventList
    }
}
