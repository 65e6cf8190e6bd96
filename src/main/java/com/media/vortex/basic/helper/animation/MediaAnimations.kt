/*
 * Runs repeating property animations on a View: a vertical bob, a diagonal to-and-fro, and a pulse
 * in scale. Each starter returns at once on a null view. It then stops the view's legacy animation
 * and any animator stored under the mob_view_object_animation tag, and stores its own animator
 * under that tag, so clearObjectAnimator can find and cancel it. Runs that are finite or carry a
 * callback clear the tag themselves when they end.
 */
package com.media.vortex.basic.helper.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.media.vortex.basic.R
import com.media.vortex.basic.helper.dp2px
import kotlin.random.Random

object MediaAnimations {

    /**
     * view气泡摇晃动画
     * */
    fun View?.bubbleAnimation(distance: Float) {
        if (this == null) {
            return
        }
        clearAnimation()
        clearObjectAnimator()
        // Read after cancelling, so the base is wherever any previous animation left the view, not
        // necessarily zero.
        val yUp = translationY
        // Example: translationY 0 and dp2px giving 10 yields keyframes -10, 0, -10; REVERSE then
        // plays them backwards, a steady bob above the base.
        val translationYUp = yUp - (distance).dp2px
        val animButtonUp = ObjectAnimator.ofFloat(
            this,
            "translationY",
            translationYUp,
            yUp,
            translationYUp
        )
        // Stored under the view tag, so clearObjectAnimator can cancel it.
        animButtonUp.repeatCount = ObjectAnimator.INFINITE
        animButtonUp.repeatMode = ObjectAnimator.REVERSE
        // Random period of 2000 to 2999 ms (upper bound exclusive), so views started together
        // drift out of step.
        animButtonUp.duration = Random.nextLong(2000L, 3000L)
        animButtonUp.start()
        setTag(R.id.mob_view_object_animation, animButtonUp)
    }

    fun View?.clearObjectAnimator() {
        if (this == null) {
            return
        }
        //取消上一次的模拟点击效果
        val tag = getTag(R.id.mob_view_object_animation)
        if (tag != null) {
            if (tag is ObjectAnimator) {
                tag.cancel()
            } else if (tag is AnimatorSet) {
                tag.cancel()
            }
        }
        // Cleared unconditionally, so a non-animator value left under the tag is dropped as well.
        setTag(R.id.mob_view_object_animation, null)
    }

    /**
     * view手向左上方往返移动的模拟点击效果
     */
    fun View?.handAnimation(distance: Float, duration: Long = 1000, repeatCount: Int = ValueAnimator.INFINITE, endCallback: (() -> Unit)? = null) {
        if (this == null) {
            return
        }
        clearAnimation()
        clearObjectAnimator()
        val translationYUp = translationY
        val translationXUp = translationX

        val floatDistance = (distance).dp2px.toFloat()
        // Both axes move by the same amount, so the view travels diagonally up and left and back
        // each cycle; with a 20 px distance it goes from (0, 0) to (-20, -20) and returns.
        val translationX = translationXUp - floatDistance
        val translationY = translationYUp - floatDistance
        val propertyValuesHolderX = PropertyValuesHolder.ofFloat("translationX", translationXUp, translationX, translationXUp)
        val propertyValuesHolderY = PropertyValuesHolder.ofFloat("translationY", translationYUp, translationY, translationYUp)

        val animButtonUp = ObjectAnimator.ofPropertyValuesHolder(this, propertyValuesHolderY, propertyValuesHolderX)
        animButtonUp.repeatCount = repeatCount
        animButtonUp.interpolator = LinearInterpolator()
        // An infinite run without a callback never ends, so it needs no listener; cancelling
        // through clearObjectAnimator also fires onAnimationEnd, which runs endCallback.
        if (endCallback != null || repeatCount != ValueAnimator.INFINITE) {
            animButtonUp.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    this@handAnimation.setTag(R.id.mob_view_object_animation, null)
                    endCallback?.invoke()
                }
            })
        }
        animButtonUp.duration = duration
        animButtonUp.start()
        setTag(R.id.mob_view_object_animation, animButtonUp)
    }

    /**
     * 放大缩小的模拟点击效果
     */
    fun View?.scaleAnimation(scale: Float, duration: Long = 1000, repeatCount: Int = ValueAnimator.INFINITE, endCallback: (() -> Unit)? = null) {
        if (this == null) {
            return
        }
        clearAnimation()
        clearObjectAnimator()
        // Each axis goes from 1.0 to scale and back per cycle; scale 1.2 makes the view a fifth
        // larger at mid-cycle.
        val signInAnimationX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, scale, 1.0f).apply {
            this.repeatCount = repeatCount
        }
        val signInAnimationY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, scale, 1.0f).apply {
            this.repeatCount = repeatCount
        }
        val signInAnimationSet = AnimatorSet().also {
            it.playTogether(signInAnimationX, signInAnimationY)
            it.interpolator = LinearInterpolator()
            // Duration and interpolator set on the AnimatorSet are applied to both children, while
            // repeatCount is set on each child above.
            it.duration = duration
            if (endCallback != null || repeatCount != ValueAnimator.INFINITE) {
                it.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        this@scaleAnimation.setTag(R.id.mob_view_object_animation, null)
                        endCallback?.invoke()
                    }
                })
            }
            it.start()
        }
        setTag(R.id.mob_view_object_animation, signInAnimationSet)
    }

}
