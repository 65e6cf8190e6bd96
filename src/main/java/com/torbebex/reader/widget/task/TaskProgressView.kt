/*
 * Draws a horizontal progress bar as two rounded rectangles: a full-size track and, over it, a
 * fill whose width is progress's share of maxProgress.
 */
package com.torbebex.reader.widget.task

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.torbebex.basic.BasicResource

class TaskProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        isDither = true
        color = BasicResource.trackColor()
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        isDither = true
        color = BasicResource.progressColor()
    }

    private val backgroundRect = RectF()
    private val progressRect = RectF()
    /**
     * Fixed at 100 and never changed here, so setProgress values are read as parts of 100.
     */
    private var maxProgress = 100f
    private var progress = 0f

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制背景
        backgroundRect.set(0f, 0f, width.toFloat(), height.toFloat())
        // For example, progress 40 on a 200-pixel-wide view gives fraction 0.4 and a fill 80
        // pixels wide.
        val fraction = progress / maxProgress
        val progressWidth = fraction * width
        progressRect.set(0f, 0f, progressWidth, height.toFloat())
        // Half the height makes both ends fully round, and the track is drawn first so the fill
        // paints over it.
        val barCornerRadius = height / 2f
        canvas.drawRoundRect(backgroundRect, barCornerRadius, barCornerRadius, backgroundPaint)
        canvas.drawRoundRect(progressRect, barCornerRadius, barCornerRadius, progressPaint)
    }

    fun setProgress(progress: Float) {
        // Values above maxProgress are capped, so 150 draws as a full bar, and invalidate then
        // schedules onDraw.
        val newProgress = progress.coerceAtMost(maxProgress)
        this.progress = newProgress
        invalidate()
    }
}
