/*
 * Runs looping property animations on a View: a scale pulse, a diagonal shake and a vertical
 * float. Each start method cancels whatever animator the view already has, then builds, starts and
 * stores the new animator in the view's tag under R.id.d6i. cancelAnimation reads that same tag to
 * stop and forget the animator, so the tag holds at most one tracked animator per view. Only the
 * scale and shake methods can report their end, and only when a callback is given or the repeat
 * count is finite.
 */
package com.torbebex.basic

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.mitabex.basic.R
import kotlin.random.Random

object BasicAnimations {

    /**
     * Returns the object itself, so callers get an instance-style handle to the same singleton.
     */
    val instance: BasicAnimations
        get() = this

    /**
     * Behaves exactly like cancelAnimation, including returning quietly on a null view.
     */
    fun stopAnimation(target: View?) = cancelAnimation(target)

    /**清除动画和动画标记*/
    fun cancelAnimation(target: View?) {
        target ?: return
        // This only stops a legacy view Animation and does not affect property animators, so the
        // tagged animator is cancelled separately below.
        target.clearAnimation()
        target.getTag(R.id.d6i)?.apply {
            // Only the two animator types that the start methods store are cancelled; any other
            // tag object is simply dropped below.
            when (this) {
                is ObjectAnimator -> {
                    cancel()
                }
                is AnimatorSet -> {
                    cancel()
                }
            }
        }
        // The tag is cleared in every case, so a later cancel or start never finds a stale
        // animator.
        target.setTag(R.id.d6i, null)
    }

    /**
     * 启动缩放动画
     * @param scale 缩放比例
     * @param duration 动画时长
     * @param repeatCount 循环次数，-1表示永远循环
     * */
    fun startScaleAnimation(target: View?,
                            scale: Float,
                            duration: Long = 1000,
                            repeatCount: Int = ValueAnimator.INFINITE,
                            onEnd: (() -> Unit)? = null) {
        target ?: return
        target.clearAnimation()
        // Cancelling first keeps one tracked animator per view; otherwise the old one would keep
        // writing scale after its tag handle was overwritten.
        cancelAnimation(target)
        // The keyframes 1, scale, 1 bring each cycle back to normal size. With scale 1.2 and
        // duration 1000, the view reaches 1.2 at 500 ms and is back at 1.0 at 1000 ms.
        val scaleAnimatorX = ObjectAnimator.ofFloat(target, "scaleX", 1f, scale, 1f).apply {
            this.repeatCount = repeatCount
        }
        val scaleAnimatorY = ObjectAnimator.ofFloat(target, "scaleY", 1f, scale, 1f).apply {
            this.repeatCount = repeatCount
        }
        AnimatorSet().apply {
            playTogether(scaleAnimatorX, scaleAnimatorY)
            interpolator = LinearInterpolator()
            // The set's duration replaces each child's, so both axes share one cycle length.
            setDuration(duration)
            // No listener is attached for the default infinite repeat without a callback.
            // Otherwise, at the end onEnd runs, or the view's animation is cleared when onEnd is
            // null.
            if (onEnd != null || repeatCount != ValueAnimator.INFINITE) {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        onEnd?.invoke() ?: target.clearAnimation()
                    }
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                })
            }
            // The set is started and then stored in the tag, which is what cancelAnimation and the
            // next start call read.
            start()
            //添加动画标志
            target.setTag(R.id.d6i, this)
        }
    }

    /**
     * 启动手抖动画
     * @param distance dp，正为向上，负为向下
     * @param duration 动画时长
     * @param repeatCount 循环次数，-1表示永远循环
     * @param onEnd 动画结束回调
     * */
    fun startHandAnimation(target: View?,
                           distance: Float,
                           duration: Long = 1000,
                           repeatCount: Int = ValueAnimator.INFINITE,
                           onEnd: (() -> Unit)? = null) {
        target ?: return
        target.clearAnimation()
        cancelAnimation(target)
        // Offsets come from the current translation, so each shake returns to wherever the view
        // already sits.
        val defaultY = target.translationY
        val defaultX = target.translationX
        val distancePx = BasicResource.toPx(distance)
        // Both axes move by the same -distancePx, so a positive distance swings the view up and
        // left and back. For example, translationY 0 with distancePx 30 goes 0, -30, 0 each cycle.
        val aniY = PropertyValuesHolder.ofFloat("translationY", defaultY, defaultY - distancePx, defaultY)
        val aniX = PropertyValuesHolder.ofFloat("translationX", defaultX, defaultX - distancePx, defaultX)
        ObjectAnimator.ofPropertyValuesHolder(target, aniY, aniX).apply {
            this.repeatCount = repeatCount
            interpolator = LinearInterpolator()
            if (onEnd != null || repeatCount != ValueAnimator.INFINITE) {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        onEnd?.invoke() ?: target.clearAnimation()
                    }
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                })
            }
            setDuration(duration)
            start()
            //添加动画标志
            target.setTag(R.id.d6i, this)
        }
    }

    /**
     * 启动漂浮动画
     * @param distance dp，浮动距离
     * */
    fun startFloatAnimation(target: View?, distance: Float) {
        target ?: return
        target.clearAnimation()
        cancelAnimation(target)
        val ty = target.translationY
        // floatY lies distancePx above the rest position. With ty 0 and 20 px the keyframes are
        // -20, 0, -20, so the view jumps up at start and dips to rest once per cycle.
        val floatY = ty - BasicResource.toPx(distance)
        ObjectAnimator.ofFloat(
            target,
            "translationY",
            floatY,
            ty,
            floatY
        ).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            // The cycle length is picked once per call, between 2000 and 2999 ms. This animation
            // has no listener and runs until cancelAnimation.
            setDuration(Random.nextLong(2000, 3000))
            start()
            //添加动画标志
            target.setTag(R.id.d6i, this)
        }
    }
}
