package com.renrezo.base.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image centred on the text around it (between its ascent and descent), so that it lines up
 * with the letters even when the line is taller than the text; the span's own text follows it.
 */
class AlignTextImageSpan(drawable: Drawable) : ImageSpan(drawable) {
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = drawable.bounds
        if (fm != null) {
            val textFm = paint.fontMetricsInt
            val center = (textFm.ascent + textFm.descent) / 2
            fm.ascent = minOf(textFm.ascent, center - bounds.height() / 2)
            fm.descent = maxOf(textFm.descent, center + bounds.height() / 2)
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        return bounds.right + (text?.let { Math.round(paint.measureText(it, start, end)) } ?: 0)
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val image = drawable
        val fm = paint.fontMetricsInt
        canvas.save()
        canvas.translate(x, y + (fm.ascent + fm.descent) / 2f - image.bounds.height() / 2f)
        image.draw(canvas)
        canvas.restore()
        if (text != null) canvas.drawText(text, start, end, x + image.bounds.right, y.toFloat(), paint)
    }
}
