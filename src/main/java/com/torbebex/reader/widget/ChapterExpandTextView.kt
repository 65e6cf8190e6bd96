/*
 * Shows chapter text cut to a line limit, with a toggle bar that expands it to full length and
 * collapses it again. setContent stores the text and the limit and registers a layout listener. On
 * the next layout, that listener compares the real line count with the limit and either shows the
 * toggle in the collapsed state or hides it. After that, clicks switch ellipseStatus between 0 and
 * 1, and each switch updates maxLines, the label and the arrow rotation together.
 */
package com.torbebex.reader.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitabex.basic.ext.setDebouncedClickListener
import com.talrovan.reader.databinding.ViewChapterExpandBinding

class ChapterExpandTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    companion object {
        private const val DEFAULT_ELLIPSE_STATUS = -2

        private fun onExpandToggled(
            view: ChapterExpandTextView,
            @Suppress("UNUSED_PARAMETER") expandButton: View
        ) = with(view.binding) {
            // Only states 0 and 1 respond; -2 (not yet measured) and -1 (text fits) ignore clicks.
            when (view.ellipseStatus) {
                1 -> {
                    view.ellipseStatus = 0
                    view.binding.label.text = "展开阅读第一章"
                    // Restores the stored limit (for example 6 lines) and turns the arrow back to
                    // 0 degrees over 100 ms.
                    text.maxLines = view.maxLines
                    icon.animate().rotation(0f).setDuration(100).start()
                }
                0 -> {
                    view.ellipseStatus = 1
                    view.binding.label.text = "收起"
                    text.maxLines = Int.MAX_VALUE
                    icon.animate().rotation(180f).setDuration(100).start()
                }
                else -> {}
            }
        }

        private fun onContentLayoutChanged(
            view: ChapterExpandTextView,
            @Suppress("UNUSED_PARAMETER") v: View,
            @Suppress("UNUSED_PARAMETER") left: Int,
            @Suppress("UNUSED_PARAMETER") top: Int,
            @Suppress("UNUSED_PARAMETER") right: Int,
            @Suppress("UNUSED_PARAMETER") bottom: Int,
            @Suppress("UNUSED_PARAMETER") oldLeft: Int,
            @Suppress("UNUSED_PARAMETER") oldTop: Int,
            @Suppress("UNUSED_PARAMETER") oldRight: Int,
            @Suppress("UNUSED_PARAMETER") oldBottom: Int
        ) {
            // The decision is made once: after the first layout the status leaves -2, so later
            // layouts, including those caused by toggling, change nothing.
            if (view.ellipseStatus == DEFAULT_ELLIPSE_STATUS) {
                if (view.binding.text.contentLineCount > view.maxLines) {
                    view.ellipseStatus = 0
                    view.binding.label.text = "展开阅读第一章"
                    view.binding.container.visibility = View.VISIBLE
                } else {
                    // -1 marks text that fits within the limit, so the toggle stays hidden and
                    // clicks do nothing.
                    view.ellipseStatus = -1
                    view.binding.container.visibility = View.GONE
                }
            }
        }
    }

    val binding = ViewChapterExpandBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * 控制收缩展开状态: -2代表未初始化, 0代表折叠. 1代表展开.
     */
    var ellipseStatus = DEFAULT_ELLIPSE_STATUS

    /**
     * 控制收缩展开的最大行数.
     */
    var maxLines = 6

    var layoutChangedListener: View.OnLayoutChangeListener

    init {
        layoutChangedListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onContentLayoutChanged(this, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
        with(binding.container) {
            setDebouncedClickListener {
                onExpandToggled(this@ChapterExpandTextView, it)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.text.removeOnLayoutChangeListener(layoutChangedListener)
    }

    /**
     * Storing maxLines here keeps the collapsed limit available to onExpandToggled. The listener
     * is attached only here, so the toggle cannot appear before this call.
     */
    fun setContent(content: String, maxLines: Int) {
        this.maxLines = maxLines
        with(binding.text) {
            text = content
            setMaxLines(maxLines)
            addOnLayoutChangeListener(layoutChangedListener)
        }
    }
}
