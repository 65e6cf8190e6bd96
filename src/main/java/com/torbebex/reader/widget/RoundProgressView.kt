/*
 * Draws a rounded card whose inside fills from the bottom up with a progress color in proportion
 * to a 0–100 value. While the task is in progress, it also draws an image strip just above the
 * filled area. Colors, corner radius, progress and state are read from XML attributes in init and
 * can be changed later through setters, each of which redraws only when the value changes. The
 * image bitmap is decoded at construction, recycled on detach and decoded again on the next
 * attach, and onDraw skips the strip while the bitmap is null.
 */
package com.torbebex.reader.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.talrovan.reader.R

class RoundProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val DEFAULT_BACKGROUND_COLOR = 0xFFFAFAFA.toInt() // #FAFAFA
        private const val DEFAULT_PROGRESS_COLOR = 0xFFFFF1F0.toInt() // #FFFFF1F0
        private const val DEFAULT_CORNER_DP = 9f
        private const val DEFAULT_TIP_HEIGHT_DP = 9f
    }

    /**
     * COMPLETED draws only the rounded background, with no fill and no image; in XML a taskState
     * value of 1 maps to COMPLETED and any other value to IN_PROGRESS.
     */
    enum class TaskState {
        IN_PROGRESS,
        COMPLETED
    }

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFilterBitmap = true
    }

    private var backgroundColor = DEFAULT_BACKGROUND_COLOR
    private var progressColor = DEFAULT_PROGRESS_COLOR
    /**
     * Stored in pixels; besides rounding the corners, onDraw uses it as the minimum fill height
     * before the image strip appears.
     */
    private var cornerRadius = SizeUtils.dp2px(DEFAULT_CORNER_DP).toFloat()
    /**
     * setProgress clamps to 0..100, but the value read from XML in init is assigned as read.
     */
    private var progress = 0 // 0-100
    private var taskState = TaskState.IN_PROGRESS

    /**
     * These rects and paths are reused on every onDraw call and reset before each use.
     */
    private val bitmapRect = RectF()
    private val roundRect = RectF()
    private val clipPath = Path()
    private val roundPath = Path()

    private var airBitmap: Bitmap? = null

    init {
        attrs?.let {
            // The typed array is recycled in the finally block so it is released even if reading
            // an attribute throws.
            val typedArray = context.obtainStyledAttributes(it, R.styleable.RoundProgressView)
            try {
                backgroundColor = typedArray.getColor(
                    R.styleable.RoundProgressView_backgroundColor,
                    DEFAULT_BACKGROUND_COLOR
                )
                progressColor = typedArray.getColor(
                    R.styleable.RoundProgressView_progressColor,
                    DEFAULT_PROGRESS_COLOR
                )
                cornerRadius = typedArray.getDimension(
                    R.styleable.RoundProgressView_cornerRadius,
                    SizeUtils.dp2px(DEFAULT_CORNER_DP).toFloat()
                )
                progress = typedArray.getInt(R.styleable.RoundProgressView_progress, 0)
                taskState = if (typedArray.getInt(R.styleable.RoundProgressView_taskState, 0) == 1) {
                    TaskState.COMPLETED
                } else {
                    TaskState.IN_PROGRESS
                }
            } finally {
                typedArray.recycle()
            }
        }

        // 加载 R.drawable.air
        loadAirBitmap()
    }

    /**
     * Decodes the drawable as ARGB_8888 so the strip keeps its alpha; an exception is only
     * printed, and airBitmap then keeps its previous value.
     */
    private fun loadAirBitmap() {
        try {
            val options = BitmapFactory.Options().apply {
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            airBitmap = BitmapFactory.decodeResource(
                resources,
                R.drawable.air,
                options
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun drawRoundRectWithPaint(
        canvas: Canvas,
        rect: RectF,
        radius: Float,
        paint: Paint
    ) {
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // onDetachedFromWindow recycles and clears the bitmap, so a view that is reattached
        // decodes it again here.
        if (airBitmap == null) {
            loadAirBitmap()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The reference is cleared after recycling so onDraw never draws a recycled bitmap; it
        // just skips the strip.
        airBitmap?.recycle()
        airBitmap = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        // A view that has not been laid out yet has zero size, and nothing is drawn.
        if (viewWidth <= 0 || viewHeight <= 0) return
        roundRect.set(0f, 0f, viewWidth, viewHeight)
        backgroundPaint.color = backgroundColor
        drawRoundRectWithPaint(canvas, roundRect, cornerRadius, backgroundPaint)
        // 完成的任务不画进度条
        if (taskState == TaskState.COMPLETED) {
            // Completed tasks stop after the background, so progress and the image are ignored.
            return
        }
        // 绘制进度 - 从下往上填充
        if (progress > 0) {
            // Example: height 200 and progress 30 give progressHeight 60 and progressTop 140, so
            // the fill covers y 140 to 200.
            val progressHeight = (viewHeight * progress / 100f)
            val progressTop = viewHeight - progressHeight
            val progressBottom = viewHeight
            val progressRect = RectF(0f, progressTop, viewWidth, progressBottom)
            // 创建进度圆角矩形路径
            roundPath.reset()
            roundPath.addRoundRect(roundRect, cornerRadius, cornerRadius, Path.Direction.CW)
            // 使用 clipPath 裁剪进度区域
            canvas.save()
            clipPath.reset()
            clipPath.addPath(roundPath)
            // The fill is a plain rectangle, so the clip to the card outline rounds its bottom
            // corners to match the background.
            canvas.clipPath(clipPath)
            progressPaint.color = progressColor
            canvas.drawRect(progressRect, progressPaint)
            canvas.restore()
            // 如果进度高度大于圆角半径，绘制 air 图片（色块顶部以上）
            if (progressHeight > cornerRadius && progress < 100) {
                // 绘制 air 图片，底部对齐进度条顶部
                airBitmap?.let { bitmap ->

                    val imageHeight = SizeUtils.dp2px(DEFAULT_TIP_HEIGHT_DP).toFloat()
                    // The strip is a fixed 9dp tall and sits directly on top of the fill, spanning
                    // the full width.
                    val imageTop = progressTop - imageHeight

                    // 计算 air 图片的绘制区域，宽度与视图一致
                    bitmapRect.set(0f, imageTop, viewWidth, progressTop)

                    // 保存画布，创建一个新的裁剪区域
                    canvas.save()

                    // 裁剪路径为视图的圆角矩形
                    clipPath.reset()
                    roundPath.reset()
                    roundPath.addRoundRect(roundRect, cornerRadius, cornerRadius, Path.Direction.CW)

                    clipPath.addPath(roundPath)
                    clipPath.op(roundPath, Path.Op.INTERSECT)

                    // 应用裁剪并绘制 air 图片
                    canvas.clipPath(clipPath)
                    // A null source rect scales the whole bitmap into bitmapRect.
                    canvas.drawBitmap(bitmap, null, bitmapRect, bitmapPaint)
                    canvas.restore()

                }
            }
        }


    }

    fun setProgress(value: Int) {
        // Out-of-range values are clamped, so 150 becomes 100 and -5 becomes 0, and an unchanged
        // result skips invalidate.
        val newProgress = value.coerceIn(0, 100)
        if (progress != newProgress) {
            progress = newProgress
            invalidate()
        }
    }

    fun getProgress(): Int = progress

    /**
     * Overrides the View method without calling super, so only the color painted in onDraw
     * changes, not the view's background drawable.
     */
    override fun setBackgroundColor(color: Int) {
        if (backgroundColor != color) {
            backgroundColor = color
            invalidate()
        }
    }

    fun setProgressColor(color: Int) {
        if (progressColor != color) {
            progressColor = color
            invalidate()
        }
    }

    fun setCornerRadius(radius: Float) {
        if (cornerRadius != radius) {
            cornerRadius = radius
            invalidate()
        }
    }

    fun setTaskState(state: TaskState) {
        if (taskState != state) {
            taskState = state
            invalidate()
        }
    }

    fun getTaskState(): TaskState = taskState
}
