/*
 * Draws a full-view mask color with a rounded rectangle cleared out of it, and handles touches
 * only outside that cleared area. onDraw fills the mask and then has drawContentView cut the hole.
 * The hole's rectangle is built on the first draw and cached in rectF. onTouchEvent reuses it to
 * decide which touches to ignore and which to treat as a swipe.
 */
package com.media.vortex.basic.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.media.vortex.basic.helper.dp2px
import com.media.vortex.basic.helper.resource.MediaResource
import kotlin.math.abs

/**
 * 高亮显示视图
 */
class MediaHighlightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // 因setXfermode()，设置绘画模式使用硬件加速会导致合成叠加、光晕等效果失效
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // FrameLayout skips onDraw by default; without this the mask and hole would never be
        // painted.
        setWillNotDraw(false)
    }

    /**
     * Called from onTouchEvent after a qualifying swipe outside the hole; while null, such
     * gestures are still consumed.
     */
    var clickCallback: (() -> Unit)? = null

    var maskColor: Int = MediaResource.colorFFF5E2C9
        set(value) {
            field = value
            // Redraws so the new mask color shows immediately.
            invalidate()
        }

    /**
     * Null until the first draw, and onTouchEvent ignores every touch while it is null.
     */
    private var rectF: RectF? = null
    /**
     * Where the current gesture went down; compared with the up position to measure movement.
     */
    private val downPointF = PointF()

    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            // CLEAR wipes pixels to transparent, so drawing with this paint cuts a hole instead of
            // adding color.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }

    /**
     * 取得Touch最小距离
     */
    private val scaledTouchSlop by lazy {
        ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun drawContentView(canvas: Canvas) {
        // Built once in screen pixels, inset 20 dp left and right, 48 dp from the top and 144 dp
        // from the bottom; later size changes don't rebuild it.
        if (rectF == null) {
            rectF = RectF(
                MARGIN_HORIZONTAL.dp2px.toFloat(),
                MARGIN_TOP.dp2px.toFloat(),
                MediaResource.screenWidthPixels - MARGIN_HORIZONTAL.dp2px.toFloat(),
                MediaResource.screenHeightPixels - MARGIN_BOTTOM.dp2px
            )
        }
        rectF?.let {
            canvas.drawRoundRect(
                it,
                ROUND_RADIUS.dp2px.toFloat(),
                ROUND_RADIUS.dp2px.toFloat(),
                paint
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The mask must be filled before the hole is cleared; in the reverse order, the mask would
        // cover the hole again.
        canvas.drawColor(maskColor)
        drawContentView(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val rectF = rectF
        // Touches inside the hole, or before the first draw, return false so this view does not
        // consume them and other views can receive them.
        if (rectF == null || event == null || rectF.contains(event.x, event.y)) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downPointF.set(event.x, event.y)
            }
            MotionEvent.ACTION_UP -> {
                // Fires only when the finger moved at least the slop on either axis: with a slop
                // of 16 px, a 20 px horizontal move fires, but a 5 px tap does not.
                if (abs(event.x - downPointF.x) >= scaledTouchSlop
                    || abs(event.y - downPointF.y) >= scaledTouchSlop
                ) {
                    clickCallback?.invoke()
                }
            }
        }
        // Every other touch outside the hole is consumed, including moves, so views beneath never
        // receive it.
        return true
    }

    companion object {
        /** 左右边距 **/
        private const val MARGIN_HORIZONTAL = 20

        /** 上边距 **/
        private const val MARGIN_TOP = 48

        /** 下边距 **/
        private const val MARGIN_BOTTOM = 144

        /** 圆角大小 **/
        private const val ROUND_RADIUS = 8
    }
}
