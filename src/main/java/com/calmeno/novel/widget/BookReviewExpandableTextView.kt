/*
 * Shows a block of text that starts clipped to a few lines and can be expanded or collapsed with
 * an animated height change. setText stores the text, resets the state to collapsed and, after the
 * next layout pass, uses the real line count to decide whether the toggle row appears. Tapping the
 * toggle row flips the expanded flag and measures the text at the new line limit. It then animates
 * the text view's height from its current value to the measured one while rotating the arrow over
 * the same duration.
 */
package com.calmeno.novel.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talrovan.reader.R

class BookReviewExpandableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val contentText: TextView
    private val toggleText: TextView
    private val arrowView: ImageView
    private val toggleContainer: View

    /**
     * Number of lines shown while collapsed; text with more lines than this gets the toggle row.
     */
    private var collapsedLines = 3
    private var expanded = false
    /**
     * Duration in milliseconds, shared by the height animation and the arrow rotation so both
     * finish together.
     */
    private var animDuration = 300L

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_book_review_expandable_text, this, true)

        contentText = findViewById(R.id.tv_content)
        toggleText = findViewById(R.id.tv_toggle)
        arrowView = findViewById(R.id.iv_arrow)
        toggleContainer = findViewById(R.id.ll_toggle)

        toggleContainer.setOnClickListener { toggleExpand() }
    }

    /**
     * Only meaningful after layout, because lineCount stays 0 until the TextView has laid out its
     * text.
     */
    private fun updateToggleVisibility() {
        val totalLines = contentText.lineCount
        if (totalLines > collapsedLines) {
            toggleContainer.visibility = View.VISIBLE
            contentText.maxLines = collapsedLines
            toggleText.text = "展开"
            arrowView.rotation = 0f
        } else {
            toggleContainer.visibility = View.GONE
        }
    }

    private fun toggleExpand() {
        expanded = !expanded
        val startHeight = contentText.height
        // Measuring at the target limit gives the end height, e.g. 60px for 3 lines rising to
        // 200px for 10 lines.
        val targetMaxLines = if (expanded) Integer.MAX_VALUE else collapsedLines
        contentText.maxLines = targetMaxLines

        // 测量目标高度
        contentText.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.UNSPECIFIED
        )
        val targetHeight = contentText.measuredHeight

        // 恢复maxLines参数，准备动画
        contentText.maxLines = Integer.MAX_VALUE

        val animator = ValueAnimator.ofInt(startHeight, targetHeight)
        animator.addUpdateListener { animation ->
            contentText.layoutParams.height = animation.animatedValue as Int
            contentText.requestLayout()
        }
        animator.duration = animDuration
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Returns height control to the content and applies the final line limit once the
                // animated height is no longer needed.
                contentText.layoutParams.height = LayoutParams.WRAP_CONTENT
                contentText.maxLines = targetMaxLines
                contentText.requestLayout()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()

        toggleText.text = if (expanded) "收起" else "展开"
        val endRotation = if (expanded) 180f else 0f
        arrowView.animate().rotation(endRotation).setDuration(animDuration).start()
    }

    fun setText(text: CharSequence) {
        contentText.text = text
        expanded = false
        // Posted so the line count is read after the new text has been laid out.
        contentText.post { updateToggleVisibility() }
    }

}
