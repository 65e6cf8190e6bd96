/*
 * Shows a task item's score and button text in a LinearLayout and runs an animator on it while the
 * view is attached. The binding inflates into this view lazily, so the child layout appears only
 * when bindItem first gets a non-null item.
 */
package com.calmeno.novel.ui.home.taskCenter.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.mitabex.basic.model.TaskCenterItem
import com.renrezo.base.utils.AnimUtils
import com.talrovan.reader.databinding.ViewTaskCenterBubbleLayoutBinding

class TaskCenterBubbleView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
) {
    /**
     * Holds the animator started on attach so that detach can cancel that same instance.
     */
    private var animator: ObjectAnimator? = null
    private val binding: ViewTaskCenterBubbleLayoutBinding by lazy {
        ViewTaskCenterBubbleLayoutBinding.inflate(
            LayoutInflater.from(this.context), this, true
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        animator = AnimUtils.startAnimator(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        animator?.cancel()
    }

    fun bindItem(item: TaskCenterItem?) {
        // A null item leaves the texts and the layout untouched.
        item?.let {
            binding.tvScore.text = it.score.toString()
            binding.tvBut.text = it.but.toString()
        }
    }
}
