/*
 * Shows a two-row ticker of withdrawal notices inside tooltipContainer that cycles through a list
 * of WithdrawTooltip entries. setTooltips fills both rows and schedules animateRunnable. Every 3
 * seconds the container slides up 20dp, then rotateTooltips moves the top row to the bottom,
 * resets the offset, refills the next row in alternation and schedules the next slide. The
 * detached flag, together with removeCallbacks before every post, keeps at most one pending slide
 * and stops the loop while the view is off the window; attaching restarts it.
 */
package com.torbebex.reader.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.LinearLayoutCompat
import com.torbebex.basic.BasicResource
import com.torbebex.reader.extensions.loadCircleAvatar
import com.mitabex.basic.model.WithdrawTooltip
import com.renrezo.base.utils.RichSpanString
import com.renrezo.base.utils.RichSpanned
import com.talrovan.reader.databinding.ViewWithdrawTooltipBinding
import kotlin.random.Random

class WithdrawTooltipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private val binding: ViewWithdrawTooltipBinding =
        ViewWithdrawTooltipBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Starts at -1 so the first increment in showNextTooltip selects entry 0.
     */
    var index = -1
    /**
     * Stays null until setTooltips receives a non-empty list; the slide and rotate steps return
     * early while it is null.
     */
    private var tooltips: ArrayList<WithdrawTooltip>? = null
    private var detached = false
    /**
     * Compared with "MaterialTask" in the companion helpers to choose between a random amount and
     * the entry's money field.
     */
    private var viewFrom: String = ""
    /**
     * Its parity decides which row the next fill writes to.
     */
    private var fillCount = 0

    init {
        orientation = VERTICAL
    }

    @SuppressLint("SetTextI18n")
    fun setTooltips(tips: ArrayList<WithdrawTooltip>?, from: String) {
        // A null or empty list is ignored, leaving any previous list and running loop untouched.
        if (tips.isNullOrEmpty()) return
        viewFrom = from
        tooltips = tips
        // This is the View's own Animation property; the ObjectAnimator used for sliding is not
        // stored here.
        animation?.cancel()
        animation = null
        // 先移除旧的轮播任务，避免重复累积
        binding.tooltipContainer.removeCallbacks(animateRunnable)
        // 初始化时显示第一条
        showNextTooltip()
        // 再填充第二个位置
        showNextTooltip()
        // 启动轮播（延迟3秒后开始）
        binding.tooltipContainer.removeCallbacks(animateRunnable)
        // The two fills above advanced index by two, so the first rotation continues with the
        // third entry.
        binding.tooltipContainer.postDelayed(animateRunnable, 3000)
    }

    @SuppressLint("DefaultLocale")
    private fun showNextTooltip() {
        val tips = tooltips ?: return
        // 轮询显示
        index++
        if (index >= tips.size) {
            // Example: with 3 entries, index runs 0, 1, 2, then 3 wraps to 0.
            index = index % tips.size
        }
        // Nicknames longer than three characters become their first character followed by "**";
        // shorter ones are shown whole.
        val tooltip = tips[index]
        // 昵称脱敏
        val displayName = if (tooltip.nickname.length > 3) {
            "${tooltip.nickname.take(1)}**"
        } else {
            tooltip.nickname
        }
        // Random 小数（0.25-10.01）
        val randomDecimal = String.format("%.2f", Random.nextDouble(0.25, 10.01))
        // 偶数次填充 prompt 行，奇数次填充 tips 行
        if (fillCount++ % 2 == 0) {
            // Even-numbered fills go to the prompt row and odd ones to the tips row, so consecutive
            // tooltips alternate rows.
            binding.tooltipPromptText.setText(RichSpanString.create {
                // The random amount is formatted with two decimals from the range 0.25 to just
                // under 10.01, and it is used only when viewFrom is "MaterialTask".
                fillLeftTip(displayName, this@WithdrawTooltipView, randomDecimal, tooltip, this@create)
            })
            binding.tooltipPromptCover.loadCircleAvatar(tooltip.avatar)
        } else {
            binding.tooltipTipsText.setText(RichSpanString.create {
                fillRightTip(displayName, this@WithdrawTooltipView, randomDecimal, tooltip, this@create)
            })
            binding.tooltipTipsCover.loadCircleAvatar(tooltip.avatar)
        }
    }



    /**
     * Posted on tooltipContainer, so removeCallbacks on that same view cancels a pending slide.
     */
    private val animateRunnable: Runnable = Runnable {
        animateSlideUp()
    }

    private fun animateSlideUp() {
        // Stops a slide that is already queued from starting after the view is detached.
        if (detached) return
        val tips = tooltips
        if (tips.isNullOrEmpty()) return
        runCatching {
            // Moves the container up by 20dp, from 0 to a negative translationY, which scrolls the
            // top row out.
            val animator = ObjectAnimator.ofFloat(
                binding.tooltipContainer,
                ViewGroup.TRANSLATION_Y,
                0f,
                -BasicResource.dp2px(20).toFloat()
            )

            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // Rotation happens only when the slide ends; a cancelled slide leaves the order
                // unchanged.
                override fun onAnimationEnd(animation: Animator) {
                    rotateTooltips()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })

            animator.setDuration(600)
            animator.repeatCount = 0
            animator.interpolator = LinearInterpolator()
            animator.start()
        }.exceptionOrNull()?.printStackTrace()
    }

    private fun rotateTooltips() {
        if (detached) return
        val tips = tooltips
        if (tips.isNullOrEmpty()) return
        // 移除第一个，加到最后
        val firstChild = binding.tooltipContainer.getChildAt(0)
        // Moving the top child to the end puts the lower row on top, and resetting translationY
        // between removal and re-adding shows the new order at rest.
        if (firstChild != null) {
            binding.tooltipContainer.removeView(firstChild)
            binding.tooltipContainer.translationY = 0f
            binding.tooltipContainer.addView(firstChild)
        }
        // 显示新的提示
        showNextTooltip()
        // 继续轮播（每3秒滑动一次）
        binding.tooltipContainer.removeCallbacks(animateRunnable)
        // Rescheduling from here chains the loop: slide, rotate, wait 3 seconds, slide again.
        binding.tooltipContainer.postDelayed(animateRunnable, 3000)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        detached = false
        // 启动轮播
        binding.tooltipContainer.removeCallbacks(animateRunnable)
        // This runs even before any tooltips are set; animateSlideUp then returns without posting
        // again.
        binding.tooltipContainer.postDelayed(animateRunnable, 3000)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached = true
        // Removing the pending runnable stops the loop, and the detached flag covers a slide that
        // is already running.
        binding.tooltipContainer.removeCallbacks(animateRunnable)
    }

    companion object {

        private fun fillLeftTip(
            displayName: String,
            toolTipView: WithdrawTooltipView,
            randomDecimal: String,
            tooltip: WithdrawTooltip,
            spanned: RichSpanString
        ) {
            spanned.append("${displayName}刚刚成功提现")
            // Both helpers build the same text; they differ only in which style extension colors
            // the amount.
            val amountValue = when (toolTipView.viewFrom) {
                "MaterialTask" -> "${randomDecimal}元 "
                else -> "${tooltip.money}元"
            }
            // Only the amount gets the colored span; the name and the message text keep the
            // default style.
            spanned.appendWith(amountValue) {
                this.applyRedSuffixStyle()
            }
        }


        private fun fillRightTip(
            displayName: String,
            toolTipView: WithdrawTooltipView,
            randomDecimal: String,
            tooltip: WithdrawTooltip,
            spanned: RichSpanString
        ) {
            spanned.append("${displayName}刚刚成功提现")
            val amountValue = when (toolTipView.viewFrom) {
                "MaterialTask" -> "${randomDecimal}元 "
                else -> "${tooltip.money}元"
            }
            spanned.appendWith(amountValue) {
                this.applyRedAmountStyle()
            }
        }

        /**
         * Both style extensions set the same foreground color, so the two rows look the same.
         */
        private fun RichSpanned.applyRedSuffixStyle() {
            this.setForegroundColor(Color.parseColor("#FFFF1024"))
        }

        private fun RichSpanned.applyRedAmountStyle() {
            this.setForegroundColor(Color.parseColor("#FFFF1024"))
        }
    }
}
