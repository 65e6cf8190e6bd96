package com.calmeno.novel.widget.roundview

import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * Paints a round-cornered solid background behind [view]; the round views hand it out as their
 * delegate.
 */
class RoundViewDelegate(private val view: View) {

    var cornerRadius: Float = 8f * view.resources.displayMetrics.density

    fun setBackgroundColor(color: Int) {
        view.background = GradientDrawable().apply {
            cornerRadius = this@RoundViewDelegate.cornerRadius
            setColor(color)
        }
    }
}
