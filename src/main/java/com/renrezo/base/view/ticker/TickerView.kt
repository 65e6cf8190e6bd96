package com.renrezo.base.view.ticker

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A number that counts up or down to its new value (over animationDuration ms) instead of jumping,
 * keeping the new value's decimals. Text that is not a number is shown at once.
 */
class TickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    var animationDuration: Long = 350L
    private var animator: ValueAnimator? = null

    /** Shows the text, counting to it from the number shown now when animate is set. */
    fun animateText(text: String?, animate: Boolean) {
        animator?.cancel()
        val target = text.orEmpty()
        val from = getText()?.toString()?.toBigDecimalOrNull()
        val to = target.toBigDecimalOrNull()
        if (!animate || from == null || to == null || from.compareTo(to) == 0) {
            setText(target)
            return
        }
        val scale = maxOf(to.scale(), 0)
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animationDuration
            addUpdateListener {
                val value = from + (to - from) * BigDecimal(it.animatedFraction.toString())
                setText(if (it.animatedFraction >= 1f) target else value.setScale(scale, RoundingMode.HALF_UP).toPlainString())
            }
            start()
        }
    }

    /** An amount of coins or cash: a missing amount shows 0. */
    fun setAmount(amount: Any?, animate: Boolean) = animateText(amount?.toString() ?: "0", animate)

    override fun onDetachedFromWindow() {
        animator?.takeIf { it.isRunning }?.end()
        super.onDetachedFromWindow()
    }
}
