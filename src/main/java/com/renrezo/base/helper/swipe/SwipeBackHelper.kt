/*
 * Implements a swipe-to-go-back gesture for one activity. Touch events passed to onTouchEvent move
 * the activity's content to the right, with a narrow shadow view placed just to its left. On
 * release, the distance and speed of the swipe choose an animation that either snaps the page back
 * or slides it off and finishes the activity. On touch down the window is made translucent through
 * hidden Activity methods, and that change is undone on cancel or release. Fields such as
 * swipeOffset, swiping, ignoringTouch, animating and translucentConverted carry state between
 * callbacks, so events must arrive in gesture order.
 */
package com.renrezo.base.helper.swipe

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.BasicResource
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.mitabex.basic.R
import com.renrezo.base.BaseActivity
import com.renrezo.base.helper.lifecycle.ActivityLifecycleHelper
import java.lang.reflect.Method

class SwipeBackHelper(private val slideBackManager: SlideBackManager, private val animationListener: SlideAnimationListener?) {
    /**
     * Width in pixels of the shadow strip, which stays just left of the sliding page at x =
     * swipeOffset - 80.
     */
    private val shadowWidth: Int = 80
    /**
     * Measured in pixels per millisecond, averaged since touch down; for example 300 px in 200 ms
     * gives 1.5, which is above 1.2 and finishes the page even below half width.
     */
    private val speedThreshold: Float = 1.2f
    private var contentLayout: FrameLayout? = null
    private var contentView: View? = null
    private var animating: Boolean = false
    /**
     * Once a swipe is moving, onTouchMove overwrites these with the last point, so they stop being
     * the down point; downTime is set only on down.
     */
    private var downX = 0f
    private var downY = 0f
    private var downTime: Long = 0
    /**
     * Set when a gesture is judged vertical, so its later moves are skipped until up or another
     * reset action.
     */
    private var ignoringTouch: Boolean = false
    private var movableView: SwipeBackViewManager? = null
    private var previousActivity: Activity? = null
    private var slideActivity: Activity? = null
    private var slideAnimator: AnimatorSet? = null
    /**
     * Accumulated horizontal translation of the page, clamped at zero so the page never goes left
     * of its resting position.
     */
    private var swipeOffset: Float = 0f
    private var swiping: Boolean = false
    /**
     * True only when this helper converted the window itself, so windows that are translucent by
     * theme are never converted back.
     */
    private var translucentConverted: Boolean = false

    /**
     * When slide-back is unsupported, every reference stays null; onTouchEvent returns early
     * through the same check.
     */
    init {
        if (slideBackManager.checkSupportSlideBack()) {
            this.slideActivity = slideBackManager.loadSlideActivity()
            this.previousActivity = ActivityLifecycleHelper.getPreviousActivity()
            this.contentLayout = findContentLayout(slideActivity)
            this.movableView = SwipeBackViewManager()
        }
    }

    /**
     * Owns the shadow view, which lives as child 0 of the activity's content FrameLayout while a
     * slide is in progress.
     */
    inner class SwipeBackViewManager {
        private var view: View? = null

        /**
         * Creates the shadow off-screen at x = -shadowWidth. If it already has a parent,
         * removeView clears it, and the recursive call then builds and adds a fresh view with no
         * parent, which ends the recursion.
         */
        @Synchronized
        fun addView() {
            if (view == null && slideActivity != null) {
                view = SwipeBackShadowView(slideActivity ?:BasicApplication.application).apply { x = -shadowWidth.toFloat() }
            }
            val params = FrameLayout.LayoutParams(shadowWidth, FrameLayout.LayoutParams.MATCH_PARENT)
            if (view?.parent == null) {
                contentLayout?.addView(view, 0, params)
            } else {
                removeView()
                addView()
            }
        }

        @Synchronized
        fun removeView() {
            if (view == null) {
                return
            }
            // Looks up the content layout again instead of using contentLayout, so slideActivity
            // must still be set whenever a shadow exists.
            findContentLayout(slideActivity!!)?.removeView(view!!)
            view = null
        }

        // The shadow view sits at index 0 when present, so the sliding page follows it.
        fun getSlidingView(): View? {
            val offset = if (movableView?.view != null) 1 else 0
            return contentLayout?.getChildAt(offset)
        }
        fun getView(): View? {
            return view
        }
        fun setView(view: View?) {
            this.view = view
        }

        fun hasView(): Boolean {
            return view != null
        }
    }

    fun isAnimating(): Boolean {
        return this.animating
    }

    private fun findContentLayout(activity: Activity?): FrameLayout? {
       return activity?.findViewById<FrameLayout>(android.R.id.content)
    }

