/*
 * Shows a withdrawal prompt with a title, amount, subtitle, optional description and one action
 * button, plus a vertical list of progress steps that animate in order. onCreate fills in the
 * static content and defers step work to the show listener. loadSteps builds one row per step and
 * starts processStepAt at index 0. Each completed step's Lottie end callback schedules the next
 * index after a delay. stepList, stepBindings and pendingRunnables are shared along that chain,
 * and onDetachedFromWindow removes the pending callbacks and cancels the animations.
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
import com.mitabex.basic.ext.isValid
import com.mitabex.basic.model.WithdrawErrorResponse
import com.mitabex.basic.model.WithdrawStepItem
import com.renrezo.base.utils.StringUtils
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.databinding.DialogWithdrawFailedPrompt2Binding
import com.talrovan.reader.databinding.ItemWithdrawStepBinding
import com.talrovan.reader.util.RunUtils

import io.reactivex.disposables.Disposable

/**
 * 提现提示 Dialog
 */
class WithdrawInterceptPrompt2Dialog(activity: Context, var result: WithdrawErrorResponse) :
    BaseDialog(activity) {

    /**
     * Inflated lazily on first access, which is setContentRoot in onCreate, so every later binding
     * read reuses this one instance.
     */
    private val binding: DialogWithdrawFailedPrompt2Binding by lazy {
        DialogWithdrawFailedPrompt2Binding.inflate(layoutInflater)
    }

    /** 缓存步骤视图 binding */
    private val stepBindings = mutableListOf<ItemWithdrawStepBinding>()

    /** 待取消的延迟 Runnable 列表 */
    val pendingRunnables = mutableListOf<Runnable>()

    
    /** Idle动画帧数 */
    private val idleFrameCount = 9f
    
    /** 完成动画帧数 */
    private val animFrameCount = 20f

    /**
     * Assigned only in loadSteps; processStepAt and the Lottie end callback read it, so both
     * depend on loadSteps having run first.
     */
    private lateinit var stepList: List<WithdrawStepItem>

    override fun show() {
        super.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentRoot(binding.root)
        setCanceledOnTouchOutside(false)
        // With outside touches and back ignored, the action and close buttons are the only dismiss
        // paths here.
        setCancelable(false)

        // 展示内容
        binding.promptTitleText.text = StringUtils.toDisplayText(result.title)
        binding.moneyText.text = StringUtils.toDisplayText(result.money)
        binding.subTitleText.text = StringUtils.toDisplayText(result.sub_title)
        binding.buttonText.text = "${result.button?.title ?: ""}"
        // A null or invalid description is still turned into text, but the next statement hides
        // the view in that case.
        binding.subPromptTitleText.text = "${result.description}"
        binding.subPromptTitleText.visibility =
            if (result.description?.isValid() == true) View.VISIBLE else View.GONE

        // 视频 icon 展示
        binding.playRewardVideoIcon.visibility = if (result.button?.youthMediaConfig == null) View.GONE else View.VISIBLE

        // 点击处理
        binding.actionButton.setOnClickListener {
            // Dismisses before navigating, so the dialog closes even when the action fails isValid
            // and no navigation happens.
            dismiss();
            if (result.button?.action.isValid()) {
                NavHelper.navigate(activity, result.button!!)
            }
        }

        setOnShowListener {
            // Steps are built only once the dialog is shown, so the rows and their animations
            // start while the dialog is visible.
            loadSteps()
        }

        setOnDismissListener {
            disposable?.dispose()
        }

        binding.closeButton.setOnClickListener {
            dismiss()
        }

    }

    /**
     * 加载进度数据
     */
    private fun loadSteps() {
        // A null progress list becomes empty, so no rows are inflated and processStepAt(0) returns
        // at once.
        stepList = result.progress ?: mutableListOf<WithdrawStepItem>()
        bindSteps(stepList)
        // step 动画
        binding.stepContainer.post {
            // Posted to the container so the first step runs after the freshly added rows have had
            // a layout pass.
            processStepAt(0)
        }
    }

    /**
     * 动态绑定步骤视图
     */
    private fun bindSteps(steps: List<WithdrawStepItem>) {
        // Both lists are reset together so stepBindings[i] always matches stepList[i] for the
        // index-based lookups in processStepAt.
        stepBindings.clear()
        binding.stepContainer.removeAllViews()

        steps.forEachIndexed { index, item ->
            val stepBinding = ItemWithdrawStepBinding.inflate(layoutInflater, binding.stepContainer, true)
            stepBindings.add(stepBinding)

            stepBinding.tvTitle.text = StringUtils.toDisplayText(item.title)

            // Rows without a description use a fixed 34dp height; rows with one use 51dp.
            if (item.desc.isNullOrBlank()) {
                stepBinding.tvDesc.visibility = View.GONE
                stepBinding.root.layoutParams.height = BasicResource.dpToPx(34f)
            } else {
                stepBinding.tvDesc.visibility = View.VISIBLE
                stepBinding.tvDesc.text = StringUtils.toDisplayText(item.desc)
                stepBinding.root.layoutParams.height = BasicResource.dpToPx(51f)
            }
            stepBinding.root.requestLayout()

            // The last row has no connector line below it. The green overlay stays INVISIBLE,
            // keeping its space, until animateStepDone reveals it.
            val isLast = index == steps.lastIndex
            stepBinding.progressLine.visibility = if (isLast) View.GONE else View.VISIBLE
            stepBinding.progressLineGreen.visibility = View.INVISIBLE

            // Any status other than 0, 1 or 2 leaves the row exactly as it was inflated.
            when (item.status) {
                0 -> showStepPending(stepBinding)
                1 -> showStepActive(stepBinding)
                2 -> showStepDone(stepBinding)
            }
        }
    }

    /**
     * 按顺序处理第 index 个步骤
     */
    private fun processStepAt(index: Int) {
        if (index >= stepList.size) return
        val item = stepList[index]
        val stepBinding = stepBindings.getOrNull(index) ?: return

        // Only status 2 continues the chain. Status 1 loops forever and status 0 does nothing, so
        // the sequence stops at the first step that is not done. Example: statuses [2,2,1,0]
        // animate step 0, then step 1 200ms later, then loop step 2; step 3 is never touched.
        when (item.status) {
            1 -> showStepLoading(stepBinding)
            2 -> animateStepDone(index, stepBinding)
        }
    }

    /**
     * 展示提现中
     */
    private fun showStepLoading(stepBinding: ItemWithdrawStepBinding) {
        stepBinding.stepIcon.visibility = View.GONE
        stepBinding.lottieLoading.visibility = View.VISIBLE
        stepBinding.lottieLoading.loop(true)
        // Loops frames 0 to 9 of the same Lottie file as an idle spinner.
        stepBinding.lottieLoading.setMinAndMaxFrame(0, idleFrameCount.toInt())
        stepBinding.lottieLoading.playAnimation()
    }

    /**
     * 从提现中逐帧过渡到完成
     */
    private fun animateStepDone(index: Int, stepBinding: ItemWithdrawStepBinding) {
        val lottie = stepBinding.lottieLoading
        val line = stepBinding.progressLineGreen

        stepBinding.stepIcon.visibility = View.GONE
        lottie.visibility = View.VISIBLE
        lottie.loop(false)
        // Plays frames 0 to 20 once without looping, so onAnimationEnd fires and can advance to
        // the next step.
        lottie.setMinAndMaxFrame(0, animFrameCount.toInt())

        // 竖线从上到下展开动画，同时播放 Lottie
        line.visibility = View.VISIBLE
        // A top pivot makes the scaleY animation from 0 to 1 grow the line downward over 500ms.
        line.pivotY = 0f
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500L
            addUpdateListener {
                line.scaleY = it.animatedValue as Float
            }
        }.start()

        lottie.playAnimation()
        lottie.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                refreshStepTitle(stepBinding.tvTitle)
                val nextIndex = index + 1
                if (nextIndex < stepList.size) {
                    val runnable = Runnable { processStepAt(nextIndex) }
                    // Kept so onDetachedFromWindow can remove it if the dialog goes away before
                    // the 200ms delay passes.
                    pendingRunnables.add(runnable)
                    RunUtils.postDelayed(runnable, 200L)
                }
            }
        })
    }

    private fun refreshStepTitle(textView: TextView) {

    }

    /**
     * 待提现（灰色）
     */
    private fun showStepPending(stepBinding: ItemWithdrawStepBinding) {
        // Pending and done steps share the same gray title colour; only the active step uses the
        // darker one.
        stepBinding.tvTitle.setTextColor(Color.parseColor("#999999"))
        stepBinding.stepIcon.visibility = View.VISIBLE
        stepBinding.lottieLoading.visibility = View.GONE
    }

    /**
     * 提现中（黑色）
     */
    private fun showStepActive(stepBinding: ItemWithdrawStepBinding) {
        stepBinding.tvTitle.setTextColor(Color.parseColor("#222222"))
        stepBinding.stepIcon.visibility = View.VISIBLE
        stepBinding.lottieLoading.visibility = View.GONE
    }

    /**
     * 已提现（灰色）
     */
    private fun showStepDone(stepBinding: ItemWithdrawStepBinding) {
        stepBinding.tvTitle.setTextColor(Color.parseColor("#999999"))
        stepBinding.stepIcon.visibility = View.VISIBLE
        stepBinding.lottieLoading.visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the queued next-step posts and every row's Lottie animation, so no step keeps
        // running once the window is gone.
        pendingRunnables.forEach { RunUtils.removeCallbacks(it) }
        stepBindings.forEach {
            it.lottieLoading.cancelAnimation()
        }
    }
}
