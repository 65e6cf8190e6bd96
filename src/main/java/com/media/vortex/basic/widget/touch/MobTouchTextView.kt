/*
 * A text view that, before normal touch dispatch, keeps its own copies of the most recent down and
 * up events it receives and exposes them through the IMobTouchView properties.
 */
package com.media.vortex.basic.widget.touch

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

class MobTouchTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), IMobTouchView {

    override var motionEventDown: MotionEvent? = null

    override var motionEventUp: MotionEvent? = null

    override fun dispatchTouchEvent(motionEvent: MotionEvent?): Boolean {
        interceptTouchEvent(motionEvent)
        return super.dispatchTouchEvent(motionEvent)
    }

    private fun interceptTouchEvent(motionEvent: MotionEvent?) {
        motionEvent ?: return
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            // obtain makes a copy because the framework may reuse the dispatched event after
            // dispatch returns, so holding the original would expose later data.
            motionEventDown = MotionEvent.obtain(motionEvent)
        } else if (motionEvent.action == MotionEvent.ACTION_UP) {
            motionEventUp = MotionEvent.obtain(motionEvent)
        }
    }
}
