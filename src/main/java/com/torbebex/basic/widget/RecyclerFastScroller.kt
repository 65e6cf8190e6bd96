/*
 * Draws a draggable fast-scroll handle over a RecyclerView that it observes through one scroll
 * listener. A list drag fades the handle in, an idle list fades it out after a delay, and every
 * scroll moves it to match the list's offset and range. Touching the handle sets dragging. From
 * then until release, this layout's dispatchTouchEvent moves the handle and scrolls the list to
 * the matching item. setHandleLayout must run before anything is shown, and the height used for
 * all positions comes from onSizeChanged.
 */
package com.torbebex.basic.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicVariable
import kotlin.math.max
import kotlin.math.min

class RecyclerFastScroller @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, set, defStyleAttr) {

    companion object {
        private const val HIDE_DELAY_MS = 2000
        private const val EDGE_MARGIN = 5
        private const val FADE_DURATION_MS = 500
    }

    private var handle: View? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Own height in pixels, set only in onSizeChanged, so it is zero before the first size change.
     */
    private var height = 0
    private var dragging = false
    private var lockDrawerEnabled = false
    private var fadeAnimator: ObjectAnimator? = null

    /**
     * Kept as one instance so that removeCallbacks can cancel a pending hide.
     */
    private val hideRunnable = Runnable { hideHandle() }
    /**
     * One listener instance, so it can later be removed from the previous RecyclerView.
     */
    private val scrollListener = setupScrollListener()
    private var clipInitialized: Boolean = false

    init {
        if (!clipInitialized) {
            setClipChildren(false)
        }
        clipInitialized = true
    }

    private fun setupScrollListener() = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                && handle != null
            ) {
                showHandle()
                return
            }
            // A hide is scheduled only for a visible handle that the user is not dragging.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                && handle != null && handle?.visibility == View.VISIBLE && !dragging
            ) {
                postDelayed(hideRunnable, HIDE_DELAY_MS.toLong())
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateHandlePosition()
        }
    }

    /**
     * Moves the listener from the old RecyclerView to the new one. Passing the current one changes
     * nothing, and passing null only detaches.
     */
    fun setRecyclerView(rv: RecyclerView?) {
        if (recyclerView !== rv) {
            recyclerView?.removeOnScrollListener(scrollListener)
            recyclerView = rv
            if (recyclerView == null) {
                return
            }
            recyclerView?.addOnScrollListener(scrollListener)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setHandleLayout(@LayoutRes layoutRes: Int, @IdRes handleId: Int) {
        removeAllViews()
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true)
        handle = findViewById(handleId)
        handle?.visibility = View.GONE
        // Consumes every touch on the handle. ACTION_DOWN cancels a pending hide and starts a
        // drag, and it sends a lock event that release pairs with an unlock event when drawer
        // locking is on.
        handle?.setOnTouchListener { _, event ->
            if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(hideRunnable)
                showHandle()
                dragging = true

                if (lockDrawerEnabled) {
                    BasicVariable.Companion.eventHandler()?.invoke("drawer_lock_mode_changed", hashMapOf("locked" to true))
                }
            }
            true
        }
    }

    /**
     * While dragging, moves and releases are consumed here before any child sees them, with y in
     * this layout's coordinates.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (dragging) {
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    val y = event.y
                    positionHandle(y)
                    scrollToTouchY(y)
                    return true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    postDelayed(hideRunnable, HIDE_DELAY_MS.toLong())
                    dragging = false
                    if (lockDrawerEnabled) {
                        BasicVariable.Companion.eventHandler()?.invoke("drawer_lock_mode_changed", hashMapOf("locked" to false))
                    }
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    private fun showHandle() {
        val handle = handle ?: return
        removeCallbacks(hideRunnable)
        if (handle.visibility == View.VISIBLE && fadeAnimator?.isRunning != true) return
        // The start alpha is read before the cancel, because cancelling a running fade-out fires
        // its listener, which sets the handle GONE. VISIBLE is set only after that.
        val startAlpha = if (handle.visibility == View.VISIBLE) handle.alpha else 0f
        fadeAnimator?.cancel()
        handle.visibility = View.VISIBLE
        fadeAnimator = ObjectAnimator.ofFloat(this.handle, "alpha", startAlpha, 1f).setDuration(FADE_DURATION_MS.toLong())
        fadeAnimator?.start()
    }

    private fun hideHandle() {
        val handle = handle ?: return
        if (handle.visibility == View.GONE) return
        fadeAnimator?.cancel()
        fadeAnimator = ObjectAnimator.ofFloat(this.handle, "alpha", 1f, 0f).setDuration(FADE_DURATION_MS.toLong())
            .apply {
                // Whether the fade ends or is cancelled, the handle becomes GONE and fadeAnimator
                // is cleared.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        this@RecyclerFastScroller.handle?.visibility = GONE
                        fadeAnimator = null
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        super.onAnimationEnd(animator)
                        this@RecyclerFastScroller.handle?.visibility = GONE
                        fadeAnimator = null
                    }
                })
                start()
            }
    }

    private fun updateHandlePosition() {
        val rv = recyclerView ?: return
        val verticalScrollOffset = rv.computeVerticalScrollOffset()
        val verticalScrollRange = rv.computeVerticalScrollRange()
        // Maps the scroll fraction to a y value. With height 1000, range 5000 and offset 2000 this
        // gives 1000 * 2000 / 4000 = 500. If range equals height and offset is 0, the result is
        // NaN, which toInt later turns into 0.
        positionHandle(height * (verticalScrollOffset / (verticalScrollRange.toFloat() - height)))
    }

    /**
     * Puts the handle's top at y minus its height, clamped between 0 and height minus 1.5 handle
     * heights. With height 1000, handle 100 and y 500 the top lands at 400, and at most at 850.
     */
    private fun positionHandle(y: Float) {
        handle?.let { handleView ->
            handleView.y = clampPosition(
                height - handleView.height - handleView.height/2,
                (y - handleView.height).toInt()
            ).toFloat()
        }
    }

    private fun scrollToTouchY(y: Float) {
        val rv = recyclerView ?: return
        val handle = handle ?: return
        val itemCount = rv.adapter?.itemCount ?: 0
        // Handle at the top maps to the first item, near the bottom edge to the last one
        val ratio = if (handle.y == 0f) {
            0f
        } else if (handle.y + handle.height >= height - EDGE_MARGIN) {
            1f
        } else {
            y / height
        }
        // With height 1000, y 300 and 50 items this gives 15. A ratio of 1 gives 50, which the
        // clamp lowers to the last index, 49.
        val targetPos = (ratio * itemCount).toInt()
        // An empty adapter scrolls nothing. Otherwise the layout manager must be a
        // LinearLayoutManager or the cast throws, and offset 0 puts the target item at the top.
        if (itemCount > 0) {
            val lastItemCount = itemCount - 1
            val validPos = clampPosition(lastItemCount, targetPos)
            (rv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(validPos, 0)
        }
    }

    private fun clampPosition(maxValue: Int, value: Int): Int {
        return min(max(0, value), maxValue)
    }

    fun setLockDrawerEnabled(lockDrawerEnabled: Boolean) {
        this.lockDrawerEnabled = lockDrawerEnabled
    }

    /**
     * Caches the new height and moves the handle to match it.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        height = h
        updateHandlePosition()
    }

    /**
     * After this, showing, hiding and positioning return early because handle and recyclerView are
     * null, so a hideRunnable that is still posted does nothing.
     */
    fun detachRecyclerView() {
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView = null
        removeAllViews()
        handle = null
    }
}