    /**
     * Searched from the decor view, so this view may sit outside android.R.id.content. It is moved
     * together with the page when present and skipped when absent.
     */
    private fun findSwipeContentView(activity: Activity?): View? {
        return (activity?.window?.decorView as ViewGroup?)?.findViewById<View>(R.id.swipe_back_content)
    }
    private fun onTouchDown(event: MotionEvent) {
        contentView = findSwipeContentView(slideActivity)
        // Refreshes the previous BaseActivity's night shadow with the current night-mode flag
        // before any of it is revealed.
        if (previousActivity is BaseActivity) {
            val activity = previousActivity as BaseActivity
            if (activity.shouldShowNightShadow()) {
                activity.initNightShadowView(ReaderParamsUtil.isNightMode(), false)
            }
        }
        downX = event.x
        downY = event.y
        downTime = System.currentTimeMillis()
        // Hides the soft keyboard of the focused view at the start of every gesture.
        val view = slideActivity?.currentFocus
        val imm = slideActivity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        // Converts only opaque windows and records the conversion, so the later restore touches
        // only windows this helper changed.
        if (!isTranslucent(slideActivity)) {
            this.translucentConverted = true
            makeTranslucent(slideActivity)
        }
    }
    private fun isTranslucent(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        return try {
            // Reads windowIsTranslucent from the theme. Any exception counts as opaque, which
            // makes onTouchDown attempt a conversion.
            val ta = activity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent))
            val translucent = ta.getBoolean(0, false)
            ta.recycle()
            translucent
        } catch (e: Exception) {
            false
        }
    }

    // Hidden Activity API, reached by reflection, so the activity below shows through while sliding.
    private fun makeTranslucent(activity: Activity?) {
        if (activity == null) {
            return
        }
        try {
            // Both arguments are passed as null, meaning no conversion listener and no options.
            // Failures are only printed, so the gesture continues even if the window stays opaque.
            val convertToTranslucent: Method = Activity::class.java.getDeclaredMethod("convertToTranslucent", *arrayOf<Class<*>>(Class.forName("android.app.Activity\$TranslucentConversionListener"), ActivityOptions::class.java))
            convertToTranslucent.isAccessible = true
            convertToTranslucent.invoke(activity, *arrayOfNulls<Any>(2))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun restoreTranslucent(activity: Activity?) {
        if (activity == null) {
            return
        }
        try {
            // Calls the hidden counterpart that turns the window opaque again.
            val convertToTranslucent: Method = Activity::class.java.getDeclaredMethod("convertFromTranslucent")
            convertToTranslucent.isAccessible = true
            convertToTranslucent.invoke(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds the shadow on the first move and accumulates x deltas between moves. For example,
     * offset 100 with a move from 250 to 230 gives 80; a move that would take the offset below 0
     * stops at 0.
     */
    @Synchronized
    private fun onTouchMove(x: Float, y: Float) {
        if (movableView?.hasView() != true) {
            movableView?.addView()
        }
        val view = movableView?.getView()
        val slidingView = movableView?.getSlidingView()
        // If either the shadow or the page is missing, the whole slide is abandoned and the cancel
        // listener fires.
        if (view == null || slidingView == null) {
            cancelSlide()
            return
        }
        val offsetX = x - downX
        this.downX = x
        this.downY = y
        this.swipeOffset += offsetX
        if (this.swipeOffset < 0.0f) {
            this.swipeOffset = 0.0f
        }
        view.x = swipeOffset  - shadowWidth
        slidingView.x = this.swipeOffset
        contentView?.x = this.swipeOffset
    }

    /**
     * index is the action's pointer index. With zero offset, settleSlide only cleans up. Lifting
     * the primary pointer while swiping settles the slide, but a secondary pointer leaving does
     * not end it.
     */
    private fun onTouchUp(index: Int): Boolean {
        this.ignoringTouch = false
        if (this.swipeOffset == 0.0f) {
            this.swiping = false
            settleSlide()
            return false
        } else if (this.swiping && index == 0) {
            this.swiping = false
            settleSlide()
            return true
        } else {
            return this.swiping && index != 0
        }
    }

    /**
     * Cancelling a running set also delivers onAnimationEnd, so slideActivity is cleared last and
     * stays available to that callback.
     */
    fun release() {
        if (translucentConverted) {
            translucentConverted = false
            restoreTranslucent(slideActivity)
        }
        if (this.slideAnimator != null) {
            this.slideAnimator!!.cancel()
            this.slideAnimator = null
        }
        this.slideActivity = null
    }

    /**
     * Consumes nothing while an animation runs except to block it. Masking with 0xff removes the
     * pointer index, and the codes are MotionEvent's DOWN 0, UP 1, MOVE 2, CANCEL 3, OUTSIDE 4,
     * POINTER_DOWN 5 and POINTER_UP 6.
     */
    fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        if (!slideBackManager.checkSupportSlideBack() ) {
            return false
        }
        if (animating) {
            return true
        }
        val action = motionEvent.action and 0xff
        val index = motionEvent.actionIndex
        when (action) {
            0 -> onTouchDown(motionEvent)
            1,4, 3, 6 -> onTouchUp(index)
            2 -> onTouchMoveEvent(index, motionEvent)
            5 -> isSwiping()
            else -> {
                // Any other action resets the gesture flags and undoes the translucency without
                // animating.
                ignoringTouch = false
                swiping = false
                if (translucentConverted) {
                    translucentConverted = false
                    restoreTranslucent(slideActivity)
                }
            }
        }

        return false
    }

    private fun isSwiping(): Boolean {
        if (swiping) {
            return true
        }
        return false
    }

        /**
         * Secondary pointers only report state. Until swiping starts, downX stays at the down
         * point, so these offsets measure total travel from the first touch.
         */
        private fun onTouchMoveEvent(index: Int, event: MotionEvent): Boolean {
        if (index != 0) {
            return swiping || ignoringTouch
        }
        if (ignoringTouch) {
            return false
        }
        val x = event.x
        val y = event.y
        val offsetX = Math.abs(x - downX)
        val offsetY = Math.abs(y - downY)
        // The gesture is treated as vertical when vertical travel exceeds the slop and is at least
        // two thirds of horizontal travel. For example, dy 30 and dx 40 gives 45 > 40, so the rest
        // of the gesture is ignored.
        if (!swiping && offsetY > BasicResource.getTouchSlop() && offsetY * 1.5f > offsetX) {
            ignoringTouch = true
            return false
        }
        val wasSwiping = swiping
        if (!wasSwiping) {
            if (offsetX < BasicResource.getTouchSlop() ) {
                return false
            }
            val contentLocation = IntArray(2)
            contentLayout?.getLocationOnScreen(contentLocation)
            val rawX = event.rawX.toInt()
            val rawY = event.rawY.toInt()
            // Moving right checks whether anything under the finger can scroll toward its start
            // (-1); if so, that view keeps the gesture. Moving left with nothing scrollable still
            // starts a swipe, but the offset stays clamped at 0.
            val direction = if (x - downX > 0.0f) -1 else 1
            if (canScrollAt(contentLayout, rawX, rawY, direction)) {
                ignoringTouch = false
                swiping = false
                return false
            } else {
                swiping = true
            }
        }
        this.onTouchMove(x, y)
        // Swiping just started: cancel the touch for the views of the window.
        if (wasSwiping != swiping) {
            val motionEvent = MotionEvent.obtain(event)
            motionEvent.action = 3
            slideActivity?.window?.superDispatchTouchEvent(motionEvent)
        }
        return true
    }

    /**
     * Hit-tests in screen coordinates with half-open bounds, then checks children from last to
     * first, depth-first. It returns true if any view under the point, or the view itself, can
     * scroll in that direction.
     */
    private fun canScrollAt(view: View?, x: Int, y: Int, direction: Int): Boolean {
        if (view == null) {
            return false
        }

        val point = IntArray(2)
        view.getLocationOnScreen(point)
        val left = point[0]
        val top = point[1]
        val right = left + view.width
        val bottom = top + view.height
        if (x < left || x >= right || y < top || y >= bottom) {
            return false
        }
        if (view is ViewGroup) {
            for (i in view.childCount - 1 downTo 0) {
                if (canScrollAt(view.getChildAt(i), x, y, direction)) {
                    return true
                }
            }
        }
        return view.canScrollHorizontally(direction)
    }

    private fun settleSlide() {
        val time = System.currentTimeMillis()
        // Computes width / 2 in integer pixels. For example, on a 1080 px screen an offset of 600
        // exceeds 540 and finishes, while 200 px over 250 ms gives 0.8 and rolls back. A nonzero
        // offset with zero elapsed time yields infinite speed, which also finishes.
        val width = (slideActivity?.resources?.displayMetrics?.widthPixels ?:BasicApplication.application.resources.displayMetrics.widthPixels)
        val divide: Long = time - this.downTime
        val speed: Float = this.swipeOffset  / divide.toFloat()
        // With no movement, the shadow is removed and a conversion made on down is reverted.
        if (this.swipeOffset == 0.0f) {
            if (this.movableView?.hasView() == true) {
                this.movableView?.removeView()
            } else if ((contentLayout?.childCount ?: 0) >= 2) {
                this.movableView?.removeView()
            }
            if (this.translucentConverted) {
                this.translucentConverted = false
                restoreTranslucent(this.slideActivity)
                return
            }
            return
        }
        if (this.swipeOffset  > width / 2 || speed > this.speedThreshold ) {
            this.animateSlide(false)
        } else {
            this.animateSlide(true)
        }
    }

    /**
     * Animates translationX, which equals x while the views rest at left 0. Rolling back moves the
     * shadow to -80 and the page to 0 over 150 ms. Finishing moves the page to the screen width
     * and the shadow to width + 80 over 300 ms.
     */
    private fun animateSlide(rollBack: Boolean) {
        val view = movableView?.getView()
        val slidingView = movableView?.getSlidingView()
        if (slidingView == null) {
            return
        }
        val width = (slideActivity?.resources?.displayMetrics?.widthPixels ?:BasicApplication.application.resources.displayMetrics.widthPixels)
        val interpolator = DecelerateInterpolator()
        val shadowAnimator = ObjectAnimator()
        shadowAnimator.interpolator = interpolator
        shadowAnimator.setProperty(View.TRANSLATION_X)
        val shadowEnd = if (rollBack) -shadowWidth.toFloat() else (shadowWidth + width).toFloat()
        shadowAnimator.setFloatValues(swipeOffset  - shadowWidth, shadowEnd)
        shadowAnimator.target = view
        val slidingAnimator = ObjectAnimator()
        slidingAnimator.interpolator = interpolator
        slidingAnimator.setProperty(View.TRANSLATION_X)
        val slidingEnd = if (rollBack) 0f else width.toFloat()
        slidingAnimator.setFloatValues(swipeOffset, slidingEnd)
        slidingAnimator.target = slidingView
        val contentAnimator = ObjectAnimator()
        contentAnimator.interpolator = interpolator
        contentAnimator.setProperty(View.TRANSLATION_X)
        val contentEnd = if (rollBack) 0f else width.toFloat()
        contentAnimator.setFloatValues(swipeOffset, contentEnd)
        contentAnimator.target = contentView

        slideAnimator = AnimatorSet()
        slideAnimator!!.duration = (if (rollBack) 150 else 300).toLong()
        // The extra content view is animated only when onTouchDown found it.
        if (contentView != null) {
            slideAnimator!!.playTogether(shadowAnimator, slidingAnimator, contentAnimator)
        } else {
            slideAnimator!!.playTogether(shadowAnimator, slidingAnimator)
        }
        slideAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // After a roll-back, positions are reset exactly and cancelSlide removes the
                // shadow, restores opacity and notifies the listener.
                if (rollBack) {
                    this@SwipeBackHelper.animating = false
                    view?.x = -shadowWidth.toFloat()
                    slidingView.x = 0.0f
                    this@SwipeBackHelper.cancelSlide()
                    return
                }
                this@SwipeBackHelper.finishSwipe()
            }

            override fun onAnimationStart(animation: Animator) {
                // Setting animating makes onTouchEvent swallow events until the end callback
                // clears it.
                this@SwipeBackHelper.animating = true
                animationListener?.slideAnimationStart()
            }
        })
        slideAnimator?.start()
    }

    /**
     * Returns the gesture to rest. It also runs after a roll-back, so the cancel listener fires
     * for both a failed move and a snapped-back swipe.
     */
    private fun cancelSlide() {
        this.swipeOffset = 0.0f
        this.swiping = false
        movableView?.removeView()
        if (this.translucentConverted) {
            this.translucentConverted = false
            restoreTranslucent(this.slideActivity)
        }
        animationListener?.slideAnimationCancel()
    }

    /**
     * The flag is cleared without converting back because the activity is finishing.
     * overridePendingTransition(0, 0) drops the default exit animation, since the page is already
     * off-screen.
     */
    private fun finishSwipe() {
        this.translucentConverted = false
        movableView?.removeView()
        slideActivity?.finish()
        slideActivity?.overridePendingTransition(0, 0)
        this.animating = false
        animationListener?.slideAnimationFinish()
    }

    /**
     * Start fires when an animation begins, cancel after a roll-back or an abandoned move, and
     * finish after the activity is told to finish.
     */
    interface SlideAnimationListener {

        fun slideAnimationCancel()

        fun slideAnimationFinish()

        fun slideAnimationStart()
    }

    /**
     * checkSupportSlideBack is consulted at construction and again on every event;
     * loadSlideActivity supplies the activity whose page slides.
     */
    interface SlideBackManager {

        fun checkSupportSlideBack(): Boolean

        fun loadSlideActivity(): Activity
    }
}
