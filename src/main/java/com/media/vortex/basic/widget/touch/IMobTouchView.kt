package com.media.vortex.basic.widget.touch

import android.view.MotionEvent

/**
 * A view that keeps copies of its last down and up events.
 */
interface IMobTouchView {
    var motionEventDown: MotionEvent?

    var motionEventUp: MotionEvent?
}
