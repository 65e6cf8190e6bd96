/*
 * Draws a progress bar whose percentage label slides along with the fill, and turns touches on the
 * view into a fraction from 0 to 1. Each touch x goes through fractionFromX, redraws through
 * setProgressFraction, and is reported as start, drag, end or cancel to the registered
 * OnProgressDragListener. The label is placed by giving its ConstraintLayout horizontal bias the
 * same fraction.
 */
package com.torbebex.reader.widget.listener

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.talrovan.reader.databinding.ViewListenerProgressBinding

/**
 * 听书进度条，包含 ProgressBar + "xx.x%" 提示，支持触摸拖拽。
 */
class ListenerProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewListenerProgressBinding.inflate(LayoutInflater.from(context), this, true)

    /** 触摸拖拽时的监听器 */
    private var dragListener: OnProgressDragListener? = null

    /**
     * 将触摸点的 x 坐标转为进度比例（0~1）。
     */
    private fun fractionFromX(x: Float): Float {
        // Before layout the width is zero, so the method returns 0 instead of dividing by zero.
        if (width <= 0) return 0f
        // For example, with a width of 400, x = 100 gives 0.25, x = -20 gives 0 and x = 500 gives
        // 1.
        return (x / width).coerceIn(0f, 1f)
    }

    @SuppressLint("SetTextI18n")
    fun setProgressFraction(fraction: Float) {
        // Values below 0.001 are shown as 0; nothing here caps values above 1.
        val pos = if (fraction < 0.001f) 0f else fraction

        // For example, with max 1000 and pos 0.246, progress becomes 246.
        binding.progressBar.progress = (binding.progressBar.max * pos).toInt()
        // 用 "%.1f" 格式化百分比，如 "24.6%"
        binding.progressTips.text = "%.1f".format(pos * 100f) + "%"
        // 提示跟随进度滑动（通过 horizontalBias 实现）
        val lp = binding.progressTips.layoutParams as LayoutParams
        // A bias of 0 puts the label at the left edge and 1 puts it at the right edge.
        lp.horizontalBias = pos
        binding.progressTips.layoutParams = lp
    }

    fun setOnProgressDragListener(listener: OnProgressDragListener?) {
        dragListener = listener
    }

    // ---- 触摸拖拽 ----

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // 按住时禁止父容器拦截触摸
                parent?.requestDisallowInterceptTouchEvent(true)
                dragListener?.onDragStart()
                // 立即更新进度位置
                setProgressFraction(fractionFromX(event.x))
                // Returning true on down makes later move and up events of this gesture come to
                // this view.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val fraction = fractionFromX(event.x)
                // 实时更新进度显示
                setProgressFraction(fraction)
                dragListener?.onDrag(fraction)
                return true
            }
            MotionEvent.ACTION_UP -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                // 抬起时触发单击并通知拖拽结束
                performClick()
                // The end fraction comes from the up position and is not redrawn before it is
                // reported.
                dragListener?.onDragEnd(fractionFromX(event.x))
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                // A cancel passes no fraction, so the display keeps the last dragged value.
                dragListener?.onDragCancel()
                return true
            }
        }
        // Other actions, such as extra pointers, fall through to the default handling.
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        // 触摸抬起时调用，以触发 OnClickListener
        return super.performClick()
    }
}
