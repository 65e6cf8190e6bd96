/*
 * Shows a task item's score and title in a bubble that starts a floating animation each time it is
 * attached to a window and clears view animation when it is detached.
 */
package com.torbebex.reader.widget.task

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.torbebex.basic.BasicAnimations
import com.mitabex.basic.model.TaskCenterItem
import com.talrovan.reader.databinding.ViewTaskHeaderBubbleBinding

class TaskHeaderBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached on first access, which here is the first bindItem call, so the
     * layout's children do not exist until an item is bound.
     */
    private val binding: ViewTaskHeaderBubbleBinding by lazy { ViewTaskHeaderBubbleBinding.inflate(LayoutInflater.from(context), this, true) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        translationY = 0f
        BasicAnimations.instance.startFloatAnimation(this, 12f)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAnimation()
    }

    fun bindItem(taskCenterItem: TaskCenterItem) {
        binding.tvScore.text = taskCenterItem.score.toString()
        binding.tvTitle.text = taskCenterItem.title.toString()
    }
}
