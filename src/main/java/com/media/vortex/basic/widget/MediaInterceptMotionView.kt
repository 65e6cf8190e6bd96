package com.media.vortex.basic.widget

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout
import com.media.vortex.basic.widget.touch.IMobTouchView

/**
 * Wraps a click view and keeps its last down and up events, so a click can be replayed with
 * real coordinates.
 */
class MediaInterceptMotionView(context: Context) : FrameLayout(context), IMobTouchView {

    override var motionEventDown: MotionEvent? = null

    override var motionEventUp: MotionEvent? = null

    override fun onInterceptTouchEvent(motionEvent: MotionEvent?): Boolean {
        when (motionEvent?.action) {
            MotionEvent.ACTION_DOWN -> motionEventDown = MotionEvent.obtain(motionEvent)
            MotionEvent.ACTION_UP -> motionEventUp = MotionEvent.obtain(motionEvent)
        }
        return super.onInterceptTouchEvent(motionEvent)
    }
}
