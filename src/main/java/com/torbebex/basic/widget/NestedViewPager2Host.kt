/*
 * Wraps a ViewPager2, expected as the first child, that sits inside another ViewPager2 higher up,
 * and decides per gesture which pager gets a horizontal drag. On down it stops ancestors from
 * intercepting and keeps the down position in startX and startY. On a mostly horizontal move past
 * the paging slop, where the inner pager cannot scroll that way but the outer one can, it disables
 * the inner pager and releases the ancestors. dispatchTouchEvent re-enables the inner pager when
 * the gesture ends.
 */
package com.torbebex.basic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class NestedViewPager2Host @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop
    private var startX = 0f
    private var startY = 0f

    private fun getChildViewPager(): ViewPager2? = getChildAt(0) as? ViewPager2

    /**
     * Walks up the ancestors and returns the nearest ViewPager2, or null if there is none.
     */
    private fun getParentViewPager(): ViewPager2? {
        var current: View? = parent as? View
        while (current != null && current !is ViewPager2) {
            current = current.parent as? View
        }
        return current as? ViewPager2
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        onInterceptionTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }

    private fun onInterceptionTouchEvent(ev: MotionEvent) {
        val parentVp = getParentViewPager() ?: return
        if (!parentVp.isUserInputEnabled) return

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                // This request passes up the parent chain, so the outer pager cannot take the
                // gesture before the move checks run.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - startX
                val dy = ev.y - startY
                if (abs(dx) > touchSlop && abs(dx) > abs(dy)) {
                    val childVp = getChildViewPager() ?: return
                    val isRtl = parentVp.layoutDirection == LAYOUT_DIRECTION_RTL
                    // Sign for canScrollHorizontally. In LTR a drag with dx = 30 gives -1, which
                    // asks whether content can still move toward the start. RTL flips the sign.
                    val direction = (if (isRtl) 1 else -1) * (if (dx > 0) 1 else -1)
                    if (childVp.canScrollHorizontally(direction)) return
                    if (!parentVp.canScrollHorizontally(direction)) return
                    childVp.isUserInputEnabled = false
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val result = super.dispatchTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // This runs after dispatch, so the ending event still sees the gesture's setting
                // and the next gesture starts with the inner pager enabled.
                getChildViewPager()?.isUserInputEnabled = true
            }
        }
        return result
    }
}
