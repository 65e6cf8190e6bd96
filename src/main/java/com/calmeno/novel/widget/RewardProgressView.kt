package com.calmeno.novel.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.talrovan.reader.databinding.LayoutRewardProgressViewBinding

/**
 * Shows progress by sliding an icon between its constraint ends through horizontalBias, where 0 is
 * the start and 1 is the end.
 */
class RewardProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding =
        LayoutRewardProgressViewBinding.inflate(LayoutInflater.from(context), this, true)

    /** 更新进度 */
    fun setProgress(progress: Float) {
        binding.progressIcon.run {
            // Layout params must be reassigned for the new bias to take effect; 0.5 puts the icon
            // midway.
            layoutParams = (layoutParams as LayoutParams).apply { horizontalBias = progress }
        }
    }

    /** 回到起点 */
    fun resetProgress() = setProgress(0f)

    /** 不在计时：图标停在终点 */
    fun showIdle() = setProgress(1f)
}
