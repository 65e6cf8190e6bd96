package net.ralterio.kit.ui.widget.pulllist

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Pull down to refresh: the list (the first child) follows the finger at half speed with the
 * header above it. Released past the header's height, it stays there refreshing and the listener's
 * onRefresh runs, until setRefreshing(false) or finishRefresh() puts it back.
 */
class SuperSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface OnPullRefreshListener {
        fun onRefresh()
        fun onPullDistance(distance: Int)
        fun onPullStateChanged(isPullDown: Boolean)
    }

    private val headerContainer = FrameLayout(context)
    private var listener: OnPullRefreshListener? = null
    private var pullEnabled = true
    private var targetScrollWithLayout = true
    private var refreshing = false
    private var startY = 0f
    private var dragging = false
    private var pastRelease = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    init {
        addView(headerContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    private val target: View?
        get() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== headerContainer }

    private val headerHeight: Int
        get() = headerContainer.height.takeIf { it > 0 } ?: (64 * resources.displayMetrics.density).toInt()

    fun setHeaderView(view: View) {
        headerContainer.removeAllViews()
        (view.parent as? ViewGroup)?.removeView(view)
        headerContainer.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setHeaderViewBackgroundColor(color: Int) = headerContainer.setBackgroundColor(color)

    fun setOnPullRefreshListener(listener: OnPullRefreshListener?) {
        this.listener = listener
    }

    fun setPullToRefreshEnabled(enabled: Boolean) {
        pullEnabled = enabled
    }

    /** Whether the list moves down with the header (true) or the header slides over it. */
    fun setTargetScrollWithLayout(scrollWithLayout: Boolean) {
        targetScrollWithLayout = scrollWithLayout
    }

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
        moveTo(if (refreshing) headerHeight.toFloat() else 0f)
    }

    fun finishRefresh() = setRefreshing(false)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        headerContainer.translationY = -headerContainer.height.toFloat() + offset
    }

    private var offset = 0f

    private fun moveTo(distance: Float) {
        offset = distance
        headerContainer.translationY = -headerContainer.height.toFloat() + distance
        if (targetScrollWithLayout) target?.translationY = distance
        listener?.onPullDistance(distance.toInt())
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!pullEnabled || refreshing) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - startY
                if (dy > touchSlop && target?.canScrollVertically(-1) != true) dragging = true
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!pullEnabled || refreshing) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> startY = event.y
            MotionEvent.ACTION_MOVE -> {
                val distance = ((event.y - startY) / 2).coerceAtLeast(0f)
                moveTo(distance)
                val past = distance >= headerHeight
                if (past != pastRelease || abs(distance) < 1f) {
                    pastRelease = past
                    listener?.onPullStateChanged(past)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                if (pastRelease) {
                    pastRelease = false
                    setRefreshing(true)
                    listener?.onRefresh()
                } else {
                    moveTo(0f)
                }
            }
        }
        return true
    }
}
