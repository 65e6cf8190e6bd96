package com.renrezo.base.utils

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.blankj.utilcode.util.SizeUtils

/**
 * Attention animations for guide hands, buttons and bubbles. Each starts at once and is returned
 * so that its owner can cancel it; with repeat it runs until cancelled.
 */
object AnimUtils {

    /** Moves the view up and down by distanceDp. */
    @JvmStatic
    @JvmOverloads
    fun createFloatAnimator(view: View, distanceDp: Int = 5, repeat: Boolean = true): ObjectAnimator? {
        val distance = SizeUtils.dp2px(distanceDp.toFloat()).toFloat()
        return start(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -distance, 0f), 1_000L, repeat)
    }

    /** Moves the view right and back by distanceDp, like a hand pointing at a button. */
    @JvmStatic
    @JvmOverloads
    fun startLoopAnimation(view: View, distanceDp: Int = 10, repeat: Boolean = true): ObjectAnimator? {
        val distance = SizeUtils.dp2px(distanceDp.toFloat()).toFloat()
        return start(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, distance, 0f), 800L, repeat)
    }

    @JvmStatic
    @JvmOverloads
    fun startLoopAnim(view: View, distanceDp: Int = 10, repeat: Boolean = true) = startLoopAnimation(view, distanceDp, repeat)

    @JvmStatic
    @JvmOverloads
    fun startViewAnimation(view: View, distanceDp: Int = 10, repeat: Boolean = true) = startLoopAnimation(view, distanceDp, repeat)

    /** Grows the view by percent and back, repeatedly when asked. */
    @JvmStatic
    @JvmOverloads
    fun createBounceAnimator(view: View, percent: Int = 10, repeat: Boolean = true): ObjectAnimator? {
        val scale = 1f + percent / 100f
        return start(
            ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, scale, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, scale, 1f)
            ), 800L, repeat
        )
    }

    /** A bubble that floats up and down without end. */
    @JvmStatic
    fun startAnimator(view: View): ObjectAnimator? = createFloatAnimator(view, 5, true)

    /** A button that pulses without end. */
    @JvmStatic
    fun startAnim(view: View): ObjectAnimator? = createBounceAnimator(view, 10, true)

    private fun start(animator: ObjectAnimator, duration: Long, repeat: Boolean): ObjectAnimator {
        animator.duration = duration
        animator.interpolator = AccelerateDecelerateInterpolator()
        if (repeat) animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
        return animator
    }
}
