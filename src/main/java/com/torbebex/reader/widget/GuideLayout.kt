/*
 * A full-screen guide overlay that dims everything and cuts transparent rounded holes over the
 * rects it is given, then reports dismissal through clickCallback. setHighlightRects and its three
 * wrappers replace the hole list, redraw, and start a 5-second timer. A touch on the overlay
 * cancels that timer, and either a finished timer or a released touch invokes clickCallback.
 * Callers pass rects in window coordinates, and drawHighlights and toLocal both convert them using
 * this view's location in the window.
 */
package com.torbebex.reader.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

class GuideLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private fun createClearPaint(): Paint {
            val paint = Paint()
            paint.isAntiAlias = true
            // CLEAR erases the dim fill wherever a hole is drawn, leaving transparent pixels in
            // this view's layer.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            return paint
        }
    }

    private val highlightPaint by lazy {
        createClearPaint()
    }

    private var countDownTimer: CountDownTimer? = null

    var clickCallback: (() -> Unit)? = null

    /**
     * Public and mutable; changing it directly neither redraws nor starts the timer, unlike
     * setHighlightRects.
     */
    val highlightRectFs = mutableListOf<HighlightRect>()

    private var autoDismiss = true

    init {
        // A software layer gives CLEAR an offscreen bitmap to erase. Without
        // setWillNotDraw(false), a ViewGroup skips onDraw entirely.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        setWillNotDraw(false)
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The dim fill comes first so the holes drawn after it can erase it.
        canvas.drawColor(Color.parseColor("#D9000000"))
        drawHighlights(canvas)
    }


    private fun drawHighlights(canvas: Canvas) {
        if (highlightRectFs.isEmpty()) return
        // Callers measure each rect in window coordinates (getGlobalVisibleRect): the canvas moves by
        // this view's own place in the window, so a hole stands over its target below a status bar.
        val origin = IntArray(2).also(::getLocationInWindow)
        // Save and restoreToCount undo the translation before anything else is drawn.
        val saved = canvas.save()
        canvas.translate(-origin[0].toFloat(), -origin[1].toFloat())
        for (rect in highlightRectFs) {
            canvas.drawRoundRect(
                    rect.rectF,
                    rect.radius,
                    rect.radius,
                    highlightPaint
            )
        }
        canvas.restoreToCount(saved)
    }


    /**
     * [windowRect] (a caller's getGlobalVisibleRect) in this view's own coordinates, where the
     * guideline and hand that point at it are laid out: below a status bar they differ.
     */
    fun toLocal(windowRect: Rect): Rect = Rect(windowRect).apply {
        val origin = IntArray(2).also(::getLocationInWindow)
        offset(-origin[0], -origin[1])
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        cancelTimer()
        if (event.action == MotionEvent.ACTION_UP) {
            clickCallback?.invoke()
        }
        // Consumes every touch event, so nothing beneath the overlay receives touches while it is
        // shown.
        return true
    }


    private fun cancelTimer() {
        // Nulled so that a later cancel does nothing and a new timer can replace it.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onDetachedFromWindow() {
        // Stops a pending onFinish from invoking clickCallback after the overlay is gone.
        cancelTimer()
        super.onDetachedFromWindow()
    }

    private fun startAutoDismiss() {
        // Cancels any earlier timer, so each call restarts the full 5 seconds.
        cancelTimer()
        // Runs for 5000 ms in total with 1000 ms ticks. onTick does nothing; only onFinish acts.
        countDownTimer = object : CountDownTimer(5000, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                clickCallback?.invoke()
            }
        }.start()
    }

    fun setHighlightRects(rectFs: List<HighlightRect>) {
        // Copies the elements, so later changes to the caller's list are not drawn.
        highlightRectFs.clear()
        highlightRectFs.addAll(rectFs)
        invalidate()

        if (autoDismiss) startAutoDismiss()
    }

    fun setHighlightRectArray(vararg rectFArray: HighlightRect) {
        setHighlightRects(rectFArray.toList())
    }

    fun setRectFArray(vararg rectFArray: RectF) {
        // Wraps each RectF with HighlightRect's single-argument constructor, so each radius is
        // whatever that constructor sets.
        val highlightRects = rectFArray.map { rectF -> HighlightRect(rectF) }
        setHighlightRects(highlightRects)
    }

    fun setRectFs(rectFs: List<RectF>) {
        val highlightRects = rectFs.map { rectF -> HighlightRect(rectF) }
        setHighlightRects(highlightRects)
    }

}
