/*
 * Provides a two-panel card that flips around its Y axis from the back panel to the front panel,
 * showing a title and a digit or icon image. A click does not flip the card by itself. It only
 * notifies the registered listener, and only when the card is unflipped and idle, so the listener
 * decides whether to call flip. The flipped and animating flags block repeat flips. reset returns
 * the card to its unflipped state, and showBack jumps straight to the revealed side without
 * animating.
 */
package com.calmeno.novel.ui.home.taskCenter.flipcard.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ViewFlipCardBinding

class FlipCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding by lazy { ViewFlipCardBinding.inflate(LayoutInflater.from(context), this, true) }
    /**
     * flipped stays true from the start of flip or showBack until reset; animating is true only
     * while the flip AnimatorSet runs.
     */
    private var flipped = false
    private var animating = false
    private var flipListener: ((FlipCardView) -> Unit)? = null

    init {
        var lastClickTime = 0L
        // Clicks within 500 ms of the last accepted one are dropped; accepted clicks still reach
        // the listener only if the card is unflipped and not animating.
        setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime < 500) return@setOnClickListener
            lastClickTime = now
            if (!flipped && !animating) {
                flipListener?.invoke(this)
            }
        }
    }

    fun setTitles(
        frontTitle: String,
        backTitle: String,
        @DrawableRes iconRes: Int
    ) {
        binding.backText.text = frontTitle
        binding.frontText.text = backTitle
        binding.frontIcon.setImageResource(iconRes)
    }

    /**
     * Sets both flags up front so re-entrant calls return immediately. The back panel then turns
     * edge-on, and the front panel turns in from -90° over a second 250 ms.
     */
    fun flip() {
        if (flipped || animating) return
        flipped = true
        animating = true

        // Camera distance grows with density to keep the 3D perspective similar across screens; at
        // density 3 it is 24000.
        val scale = resources.displayMetrics.density * 8000
        binding.backPanel.cameraDistance = scale
        binding.frontPanel.cameraDistance = scale

        val back = ObjectAnimator.ofFloat(binding.backPanel, View.ROTATION_Y, 0f, 90f).apply {
            duration = 250
            interpolator = AccelerateInterpolator()
        }
        val front = ObjectAnimator.ofFloat(binding.frontPanel, View.ROTATION_Y, -90f, 0f).apply {
            duration = 250
            interpolator = DecelerateInterpolator()
        }

        back.addUpdateListener {
            // Panels are swapped only when the first half reaches 90°, the moment the card is
            // edge-on, so the swap is not visible.
            if (it.animatedFraction >= 1f) {
                binding.backPanel.visibility = View.GONE
                binding.frontPanel.visibility = View.VISIBLE
            }
        }

        AnimatorSet().apply {
            playSequentially(back, front)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Clearing this flag only matters after reset, because flipped stays true and
                    // already blocks any further flip.
                    animating = false
                }
            })
            start()
        }
    }

    /**
     * Sets the revealed state without animating, for example to restore an already-flipped card;
     * animating is left unchanged.
     */
    fun showBack() {
        flipped = true
        binding.backPanel.visibility = View.GONE
        binding.frontPanel.visibility = View.VISIBLE
    }

    fun setDigitImage(@DrawableRes digitResId: Int) {
        binding.frontIcon.setImageResource(digitResId)
    }

    fun setDigit(digit: Int) {
        val drawableRes = getDigitDrawable(digit)
        binding.frontIcon.setImageResource(drawableRes)
    }

    /**
     * The receiver-style lambda is stored as a plain one-argument function, and the click handler
     * passes this card to it.
     */
    fun setOnFlipListener(listener: FlipCardView.() -> Unit) {
        flipListener = listener
    }

    fun isFlipped() = flipped

    /**
     * Both rotations go back to 0 so a later flip starts from the same geometry; it does not stop
     * a flip animation that is still running.
     */
    fun reset() {
        flipped = false
        animating = false
        binding.backPanel.visibility = View.VISIBLE
        binding.backPanel.rotationY = 0f
        binding.frontPanel.visibility = View.GONE
        binding.frontPanel.rotationY = 0f
    }

    companion object {
        /**
         * Maps 0 to 9 to their digit images; any other value, such as 12 or -1, falls back to the
         * 0 image.
         */
        fun getDigitDrawable(digit: Int): Int = when (digit) {
            0 -> R.drawable.ic_flip_digit_0
            1 -> R.drawable.ic_flip_digit_1
            2 -> R.drawable.ic_flip_digit_2
            3 -> R.drawable.ic_flip_digit_3
            4 -> R.drawable.ic_flip_digit_4
            5 -> R.drawable.ic_flip_digit_5
            6 -> R.drawable.ic_flip_digit_6
            7 -> R.drawable.ic_flip_digit_7
            8 -> R.drawable.ic_flip_digit_8
            9 -> R.drawable.ic_flip_digit_9
            else -> R.drawable.ic_flip_digit_0
        }
    }
}
