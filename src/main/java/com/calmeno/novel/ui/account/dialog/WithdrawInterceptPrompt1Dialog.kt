/*
 * Shows a non-cancelable dialog for a failed withdrawal: the title, the amount, an action button,
 * and a vertical list of progress steps taken from result.progress. When the dialog is shown,
 * setupProgress builds one row per step with bindStepViews, then animateStep walks the rows from
 * index 0. A completed step plays a one-shot Lottie animation and grows its green line, then
 * schedules the next step 200 ms later through RunUtils. A processing step loops its loading
 * animation, and a pending step plays nothing, so the chain stops at the first step that is not
 * completed. Each scheduled runnable is kept in pendingRunnables so that onDetachedFromWindow can
 * remove them all and cancel every row's Lottie animation.
 */
package com.calmeno.novel.ui.account.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.torbebex.basic.BasicResource
import com.calmeno.novel.manager.NavHelper
import com.mitabex.basic.ext.isNotNullOrEmpty
import com.mitabex.basic.model.WithdrawErrorResponse
import com.mitabex.basic.model.WithdrawStepItem
import com.renrezo.base.utils.StringUtils
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.databinding.DialogWithdrawFailedPrompt1Binding
import com.talrovan.reader.databinding.ItemWithdrawStepBinding
import com.talrovan.reader.util.RunUtils
import io.reactivex.disposables.Disposable

