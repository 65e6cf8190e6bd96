/*
 * Draws a dark pill-shaped tip banner that grows out sideways beneath a parent view by animating
 * its layout width, then shrinks back and detaches. show inserts the view at child index 0 so the
 * parent's other children cover it. It takes its height from the parent and offsets it by half the
 * parent's width on the side that isLeftAligned picks. hide either posts itself for later or runs
 * a 300 ms collapse that removes the view at the end. Both first cancel a pending hide, and each
 * animation is cancelled before the next starts, so the latest call wins.
 */
package com.calmeno.novel.task.reward.impl

import android.animation.Animator
import android.animation.ValueAnimator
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
import android.widget.TextView
import com.torbebex.basic.BasicResource
import com.mitabex.basic.ext.removeFromParent
import com.renrezo.base.utils.ResUtils
import net.ralterio.kit.utils.FontsUtils

class BackgroundTipsView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defAttrStyle: Int = 0,
) : FrameLayout(context, attributeSet, defAttrStyle), TipsView {

    private val textView = object : TextView(context) {}

    /**
     * Reused on every draw, which resets the paths before rebuilding them.
     */
    private val rect = RectF()
    private val clipPath = Path()
    private val shapePath = Path()
    private val paint = Paint().apply {
        isAntiAlias = true
        color = 0xF2333333.toInt()
    }

    init {
        textView.maxLines = 2
        textView.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        textView.setTextColor(Color.WHITE)
        textView.typeface = FontsUtils.getTypeface(context)
        addView(
            textView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT)
        )
        // ViewGroups skip their own draw pass by default; clearing the flag lets the overridden
        // draw paint the background shape.
        setWillNotDraw(false)
    }

    /**
     * Kept as one instance so removeCallbacks in show and hide can cancel an earlier delayed hide.
     */
    private val hideRunnable = Runnable { hideImmediately() }

    private var currentAnimator: Animator? = null

    /**
     * True while attached, including during a collapse that has not yet finished.
     */
    override val isShowing: Boolean
        get() = parent != null

    override fun show(parentView: ViewGroup) {
        removeCallbacks(hideRunnable)
        currentAnimator?.cancel()
        // Detaching first lets show be called again, or for another parent, without adding the
        // view twice.
        removeFromParent()

        layoutDirection = parentView.tipsLayoutDirection()

        // Reads measured sizes, so the parent must already be measured. For a 120 px tall parent
        // at density 3, 24dp is 72 px and the banner is 48 px tall.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            parentView.measuredHeight - BasicResource.dp2px(24),
            (if (this.isLeftAligned()) Gravity.LEFT else Gravity.RIGHT) or Gravity.TOP
        )
        // Despite its name, this is a horizontal offset: for a parent 200 px wide, the banner
        // starts 100 px in from the chosen side.
        val topMargin = (parentView.measuredWidth * 0.5).toInt()

        if (this.isLeftAligned()) {
            params.leftMargin = topMargin
        } else {
            params.rightMargin = topMargin
        }

        // End padding equals that offset, and both paddings add to the width measured as the
        // expand target.
        setPaddingRelative(BasicResource.dp2px(18), 0, topMargin, 0)

        parentView.addView(this, 0, params)

        currentAnimator?.cancel()
        // The width grows from 0 up to the first value from ResUtils.measureSize, used here as the
        // full width.
        currentAnimator = ValueAnimator.ofFloat(0f, ResUtils.measureSize(this)[0]).also {
            it.duration = 300
            it.addUpdateListener { animator ->
                expandWidth(this, animator)
            }
            it.start()
        }
    }

    /**
     * Reassigning layoutParams requests a new layout so the width change shows each frame; the
     * params exist because show has added the view.
     */
    private fun expandWidth(v: BackgroundTipsView, animator: ValueAnimator) {
        (v.layoutParams
            ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")).width =
            (animator.animatedValue as Float).toInt()

        v.layoutParams = v.layoutParams
    }

    override fun hide(delayMs: Long) {
        removeCallbacks(hideRunnable)

        // A positive delay only schedules hideRunnable, which later calls hide(0) and so still
        // animates.
        if (delayMs > 0) {
            postDelayed(hideRunnable, delayMs)
        } else {
            // Already detached, so there is nothing to collapse.
            if (parent == null) {
                return
            }
            currentAnimator?.cancel()
            // Shrinks from the current laid-out width to 0.
            currentAnimator = ValueAnimator.ofFloat(width.toFloat(), 0f).apply {
                duration = 300
                addUpdateListener { animator ->
                    collapseWidth(
                        this@BackgroundTipsView,
                        animator
                    )
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                    }

                    // Android also calls onAnimationEnd after a cancel, so cancelling this
                    // animator detaches the view too.
                    override fun onAnimationEnd(animator: Animator) {
                        removeFromParent()
                    }

                    override fun onAnimationCancel(animator: Animator) {
                    }

                    override fun onAnimationRepeat(animator: Animator) {
                    }

                })
                start()
            }
        }
    }

    /**
     * Same width update as expandWidth, driven by the shrinking value.
     */
    private fun collapseWidth(v: BackgroundTipsView, animator: ValueAnimator) {
        (v.layoutParams
            ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")).width =
            (animator.animatedValue as Float).toInt()

        v.layoutParams = v.layoutParams
    }

    private fun hideImmediately() {
        hide(0)
    }

    /**
     * With width 300 and height 60, the radius is 30. On the left side, a 0–270 rectangle plus a
     * circle at (270,30) makes a round right end. A circle of radius 33 centred at (0,30) is then
     * cut out of the left end.
     */
    override fun draw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())

        val cornerRadius = rect.height() / 2f

        clipPath.reset()
        clipPath.addRect(rect, Path.Direction.CW)
        shapePath.reset()
        if (this.isLeftAligned()) {
            shapePath.addRect(
                rect.left,
                rect.top,
                rect.right - cornerRadius,
                rect.bottom,
                Path.Direction.CW
            )
            shapePath.addCircle(
                rect.right - cornerRadius,
                rect.top + cornerRadius,
                cornerRadius,
                Path.Direction.CW
            )
        } else {
            shapePath.addRect(
                rect.left + cornerRadius,
                rect.top,
                rect.right,
                rect.bottom,
                Path.Direction.CW
            )
            shapePath.addCircle(
                rect.left + cornerRadius,
                rect.top + cornerRadius,
                cornerRadius,
                Path.Direction.CW
            )
        }
        // Intersecting with the bounds rectangle keeps the shape inside the view.
        clipPath.op(shapePath, Path.Op.INTERSECT)

        // 挖去另一侧的圆形区域
        shapePath.reset()
        // The radius is 1.1 times half the height, so the notch reaches past the top and bottom
        // edges and cuts the whole end.
        if (this.isLeftAligned()) {
            shapePath.addCircle(
                rect.left,
                rect.top + cornerRadius,
                cornerRadius * 1.1f,
                Path.Direction.CW
            )
        } else {
            shapePath.addCircle(
                rect.right,
                rect.top + cornerRadius,
                cornerRadius * 1.1f,
                Path.Direction.CW
            )
        }
        clipPath.op(shapePath, Path.Op.DIFFERENCE)

        canvas.drawPath(clipPath, paint)

        // The child text is drawn after the background, so it sits on top.
        super.draw(canvas)
    }

    fun setText(text: CharSequence?) {
        textView.text = text
    }
}
