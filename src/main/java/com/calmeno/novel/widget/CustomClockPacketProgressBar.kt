/*
 * Draws a pill-shaped progress bar behind the text of a TextView, so a label can sit centred on
 * the bar. The constructor reads the track colour, the border width, and either a solid progress
 * colour or a start/end gradient from XML attributes. onSizeChanged builds the gradient shader
 * once the width is known. onDraw paints the track and then the fill in an offscreen layer. The
 * fill uses SRC_IN, so it appears only where the track is already opaque, and the text is drawn on
 * top afterwards. setProgress stores a 0 to 100 value and schedules a redraw.
 */
package com.calmeno.novel.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import com.torbebex.basic.BasicResource
import com.talrovan.reader.R

class CustomClockPacketProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var backgroundPaint: Paint = Paint()

    private var progressPaint: Paint = Paint()

    private val trackRect = RectF()

    private val progressRect = RectF()

    private var borderWidth = 0f

    /**
     * Percentage from 0 to 100; starts at 50 until setProgress is called.
     */
    private var progress: Int

    private var gradientStart = 0

    private var gradientEnd = 0

    /**
     * When true, the progress paint gets a LinearGradient shader from gradientStart and
     * gradientEnd; otherwise it uses the single progress colour.
     */
    private var gradientEnabled: Boolean

    init {

        backgroundPaint.isAntiAlias = true
        backgroundPaint.isDither = true
        backgroundPaint.style = Paint.Style.FILL

        progressPaint.isAntiAlias = true
        progressPaint.isDither = true
        progressPaint.style = Paint.Style.FILL
        // SRC_IN keeps progress pixels only where the destination already has pixels, clipping the
        // fill to the rounded track.
        progressPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        progress = 50

        val ta: TypedArray = context.obtainStyledAttributes(
            attrs, R.styleable.CustomClockPacketProgressBar, defStyleAttr, 0
        )

        backgroundPaint.color = ta.getColor(
            R.styleable.CustomClockPacketProgressBar_bgColor, BasicResource.defaultBackgroundColor()
        )

        gradientEnabled = ta.getBoolean(R.styleable.CustomClockPacketProgressBar_gradientEnable, false)
        if (gradientEnabled) {
            gradientStart = ta.getColor(R.styleable.CustomClockPacketProgressBar_startColor, Color.parseColor("#FE4C41"))
            gradientEnd = ta.getColor(R.styleable.CustomClockPacketProgressBar_endColor, Color.parseColor("#FE6F2C"))
        } else {
            progressPaint.color = ta.getColor(
                R.styleable.CustomClockPacketProgressBar_progressColor, BasicResource.defaultProgressColor()
            )
        }

        borderWidth = ta.getDimension(
            R.styleable.CustomClockPacketProgressBar_borderWidth, 0f
        )

        ta.recycle()

        setGravity(Gravity.CENTER)
    }

    override fun onDraw(canvas: Canvas) {
        // SRC_IN needs an isolated layer; without it, the fill would composite against whatever is
        // already on the canvas.
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

        // A radius of half the height rounds the ends into a pill, whatever the padding.
        val cornerRadius = height / 2f

        trackRect.left = paddingStart.toFloat()
        trackRect.top = paddingTop.toFloat()
        trackRect.right = (width - paddingEnd).toFloat()
        trackRect.bottom = (height - paddingBottom).toFloat()
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, backgroundPaint)

        val fraction = progress * 1.0f / 100

        // The fill rect is a full-width copy of the track, shifted left by the unfilled share. For
        // example, with a width of 200 from x=0 and progress 30, left = 0 - 200 + 60 = -140 and
        // right = 60. Only 0..60 survives the SRC_IN clipping.
        progressRect.left = trackRect.left - trackRect.width() + fraction * trackRect.width()

        progressRect.top = trackRect.top
        progressRect.right = progressRect.left + trackRect.width()
        progressRect.bottom = trackRect.bottom
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint)
        canvas.restoreToCount(saveCount)

        // Called after the layer is restored, so the text is drawn above the bar and is not
        // affected by SRC_IN.
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        this.width = w
        this.height = h

        this.backgroundPaint.strokeWidth = height / 2f
        this.progressPaint.strokeWidth = height / 2f

        if (this.gradientEnabled) {
            // The gradient spans the whole view width, so a partial fill shows only the
            // start-colour end of the gradient.
            this.progressPaint.shader = LinearGradient(
                0f,
                0f,
                width.toFloat(),
                0f,
                gradientStart,
                gradientEnd,
                Shader.TileMode.CLAMP
            )
        }
    }

    /**
     * Changes only the track paint and leaves the View background untouched.
     */
    override fun setBackgroundColor(color: Int) {
        this.backgroundPaint.color = color
    }

    /**
     * Expects a colour resource id rather than a drawable.
     */
    override fun setBackgroundResource(@ColorRes color: Int) {
        this.backgroundPaint.color = BasicResource.resources.getColor(color)
    }

    fun setProgress(_progress: Int) {
        // Any value outside 0..99, including negatives, is drawn as a full bar; for example, -5
        // becomes 100.
        progress = if (_progress in 0..99) _progress else 100
        // postInvalidate lets progress be set from a non-UI thread.
        postInvalidate()
    }

}
