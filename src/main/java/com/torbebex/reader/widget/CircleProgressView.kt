/*
 * Draws a circular progress ring: a full circle in the track color, with a gradient arc over it
 * that starts at 12 o'clock and sweeps clockwise in proportion to currentProgress out of 10000.
 * Colors, stroke width and starting progress come from XML attributes when present, and otherwise
 * from BasicResource and the companion defaults. onMeasure computes the arc rectangle, the radius
 * and the gradient shader from the measured size, and onDraw only reads them, so a draw before
 * measurement uses a zero radius and an empty rectangle.
 */
package com.torbebex.reader.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.torbebex.basic.BasicResource
import com.talrovan.reader.R
import kotlin.math.min

class CircleProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var radius = 0f
    private val backgroundPaintLazy = lazy { createBackgroundPaint() }
    private val progressPaintLazy = lazy { createProgressPaint() }

    private val rectFLazy = lazy { createRectF() }
    var currentProgress = defaultProgress
    private var gradientStartColor = BasicResource.primaryColor()
    private var gradientEndColor = BasicResource.secondaryColor()
    private var strokeWidth = defaultStrokeWidth;
    private var trackColor = BasicResource.trackColor()

    private val backgroundPaint by backgroundPaintLazy
    private val progressPaint by progressPaintLazy
    private val rectF by rectFLazy
    /**
     * Built from the default colors first, then rebuilt in init after attributes may have replaced
     * them.
     */
    private var gradientColors: IntArray = intArrayOf(gradientStartColor, gradientEndColor)

    companion object {
        private fun createProgressPaint(): Paint {
            return Paint().apply {
                style = Paint.Style.STROKE
                strokeCap = Paint.Cap.ROUND
                isAntiAlias = true
                isDither = true
            }
        }

        private fun createBackgroundPaint(): Paint {
            return Paint().apply {
                style = Paint.Style.STROKE
                strokeCap = Paint.Cap.BUTT
                isAntiAlias = true
                isDither = true
            }
        }

        private fun createRectF(): RectF {
            return RectF()
        }

        // defaultProgress and defaultStrokeWidth are shared by every instance and read at
        // construction, so changing them affects only views created afterwards.
        var defaultProgress = 0
        var animationDuration = 10000L
        var defaultStrokeWidth = 4f
    }

    init {
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        val density = context.resources.displayMetrics.density

        if (attrs != null) {
            val ta = context.obtainStyledAttributes(
                attrs, R.styleable.CircleProgressView, 0, 0
            )
            currentProgress = ta.getInteger(R.styleable.CircleProgressView_progress, defaultProgress)
            gradientEndColor = ta.getColor(R.styleable.CircleProgressView_endColor, BasicResource.secondaryColor())
            gradientStartColor = ta.getColor(R.styleable.CircleProgressView_startColor, BasicResource.primaryColor())
            // The default is given in dp and scaled to pixels (for example, 4 × density 2.75 gives
            // 11 px); a value from XML is already in pixels.
            strokeWidth = ta.getDimension(R.styleable.CircleProgressView_strokeWidth, defaultStrokeWidth * density)
            trackColor = ta.getColor(R.styleable.CircleProgressView_trackColor, BasicResource.trackColor())
            ta.recycle()
        } else {
            strokeWidth = defaultStrokeWidth * density
        }

        gradientColors = intArrayOf(gradientStartColor, gradientEndColor)

        applyStrokeWidth()
        applyBackgroundStyle()
        postInvalidate()
    }

    private fun applyStrokeWidth() {
        progressPaint.strokeWidth = strokeWidth
    }

    private fun applyBackgroundStyle() {
        backgroundPaint.apply {
            color = trackColor
            strokeWidth = this@CircleProgressView.strokeWidth
        }
    }

    /**
     * postInvalidate lets this be called from any thread; the value is not clamped.
     */
    fun updateProgress(progress: Int) {
        currentProgress = progress
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawCircle(width / 2f, height / 2f, radius, backgroundPaint)
        // Sweep = progress × 360 / 10000, so 2500 gives 90 degrees; the multiplication is done in
        // Int before the float division.
        canvas?.drawArc(rectF, -90f, currentProgress * 360 / 10000f, false, progressPaint)
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var size = (if (measuredWidth > measuredHeight) measuredHeight else measuredWidth).toFloat()
        // The stroke is centered on the path, so shrinking the square by one stroke width keeps
        // the arc inside the bounds. For example, 200×120 with an 8 px stroke gives size 112 and a
        // rectangle from (44, 4) to (156, 116).
        size -= strokeWidth
        rectF.set(
            (measuredWidth - size) / 2.0f,
            (measuredHeight - size) / 2.0f,
            (measuredWidth - size) / 2.0f + size,
            (measuredHeight - size) / 2.0f + size,
        )
        // The gradient runs vertically from y 0 to y measuredWidth and repeats mirrored beyond
        // that.
        progressPaint.shader = LinearGradient(
            0f, 0f, 0f, measuredWidth.toFloat(), gradientColors, null, Shader.TileMode.MIRROR
        )
        // min/2 is integer division, so 101×101 with an 8 px stroke gives 50 − 4 = 46.
        radius = (min(measuredWidth, measuredHeight) / 2) - strokeWidth / 2
    }
}