// 提现失败提示弹窗 - 带进度动画
class WithdrawInterceptPrompt1Dialog(
    activity: Context,
    var result: WithdrawErrorResponse,
) : BaseDialog(activity) {

    private val binding: DialogWithdrawFailedPrompt1Binding by lazy {
        DialogWithdrawFailedPrompt1Binding.inflate(layoutInflater)
    }
    /**
     * Holds one binding per row, in the same order as stepList, so animateStep can look up a row
     * by its step index.
     */
    private val stepBindings = mutableListOf<ItemWithdrawStepBinding>()
    /**
     * Holds every delayed next-step runnable, so onDetachedFromWindow can remove each one from
     * RunUtils.
     */
    val pendingRunnables = mutableListOf<Runnable>()

    // 参数配置（Lottie 动画的最大帧）
    private val minProgressSize = 9f
    /**
     * Both are used as Lottie frame bounds: the loading loop plays frames 0..9, and the completion
     * animation plays frames 0..20 once.
     */
    private val maxProgressSize = 20f

    // 步骤列表
    private lateinit var stepList: List<WithdrawStepItem>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.root)

        // The dialog cannot be dismissed by the back key or an outside touch, only by actionButton
        // or closeButton.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        binding.apply {
            titleText.text = result.title.toString()
            moneyText.text = result.money.toString()
            // The button text is empty when the button or its title is null.
            buttonText.text = result.button?.title?.toString() ?: ""
            playRewardVideoIcon.visibility = if (result.button?.youthMediaConfig != null) View.VISIBLE else View.GONE
            actionButton.setOnClickListener {
                dismiss()
                // The dialog is dismissed before navigating, and navigation happens only when the
                // button carries a non-empty action.
                if (result.button?.action.isNotNullOrEmpty()) {
                    NavHelper.navigate(activity, result.button!!)
                }
            }
        }

        // The step rows are built and animated at show time, so that the animation starts when the
        // dialog becomes visible.
        setOnShowListener { setupProgress() }
        setOnDismissListener { disposable?.dispose() }
        binding.closeButton.setOnClickListener { dismiss() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the callbacks keeps queued animateStep calls from running against rows whose
        // window is already gone.
        for (runnable in pendingRunnables) { RunUtils.removeCallbacks(runnable) }
        stepBindings.forEach { it.lottieLoading.cancelAnimation() }
    }

    override fun show() {
        super.show()
    }

    private fun bindStepViews(steps: List<WithdrawStepItem>) {
        // Clearing first keeps a repeated show from adding duplicate rows.
        stepBindings.clear()
        binding.stepContainer.removeAllViews()
        steps.forEachIndexed { idx, item ->
            val stepBinding = ItemWithdrawStepBinding.inflate(layoutInflater, binding.stepContainer, true)
            stepBindings.add(stepBinding)
            // 设置文案
            stepBinding.tvTitle.text = StringUtils.toDisplayText(item.title)
            // 检查是否有描述
            val hasDesc = !item.desc.isNullOrBlank()
            if (hasDesc) {
                stepBinding.tvDesc.visibility = View.VISIBLE
                stepBinding.tvDesc.text = StringUtils.toDisplayText(item.desc)
                // 有desc时高度51dp
                val params = stepBinding.root.layoutParams
                // Rows that have a description get a height of 51dp, and title-only rows get 34dp.
                // Changing the layoutParams in place relies on inflating the row attached to
                // stepContainer.
                params.height = BasicResource.instance.dpToPx(51f)
            } else {
                stepBinding.tvDesc.visibility = View.GONE
                // 无desc时高度34dp
                val params = stepBinding.root.layoutParams
                params.height = BasicResource.instance.dpToPx(34f)
            }
            stepBinding.root.requestLayout()
            // Only the last row hides its divider; for example, with 3 steps the row at idx 2
            // hides it.
            stepBinding.divider.visibility = if (idx == steps.size - 1) View.GONE else View.VISIBLE
            // The green line stays hidden until playCompletedStep reveals and scales it.
            stepBinding.progressLineGreen.visibility = View.INVISIBLE
            // A status other than 0, 1 or 2 leaves the row as it was inflated.
            when (item.status) {
                0 -> { // 未开始（灰色）
                    showPendingState(stepBinding)
                }
                1 -> { // 处理中（黑色）
                    showProcessingState(stepBinding)
                }
                2 -> { // 已完成（勾住不动）
                    showCompletedState(stepBinding)
                }
            }
        }
    }

    private fun showPendingState(stepBinding: ItemWithdrawStepBinding) {
        stepBinding.tvTitle.setTextColor(Color.parseColor("#999999"))
        stepBinding.statusIcon.visibility = View.VISIBLE
        stepBinding.lottieLoading.visibility = View.GONE
    }

    private fun showProcessingState(stepBinding: ItemWithdrawStepBinding) {
        stepBinding.tvTitle.setTextColor(Color.parseColor("#222222"))
        stepBinding.statusIcon.visibility = View.VISIBLE
        stepBinding.lottieLoading.visibility = View.GONE
    }

    private fun showCompletedState(stepBinding: ItemWithdrawStepBinding) {
        stepBinding.tvTitle.setTextColor(Color.parseColor("#999999"))
        stepBinding.statusIcon.visibility = View.VISIBLE
        stepBinding.lottieLoading.visibility = View.GONE
    }

    // 处理中步骤：循环播放加载动画
    private fun playLoadingStep(stepBinding: ItemWithdrawStepBinding) {
        // The loop never ends, and no end listener is attached, so no later step is scheduled from
        // here.
        stepBinding.statusIcon.visibility = View.GONE
        stepBinding.lottieLoading.visibility = View.VISIBLE
        stepBinding.lottieLoading.loop(true)
        stepBinding.lottieLoading.setMinAndMaxFrame(0, minProgressSize.toInt())
        stepBinding.lottieLoading.playAnimation()
    }

    // 已完成步骤：播放完成动画和绿线动画，结束后继续下一步
    private fun playCompletedStep(index: Int, stepBinding: ItemWithdrawStepBinding) {
        stepBinding.statusIcon.visibility = View.GONE
        stepBinding.lottieLoading.visibility = View.VISIBLE
        stepBinding.lottieLoading.loop(false)
        stepBinding.lottieLoading.setMinAndMaxFrame(0, maxProgressSize.toInt())
        // 绿线动画
        stepBinding.progressLineGreen.visibility = View.VISIBLE
        // With the pivot at the top, scaleY going from 0 to 1 over 500 ms draws the line downward.
        stepBinding.progressLineGreen.pivotY = 0f
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.duration = 500
        anim.addUpdateListener { animator ->
            stepBinding.progressLineGreen.scaleY = animator.animatedValue as Float
        }
        anim.start()
        stepBinding.lottieLoading.playAnimation()
        stepBinding.lottieLoading.addAnimatorListener(object : AnimatorListenerAdapter() {
            // Example: with 3 completed steps, the end of step 0 posts animateStep(1), and so on;
            // at step 2, 3 < 3 is false, so the chain stops.
            override fun onAnimationEnd(animation: Animator) {
                onTitleShown(stepBinding.tvTitle)
                // 动画结束后自动动下一个
                if (index + 1 < stepList.size) {
                    val runnable = Runnable { animateStep(index + 1) }
                    pendingRunnables.add(runnable)
                    RunUtils.postDelayed(runnable, 200)
                }
            }
        })
    }

    private fun setupProgress() {
        // A null progress gives an empty list: no rows are built, and animateStep(0) returns at
        // once.
        stepList = result.progress ?: mutableListOf()
        bindStepViews(stepList)
        // Posting waits until the freshly inflated rows have been laid out before the first
        // animation starts.
        binding.stepContainer.post {
            animateStep(0)
        }
    }

    private fun onTitleShown(tvTitle: TextView) {
    }

    private fun animateStep(index: Int) {
        if (index >= stepList.size) return
        val step = stepList[index]
        // If no row exists at this index, the step is skipped without touching any view.
        val stepBinding = stepBindings.getOrNull(index) ?: return
        // Status 0 matches neither branch, so nothing plays and the chain ends at the first
        // pending step.
        when (step.status) {
            1 -> { // 处理中
                playLoadingStep(stepBinding)
            }
            2 -> { // 已完成
                playCompletedStep(index, stepBinding)
            }
        }
    }
}
