/*
 * A horizontal ProgressBar that prints a centred label over the bar and recolours the part of the
 * label the fill has covered. Each onDraw measures the text and works out the pixel column the
 * fill has reached. It then picks one of three cases: fill before the text, fill crossing the
 * text, or fill past the text. Only in the crossing case does it render the text into an offscreen
 * bitmap and turn the covered glyph pixels white with an SRC_IN rectangle. Once the fill has
 * passed the text, that bitmap is freed and recreated at the next crossing.
 */
package com.calmeno.novel.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.core.graphics.toColorInt
import com.talrovan.reader.R

class DownloadProgressBar @SuppressLint("CustomViewStyleable") @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the paint reads textColor only on first use, which happens in init or the textColor
     * setter after the property initialisers below have run.
     */
    private val textPaintLazy = lazy {
        Paint().apply {
            isDither = true
            isAntiAlias = true
            color = textColor
            style = Paint.Style.FILL_AND_STROKE
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        }
    }
    private val textPaint by textPaintLazy

    /** 要显示的进度文本 */
    var actionText: String = ""
        set(value) {
            // Redraws only on a real change; postInvalidate lets callers set the text from any
            // thread.
            if (field != value) {
                field = value
                postInvalidate()
            }
        }

    var textColor: Int = "#FFFF5F2B".toColorInt()
        set(value) {
            if (field != value) {
                field = value
                // Keeps the shared paint in step, since onDraw switches its colour and then resets
                // it to textColor.
                textPaint.color = value
                postInvalidate()
            }
        }

    /**
     * Offscreen buffer for the crossing case, sized to the view when first created and dropped by
     * releaseBuffers.
     */
    private var bitmap: Bitmap? = null
    private var textCanvas: Canvas? = null
    private val textBounds = Rect()
    /**
     * SRC_IN keeps only pixels where the bitmap already holds text, so a filled rectangle drawn
     * with it recolours glyphs and not the background.
     */
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    private val progressRect = RectF(0f, 0f, 0f, 0f)

    init {
        isIndeterminate = false
        indeterminateDrawable =
            context?.let { ContextCompat.getDrawable(it, android.R.drawable.progress_indeterminate_horizontal) }
        progressDrawable = context?.let { ContextCompat.getDrawable(it, R.drawable.j2k) }
        if (attrs != null && context != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.dnnm2, 0, 0)
            actionText = typedArray.getString(R.styleable.dnnm2_gem) ?: ""
            val textSizePixel =
                typedArray.getDimensionPixelSize(R.styleable.dnnm2_qv, "20".toInt())
            textPaint.textSize = textSizePixel.toFloat()
            textColor = typedArray.getColor(R.styleable.dnnm2_fbl, "#FFFF5F2B".toColorInt())
            textPaint.color = textColor
            val colorDrawable: Drawable? = typedArray.getDrawable(R.styleable.dnnm2_g3tf)
            // The default progress drawable set above is replaced only when the attribute supplies
            // one.
            if (colorDrawable != null) progressDrawable = colorDrawable
            typedArray.recycle()
        }

    }

    /**
     * 释放资源
     */
    private fun releaseBuffers() {
        // Recycles only a live bitmap and also drops the canvas, so the next crossing rebuilds
        // both from scratch.
        bitmap?.takeIf { !it.isRecycled }?.let {
            it.recycle()
            bitmap = null
        }
        if (!progressRect.isEmpty) progressRect.setEmpty()
        textCanvas = null
    }

    /**
     * 更新关联文本内容
     *
     * @param prompt 关联文本
     */
    @Synchronized
    fun updateActionText(prompt: String) {
        if (actionText != prompt) {
            actionText = prompt
            postInvalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // drawText takes a baseline, so subtracting the bounds' centre (relative to that baseline)
        // centres the text, e.g. width 400 and bounds centreX 50 give x = 150.
        textPaint.getTextBounds(actionText, 0, actionText.length, textBounds)
        val x = width / 2 - textBounds.centerX()
        val y = height / 2 - textBounds.centerY()
        var stencil = false

        // Treats progress as a percentage of width: width 400 at progress 50 gives index 200,
        // inside 150..250 for 100-pixel-wide text, so the stencil path runs.
        val index = width * progress / 100
        if (index in x..(x + textBounds.width())) {
            textPaint.color = textColor
            stencil = true
        } else {
            // Fill has not reached the label, so it stays wholly in textColor; otherwise the fill
            // is past it, the whole label is white and the buffer is no longer needed.
            if (index < x) {
                textPaint.color = textColor
            } else {
                textPaint.color = Color.WHITE
                releaseBuffers()
            }
        }
        // In the stencil case this draws the whole label in textColor, and the bitmap below
        // overlays its covered left part in white.
        canvas.drawText(actionText, x.toFloat(), y.toFloat(), textPaint)
        if (stencil) {
            if (bitmap == null || bitmap?.isRecycled == true) {
                //每次绘制都先判断Bitmap状态，如果异常则重新创建
                bitmap = createBitmap(width, height)
            }
            if (textCanvas == null) {
                textCanvas = Canvas()
            }
            textCanvas?.setBitmap(bitmap)
            // Clears the reused bitmap so glyphs from the previous frame don't linger.
            textCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

            textCanvas?.drawText(actionText, x.toFloat(), y.toFloat(), textPaint)
            textPaint.setXfermode(xfermode)
            textPaint.color = Color.WHITE

            progressRect.left = x.toFloat()
            // The rectangle spans from the label's left edge to the fill edge, so only glyphs left
            // of the fill turn white.
            progressRect.right = (width * progress / 100).toFloat()
            progressRect.top = 0f
            progressRect.bottom = height.toFloat()

            textCanvas?.drawRect(progressRect, textPaint)
            bitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }

            // Restores colour and mode so the next frame starts from the plain paint.
            textPaint.color = textColor
            textPaint.setXfermode(null)
        }
    }


    fun getPromptText(): String {
        return actionText
    }
}
