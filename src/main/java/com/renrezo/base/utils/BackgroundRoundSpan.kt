package com.renrezo.base.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

import androidx.annotation.ColorInt
import androidx.annotation.Px

class BackgroundRoundSpan(@ColorInt private val textColor: Int, @Px private val textSize: Float, @ColorInt private val bgColor: Int, @Px private val radius: Float, private val padding: RectF = RectF()) : ReplacementSpan() {

    private val tempRect by lazy {
        RectF()
    }
    /**
     * Set by getSize and read by draw, so draw depends on getSize having measured this span first.
     */
    private var textWidth = 0

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        if (text == null || text.isEmpty()) return
        val saveColor = paint.color
        val saveSize = paint.textSize
        paint.color = bgColor
        paint.isAntiAlias = true
        // The box extends from the ascent above baseline y to the descent below it, grown by the
        // top and bottom padding, and it is as wide as the measured span.
        tempRect.set(x, y + paint.ascent() - padding.top, x + textWidth, y + padding.bottom + paint.descent())
        canvas.drawRoundRect(tempRect, radius, radius, paint)
        canvas.save()
        canvas.translate(padding.left, 0f)
        paint.color = textColor
        paint.textSize = textSize
        canvas.drawText(text, start, end, x + radius, y.toFloat(), paint)
        canvas.restore()
        // The paint is shared with the rest of the line, so its colour and size are put back after
        // drawing.
        paint.color = saveColor
        paint.textSize = saveSize
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (text == null || text.isEmpty()) return 0
        val saveSize = paint.textSize
        paint.textSize = textSize
        // Example: text 40px wide, radius 8, left and right padding 4 each gives 40 + 16 + 8 = 64.
        textWidth = (paint.measureText(text, start, end) + radius * 2f + padding.left + padding.right).toInt()
        paint.textSize = saveSize
        return textWidth
    }
}
