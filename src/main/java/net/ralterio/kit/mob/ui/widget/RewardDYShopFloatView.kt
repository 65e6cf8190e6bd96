package net.ralterio.kit.mob.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.calmeno.novel.task.reward.impl.OnEndListener
import com.calmeno.novel.task.reward.impl.OnUpdateListener
import com.calmeno.novel.task.reward.impl.RewardViewAnimator
import com.mitabex.basic.ext.log
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.subscribeResultV5
import com.mitabex.basic.util.NClick
import com.talrovan.reader.databinding.LayoutRewardDyShopFloatBinding
import com.talrovan.reader.util.RunUtils

/**
 * Shows a progress bar driven by a RewardViewAnimator and stores its fraction in CommonParamsUtil,
 * so a new instance resumes where the last one paused. When the animator ends, a record is
 * reported. If the report succeeds, the view switches to the ready state, and the next click calls
 * refreshCallback instead of requestRewardCallback.
 */
@SuppressLint("ClickableViewAccessibility")
class RewardDYShopFloatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defAttrStyle: Int = 0
) : FrameLayout(context, attrs, defAttrStyle) {

    private val TAG = RewardDYShopFloatView::class.java.simpleName

    private val binding: LayoutRewardDyShopFloatBinding =
        LayoutRewardDyShopFloatBinding.inflate(LayoutInflater.from(context), this, true)

    private var animator: RewardViewAnimator? = null
    var requestRewardCallback: Runnable? = null
    var refreshCallback: Runnable? = null

    /**
     * Wraps pauseRewardAnimation so that release can hand it to RunUtils.runTask.
     */
    private val pauseProgressTask by lazy { Runnable { pauseRewardAnimation() } }

    /**
     * updateProgress replaces this only with a nonzero value that differs from the current one.
     */
    var rewardTimeDuration: Long = 60000L

    /**
     * A fraction of rewardTimeDuration, kept in the CommonParamsUtil singleton rather than in the
     * view. For example, 0.25 of 60000 gives an elapsed value of 15000.
     */
    private var rewardTimePercent: Float
        get() = CommonParamsUtil.getInstance().getRewardTimePercent()
        set(value) {
            CommonParamsUtil.getInstance().setRewardTimePercent(value)
        }

    /**
     * Set true only by showRewardReadyUi and cleared only by reset. onClick reads it to choose
     * which callback to run.
     */
    var waitToGetReward = false

    // 上报请求进行中时不再重复上报
    private var reportingRecord = false

    private val mListener by lazy {
        object {
            fun onClick() {
                if (waitToGetReward) {
                    refreshCallback?.run()
                } else {
                    requestRewardCallback?.run()
                }
            }

            fun onComplete() {
                reportRecord()
            }
        }
    }

    init {
        clipChildren = false
        clipToPadding = false
        binding.floatContainer.setOnClickListener {
            // NClick.isFastClick filters out rapid repeat clicks, so a double tap runs a callback
            // only once.
            if (!NClick.isFastClick(it))
                mListener.onClick()
        }
        // Builds the animator from the stored fraction and syncs the bar, but does not start it.
        // reset() is what starts it.
        restartAnimator()
    }

    private fun reportRecord() {
        if (!reportingRecord) {
            // The first callback raises reportingRecord and the last one clears it. While the
            // request is pending, a further completion is ignored.
            ApiService.getRequestService().reportDyShopRecordTask().subscribeResultV5(
                { reportingRecord = true },
                {
                    showRewardReadyUi()
                    refreshCallback?.run()
                }
            ) { reportingRecord = false }
        }
    }

    fun reset() {
        waitToGetReward = false
        // Rewinds the shop animation to its first frame and hides the reward text before the
        // animator resumes from its current elapsed value.
        binding.shopAnimation.cancelAnimation()
        binding.shopAnimation.setProgress(0f)
        binding.getRewardText.visibility = View.GONE
        startAnimator()
    }

    fun release() {
        pauseRewardAnimation()
        // Once the animator is null, updateProgress returns early and startAnimator does nothing,
        // because only init builds a new animator.
        animator?.stop()
        animator = null
        binding.shopAnimation.cancelAnimation()
        RunUtils.runTask(pauseProgressTask)
    }

    /**
     * 显示可领取奖励的状态：进度条充满并显示领取文字
     */
    fun showRewardReadyUi() {
        logState("checkChangeRewardUi(3)")
        binding.progressReward.visibility = View.VISIBLE

        // Fills the bar completely, whatever the animator's elapsed value is.
        binding.progressReward.progress = binding.progressReward.max
        binding.getRewardText.visibility = View.VISIBLE
        waitToGetReward = true
        resetProgressView()
    }

    private fun resetProgressView() {
        // Drops any listeners left on the shop animation before replaying it from the start.
        binding.shopAnimation.cancelAnimation()
        binding.shopAnimation.removeAllUpdateListeners()
        binding.shopAnimation.removeAllAnimatorListeners()
        binding.shopAnimation.playAnimation()
    }

    private fun logState(msg: String) {
        val progressValue: Int = binding.progressReward.progress
        val progressMaxValue: Int = binding.progressReward.max
        val objHashCode = hashCode().toString(16)
        log(
            "$TAG($objHashCode)",
            "$msg -> progress: $progressValue; progressMax: $progressMaxValue; ",
        )
    }

    fun updateProgress(percent: Float = rewardTimePercent, newDuration: Long = rewardTimeDuration) {
        // Passing 0 keeps the current duration, so a caller can update only the percent.
        if (newDuration != rewardTimeDuration && newDuration != 0L) {
            rewardTimeDuration = newDuration
        }

        val animator = animator ?: return
        val progressView = binding.progressReward

        logState("updateProgressBefore($percent,$newDuration)")

        val duration = rewardTimeDuration
        // With a duration of 60000 and a percent of 0.5, elapsed and progress become 30000 and the
        // max becomes 60000.
        val progress = duration * percent
        animator.duration = duration
        animator.elapsed = progress.toLong()
        // The bar is measured in the same units as the animator, so its max equals the duration.
        progressView.max = animator.duration.toInt()
        progressView.progress = animator.elapsed.toInt()
        // Stores the fraction again from the values actually applied, which is the given percent
        // up to float rounding.
        rewardTimePercent = progress / duration

        logState("updateProgressAfter($percent,$newDuration)")
    }

    private fun startAnimator() {
        animator?.start()
        logState("start")
    }

    private fun generateRewardAnimator(): RewardViewAnimator {
        val duration = rewardTimeDuration
        val percent = rewardTimePercent
        val animator = RewardViewAnimator(
            (percent * duration).toLong(),
            duration,
        ).also {
            binding.progressReward.max = it.duration.toInt()
            binding.progressReward.progress = it.elapsed.toInt()
            it.updateListener = OnUpdateListener { progress, _ ->
                binding.progressReward.progress = progress.toInt()
            }

            it.endListener = OnEndListener {
                // Clears the stored fraction so that the next animator built starts at zero.
                rewardTimePercent = 0f
                logState("complete")
                // Posting runs the report on the view's message queue, after this end callback has
                // returned.
                post { mListener.onComplete() }
            }
        }

        logState("generateRewardAnimator")
        return animator
    }

    private fun pauseRewardAnimation() {
        // Saves the fraction only while the animator runs. For example, an elapsed of 45000 out of
        // 60000 stores 0.75. A stopped animator leaves the stored value untouched.
        animator?.takeIf { it.isRunning }?.let {
            rewardTimePercent = it.elapsed.toFloat() / it.duration
            it.stop()
        }
        logState("pause")
    }

    private fun restartAnimator() {
        animator?.stop()
        animator = generateRewardAnimator()
        updateProgress()
    }

    fun setFloatVisible(isShow: Boolean) {
        // INVISIBLE rather than GONE keeps the view's space in the layout.
        visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        log(TAG, "isShow: $isShow")
    }

}
