/*
 * A text bubble tip that is added into a parent ViewGroup, grows in with a scale animation and
 * shrinks out before detaching itself. show() takes the layout direction from the parent and sets
 * a side margin from the parent's measured width. onDraw then paints a rounded rectangle with a
 * triangular arrow on the side that isLeftAligned() selects, and the text is drawn over it. hide()
 * either posts hideRunnable for later or animates out at once. isShowing is true exactly while the
 * view has a parent.
 */
package com.calmeno.novel.task.reward.impl

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.torbebex.basic.BasicResource
import com.mitabex.basic.ext.removeFromParent

/**
 * Tips 风格视图
 */

class RewardTextTipsView @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, defAttrStyle: Int = 0
) : AppCompatTextView(context, attributeSet, defAttrStyle), TipsView {

    private val cornerRadius = BasicResource.dp2px(12)
    private val arrowLength = BasicResource.dp2px(7)
    private val arrowHeight = BasicResource.dp2px(12)
    /**
     * The arrow is drawn outside the bubble's bounds, so the extra margin of one arrow length
     * keeps the arrow from reaching the parent's edge.
     */
    private val sideMargin = arrowLength

    /**
     * Runs at most once per hide, just before the view is detached, and is then cleared; it is
     * skipped if the view was already detached when the animation ended.
     */
    var dismissRunnable :Runnable?=null
    /**
     * A positive delay schedules hideRunnable, which calls hide(0). Earlier pending hides are
     * removed first, so only the latest delay counts. Zero or less shrinks the tip at once, then
     * detaches it.
     */
    override fun hide(delayMs:Long) {
        removeCallbacks(hideRunnable)
        if(delayMs > 0L){
            postDelayed(hideRunnable,delayMs)
        }else{
            parent ?: return
            animate().cancel()
            animate().setDuration(300).scaleX(0f).scaleY(0f)
                    .withEndAction {
                        // The view may have been detached by someone else during the 300 ms
                        // shrink; in that case neither the dismiss callback nor the removal runs.
                        parent ?: return@withEndAction
                        dismissRunnable?.run()
                        dismissRunnable = null
                        removeFromParent()
                    }
                    .start()
        }
    }


    override fun show(parentView: ViewGroup) {
        removeFromParent()
        layoutDirection = parentView.tipsLayoutDirection()

        val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER or if (isLeftAligned()) Gravity.LEFT else Gravity.RIGHT
        )

        // For example, with a parent measured at 200 px and dp2px(7) returning 14, the margin on
        // the aligned side is 214 px.
        val w = parentView.measuredWidth + sideMargin

        params.leftMargin = if (isLeftAligned()) w else 0
        params.rightMargin = if (isLeftAligned()) 0 else w
        params.bottomMargin = BasicResource.dp2px(12)
        // Index 0 puts the tip first in the parent's child order, so later children draw over it.
        parentView.addView(this, 0, params)

        // Starting from zero scale makes the animation grow the bubble from its pivot, which is
        // the view's centre by default.
        scaleX = 0f
        scaleY = 0f

        animate().cancel()
        animate().setDuration(300).scaleX(1f).scaleY(1f).start()

    }

    override val isShowing get() = parent != null

    private val bounds = RectF()
    private val path = Path()
    private val paint = Paint().apply {
        isAntiAlias = true
        color = 0xF2333333.toInt()
    }

    init {
        setTextSize(15f)
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
        setTextColor(Color.WHITE)
        setPadding(BasicResource.dp2px(12), BasicResource.dp2px(8), BasicResource.dp2px(12), BasicResource.dp2px(8))
    }

    override fun onDraw(canvas: Canvas) {
        path.reset()
        bounds[0f, 0f, width.toFloat()] = height.toFloat()

        path.addRoundRect(bounds, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
        if (isLeftAligned()) {
            // The arrow is a triangle arrowHeight tall, centred vertically, whose tip lies
            // arrowLength beyond the left edge, at a negative x.
            path.moveTo(bounds.left, bounds.centerY() - arrowHeight / 2)
            path.lineTo(bounds.left - arrowLength, bounds.centerY())
            path.lineTo(bounds.left, bounds.centerY() + arrowHeight / 2)
            path.close()
        } else {
            path.moveTo(bounds.right, bounds.centerY() - arrowHeight / 2)
            path.lineTo(bounds.right + arrowLength, bounds.centerY())
            path.lineTo(bounds.right, bounds.centerY() + arrowHeight / 2)
            path.close()
        }
        canvas.drawPath(path, paint)
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is measured as UNSPECIFIED, so the text takes the width it needs instead of
        // wrapping to the width the parent offers.
        super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec)
    }

    private val hideRunnable = Runnable {
        hide(0)
    }
}
