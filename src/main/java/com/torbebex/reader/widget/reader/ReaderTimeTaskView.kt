/*
 * Shows a reading-time task as a progress bar plus a scrolling strip that moves between the coin
 * total and reward messages. Each animation slides the strip up 18 dp, then moves the strip's
 * first child to the end and resets the offset, so the strip loops through its rows. A reward
 * slides in, updates the total, and three seconds later slides on again. Once showCompleted runs,
 * later progress and reward calls are ignored.
 */
package com.torbebex.reader.widget.reader

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import com.torbebex.basic.BasicResource
import com.torbebex.reader.utils.ReaderSettingUtils
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ViewReaderTimeTaskBinding

class ReaderTimeTaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private val binding: ViewReaderTimeTaskBinding =
        ViewReaderTimeTaskBinding.inflate(LayoutInflater.from(context), this, true)

    var index: Int = -1

    private var detached: Boolean = false
    /**
     * Set only by showCompleted and never cleared, so an instance stays completed for its
     * lifetime.
     */
    private var finished: Boolean = false

    init {
        orientation = VERTICAL
    }

    /**
     * Posted three seconds after a reward appears, to slide the strip on to its next row.
     */
    private val hideRunnable = Runnable {
        slideOut()
    }

    /**
     * Removing and re-adding the first child makes the next row the top one. Resetting the
     * translation at the same moment keeps the row that was just scrolled into view in place once
     * its predecessor moves to the bottom.
     */
    private fun moveFirstChildToEnd() {
        val firstChild = binding.scrollLayout.getChildAt(0)
        if (firstChild != null) {
            binding.scrollLayout.removeView(firstChild)
            binding.scrollLayout.translationY = 0f
            binding.scrollLayout.addView(firstChild)
        }
    }

    private fun slideOut() {
        runCatching {
            val animator = ObjectAnimator.ofFloat(
                binding.scrollLayout, TRANSLATION_Y, 0f, -BasicResource.dp2px(18).toFloat()
            )
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    moveFirstChildToEnd()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            animator.duration = 200
            animator.repeatCount = 0
            animator.interpolator = LinearInterpolator()
            animator.start()
        }.exceptionOrNull()?.printStackTrace()
    }

    @SuppressLint("SetTextI18n")
    fun showCompleted() {
        finished = true
        // Cancels a pending hide so it cannot scroll the completion text away.
        binding.scrollLayout.removeCallbacks(hideRunnable)
        binding.rewardText.text = "已完成"
        runCatching {
            // This animation has no end listener, so the strip stays shifted up and its rows are
            // not rotated.
            val animator = ObjectAnimator.ofFloat(
                binding.scrollLayout, TRANSLATION_Y, 0f, -BasicResource.dp2px(18).toFloat()
            )
            animator.duration = 200
            animator.repeatCount = 0
            animator.interpolator = LinearInterpolator()
            animator.start()
        }.exceptionOrNull()?.printStackTrace()
    }

    fun animateProgress(proess: Int) {
        if (finished) return
        // The animated form of setProgress needs API 24 or later.
        binding.progressBar.setProgress(proess, true)
    }

    @SuppressLint("SetTextI18n")
    fun showReward(score: String, totalScore: String) {
        if (finished) return
        binding.rewardText.text = "+${score}币"
        runCatching {
            val animator = ObjectAnimator.ofFloat(
                binding.scrollLayout, TRANSLATION_Y, 0f, -BasicResource.dp2px(18).toFloat()
            )
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // Updates the total and rotates the rows before scheduling the hide, so the reward
                // stays visible for three seconds.
                override fun onAnimationEnd(animation: Animator) {
                    binding.amountText.text = totalScore + "币"
                    moveFirstChildToEnd()
                    binding.scrollLayout.postDelayed(hideRunnable, 3000)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            animator.duration = 200
            animator.repeatCount = 0
            animator.interpolator = LinearInterpolator()
            animator.start()
        }.exceptionOrNull()?.printStackTrace()
    }

    @SuppressLint("SetTextI18n")
    fun setAmount(amount: String) {
        // A new amount also restarts the bar at zero.
        binding.progressBar.setProgress(0, true)
        // The string "0" shows a placeholder prompt instead of a coin count, and any other value
        // gets the coin suffix.
        if (amount == "0") {
            binding.amountText.text = "赚金币"
        } else {
            binding.amountText.text = amount + "币"
        }
    }

    /**
     * Reads the night-mode setting once, so it must be called again after the mode changes.
     */
    fun applyTheme() {
        if (ReaderSettingUtils.isNightMode()) {
            binding.progressBar.progressDrawable = ResourcesCompat.getDrawable(
                BasicResource.resources, R.drawable.reader_task_progress_night, null
            )
            binding.taskIcon.setImageResource(R.drawable.reader_task_icon_night)
            binding.coinIcon.setImageResource(R.drawable.reader_coin_icon_night)
            binding.amountText.setTextColor(BasicResource.nightTextColor())
        } else {
            binding.progressBar.progressDrawable = ResourcesCompat.getDrawable(
                BasicResource.resources, R.drawable.reader_task_progress_day, null
            )
            binding.taskIcon.setImageResource(R.drawable.reader_task_icon_day)
            binding.coinIcon.setImageResource(R.drawable.reader_coin_icon_day)
            binding.amountText.setTextColor(BasicResource.dayTextColor())
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        detached = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached = true
        removeCallbacks(hideRunnable)
        removeAllViews()
    }

    fun setTotalScore(totalScore: String) {
        // Unlike setAmount, this shows non-zero totals without the coin suffix and leaves the
        // progress as it is.
        if (totalScore == "0") {
            binding.amountText.text = "赚金币"
        } else {
            binding.amountText.text = totalScore
        }
    }

    fun setMaxProgress(max: Int) {
        if (binding.progressBar.max != max) {
            binding.progressBar.max = max
        }
    }

}
