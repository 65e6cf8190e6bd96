/*
 * A vertical layout that shows text cut to a few lines, with a toggle row that expands and
 * collapses it using an animated height change. setText waits for layout before checking the line
 * count and shows the toggle only when the text is longer than the collapsed limit. Each toggle
 * measures the target height, animates the TextView's fixed height from its current height to that
 * target, and then returns it to wrap_content with the final line limit. The arrow rotates over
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

class FirstChapterExpandableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val contentView: TextView
    private val toggleText: TextView
    private val arrowIcon: ImageView
    private val toggleArea: View

    private var expanded = false
    /**
     * Line limit in the collapsed state.
     */
    private var collapsedLines = 3
    private var animDuration = 300L

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.uk, this, true)

        contentView = findViewById(R.id.b4s2)
        toggleText = findViewById(R.id.pbh)
        arrowIcon = findViewById(R.id.pvh)
        toggleArea = findViewById(R.id.htgj)

        toggleArea.setOnClickListener {
            toggleExpanded()
        }
    }

    fun setText(text: CharSequence) {
        contentView.text = text
        // lineCount is only meaningful after the TextView has been laid out, so the check is
        // posted.
        contentView.post {
            updateCollapseState()
        }
    }

    private fun updateCollapseState() {
        // When the text fits, the toggle is hidden and maxLines is left unchanged.
        val hasMoreText = contentView.lineCount > collapsedLines

        if (hasMoreText) {
            toggleArea.visibility = VISIBLE
            contentView.maxLines = collapsedLines
            // New text that overflows always starts collapsed, whatever the previous state was.
            expanded = false
            toggleText.text = "展开阅读第一章"
            arrowIcon.rotation = 0f
        } else {
            toggleArea.visibility = GONE
        }
    }

    private fun toggleExpanded() {
        // The state is flipped first, so target, the label and the arrow all follow the new state.
        expanded = !expanded
        // 记录动画开始前的高度
        val start = contentView.height
        // 将 maxLines 暂时设为最终状态（展开 now or 收起 later），以便测量
        val target = if (expanded) Int.MAX_VALUE else collapsedLines
        contentView.maxLines = target
        // 让 TextView 按目标状态测量
        contentView.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.UNSPECIFIED
        )
        // Measured at this layout's width with unbounded height, giving the height the text needs
        // at the target line limit.
        val end = contentView.measuredHeight
        // 恢复 maxLines 以保证动画起始显示正确行数（否则布局会直接到 end）
        contentView.maxLines = if (expanded) collapsedLines else Int.MAX_VALUE

        // 执行高度过渡动画
        ValueAnimator.ofInt(start, end).apply {
            addUpdateListener { animator ->
                val height = animator.animatedValue as Int
                // A fixed pixel height each frame drives the visible size, independent of
                // maxLines, until the end listener restores wrap_content.
                contentView.layoutParams.height = height
                contentView.requestLayout()
            }
            duration = animDuration
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // 动画结束后，移除自定义高度以让 TextView 自由布局
                    contentView.layoutParams.height = LayoutParams.WRAP_CONTENT
                    // Only here does the line limit become the target, after the height has
                    // finished moving.
                    contentView.maxLines = target
                    contentView.requestLayout()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }

        // The label switches at once, while the height and arrow are still animating.
        toggleText.text = if (expanded) "收起" else "展开阅读第一章"

        val rotation = if (expanded) 180f else 0f
        arrowIcon.animate()
            .rotation(rotation)
            .setDuration(animDuration)
            .start()
    }
}
