/*
 * Turns touches on this layout into named reader actions, but only while touch is enabled and the
 * page animation type is OVERLAP. ACTION_DOWN stores the start point and claims the gesture, and
 * ACTION_UP measures the displacement from that point against the system touch slop. A mostly
 * horizontal move of at least the slop becomes a previous or next page action. A release within
 * the slop on both axes is a tap, and its action depends on which third of the width the down
 * point was in. Results go to the single callback set through setOnActionListener as string keys.
 */
package com.torbebex.reader.widget.reader

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import com.torbebex.reader.bean.ReaderAnimationType
import com.torbebex.reader.reader.ReaderSetting
import com.torbebex.reader.utils.ReaderTouchUtils
import kotlin.math.abs

class ReaderTouchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the action keys; when null, gestures are still consumed but nothing is reported.
     */
    private var listener: ((key: String) -> Unit)? = null

    companion object {
        private fun computeTouchSlop(context: Context) =
            ViewConfiguration.get(context).scaledTouchSlop
    }

    fun setOnActionListener(listener: ((key: String) -> Unit)? = null) {
        this.listener = listener
    }

    /**
     * Reading the slop needs a Context, so it is fetched on first use and cached.
     */
    private val scaledTouchSlopLazy = lazy { computeTouchSlop(context) }
    val scaledTouchSlop: Int
        get() = scaledTouchSlopLazy.value
    /**
     * Set only on ACTION_DOWN; both UP branches measure from it.
     */
    private val downPoint = PointF()
    private var deltaX = 0f
    private var deltaY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false on DOWN means this view receives no further events of that gesture.
        if (!ReaderTouchUtils.isTouchEnabled() || ReaderSetting.animationType() != ReaderAnimationType.OVERLAP) {
            return false
        }

        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downPoint.set(event.x, event.y)
                // Consuming DOWN is what makes MOVE and UP arrive here.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                deltaX = event.x - downPoint.x
                deltaY = event.y - downPoint.y
            }

            MotionEvent.ACTION_UP -> {
                deltaX = event.x - downPoint.x
                deltaY = event.y - downPoint.y

                // Example with slop 24: deltaX = +150 and deltaY = 20 gives previous page, while
                // deltaX = -150 gives next page.
                if (abs(deltaX) > abs(deltaY) && abs(deltaX) >= scaledTouchSlop) {
                    if (deltaX > 0) {
                        listener?.invoke("reader_previous_pager")
                    } else {
                        listener?.invoke("reader_next_pager")
                    }
                } else if(abs(deltaX) < scaledTouchSlop && abs(deltaY) < scaledTouchSlop){
                    // 判断 点在屏幕左、中、右三个点范围内
                    if (downPoint.x <= width / 3) {
                        // Only the left third is swapped by reverse paging; the right third always
                        // means next.
                        if (ReaderSetting.isReversePaging()) {
                            listener?.invoke("reader_next_pager")
                        } else {
                            listener?.invoke("reader_previous_pager")
                        }
                    } else if (downPoint.x > width / 3 && downPoint.x < width / 3 * 2) {
                        listener?.invoke("show_reader_setting")
                    } else {
                        listener?.invoke("reader_next_pager")
                    }
                }

                // UP is consumed even when nothing fires, for example on a vertical drag beyond
                // the slop.
                return true
            }
        }
        return false
    }
}
