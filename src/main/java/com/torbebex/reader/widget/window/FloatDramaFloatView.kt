/*
 * Runs a floating reward widget whose RewardViewAnimator counts toward rewardDuration and mirrors
 * elapsed time into the progressReward bar. On pause, the elapsed fraction is saved in
 * CommonParamsUtil.rewardParams(), and a newly created animator starts from that fraction. When
 * the animator ends, the saved fraction is reset and a posted onComplete restarts the animator and
 * sends a "0" completion request, guarded by the requesting flag. The result either opens a
 * speed-red dialog or plays a score animation, and updateBonus hides the widget when there is no
 * bonus or max is "1". showReward separately sends a "1" request, guarded by requestTaskStatus.
 */
package com.torbebex.reader.widget.window

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.torbebex.basic.BasicResource
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.dialog.NewTaskQuickenWithdrawDialog
import com.torbebex.reader.module.weChart.WXEntryActivity
import com.calmeno.novel.task.reward.impl.OnEndListener
import com.calmeno.novel.task.reward.impl.OnUpdateListener
import com.calmeno.novel.task.reward.impl.RewardViewAnimator
import com.calmeno.novel.ui.home.taskCenter.TaskCenterFragment
import com.calmeno.novel.window.impl.FloatWindowContainer
import com.mitabex.basic.bean.user.BasicResultV5
import com.mitabex.basic.ext.isNotNull
import com.mitabex.basic.model.BonusComplete
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.subscribeResultV5
import com.mitabex.basic.util.CtHelper
import com.mitabex.basic.util.NClick
import com.renrezo.base.helper.lifecycle.ActivityLifecycleHelper
import com.renrezo.base.utils.YouthAppUtils
import com.renrezo.base.utils.YouthLogger
import com.talrovan.reader.databinding.LayoutDramaFloatRewardViewBinding
import com.talrovan.reader.util.RunUtils
import java.util.concurrent.atomic.AtomicBoolean
import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.user.UserManager

@SuppressLint("ClickableViewAccessibility")
class FloatDramaFloatView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defAttrStyle: Int = 0
) : FrameLayout(context, attributeSet, defAttrStyle) {

    private val binding = LayoutDramaFloatRewardViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Default of 15000. updateProgress replaces it only with a nonzero, different duration, so it
     * never becomes 0 and the divisions by it stay defined.
     */
    private var rewardDuration = 15 * 1000

    private var rewardAnimator: RewardViewAnimator? = null

    private var bonusComplete: BonusComplete? = null

    private var videoPlaying = false

    /**
     * releaseReward passes this Runnable to RunUtils.removeCallbacks, so a pending pause is
     * dropped when the reward is released.
     */
    private val pauseProgressTask by lazy {
        Runnable {
            pause()
        }
    }

    /**
     * Set by startRewardFlow before a "0" request. It is cleared by that request's finish callback
     * and by mListener.onRequestDone.
     */
    private val requesting = AtomicBoolean(false)

    /**
     * Blocks overlapping showReward requests. handleTaskConfigComplete clears it when the "1"
     * request finishes.
     */
    var requestTaskStatus: Boolean = false

    var total_score = 100
        public set(value) {
            field = value
        }

    /**
     * Children are not clipped so they can draw past this view's bounds. The layout-params lambda
     * places the view through computePosition, and the animator is created at once from any saved
     * fraction.
     */
    init {
        clipChildren = false
        clipToPadding = false
        binding.layoutContent.setOnClickListener { onContentClick(this, it) }
        layoutParams = FloatWindowContainer.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        ) { width, height, safeArea -> computePosition(width, height, safeArea) }
        resetRewardAnimator()

    }

    fun pause() {
        savePauseState()
    }

    /**
     * Only a running animator is saved. For example, elapsed 6000 of duration 15000 stores 0.4
     * before stopping. If nothing is running, the stored fraction stays as it was.
     */
    private fun savePauseState() {
        val animByPause = rewardAnimator?.takeIf { it.isRunning }
        animByPause?.run {
            setRewardTimePercent(elapsed.toFloat() / duration)
            stop()
        }
        logState("pause")
    }

    /**
     * Does nothing when the result has no speed-red data or there is no top activity.
     */
    private fun openSpeedRedDialog(speedRed: BonusComplete.VideoAd?) {
        if (speedRed == null) {
            return
        }
        val activity = YouthAppUtils.getTopActivity() ?: return
        NewTaskQuickenWithdrawDialog.show(activity, speedRed)
    }

    /**
     * A null bonus or max of "1" hides the whole root and keeps the previous bonusComplete. The
     * ticker is animated only when animal is true, which is the showReward path.
     */
    private fun updateBonus(bonus: BonusComplete?, animal: Boolean = false) {
        if (bonus == null || bonus.max == "1") {
            binding.root.isVisible = false
            return
        }
        binding.root.isVisible = true
        bonusComplete = bonus
        if (animal) {
            binding.tickerScore.animateText(bonus.total_score.toString(), false)
        }
    }

    /**
     * For example, percent 0.4 with duration 15000 sets elapsed 6000 and bar max 15000 with
     * progress 6000, then stores 6000 / 15000 = 0.4. A new duration is kept even when there is no
     * animator and the method returns early.
     */
    private fun updateProgress(percent: Float, duration: Int) {
        if (duration != rewardDuration && duration != 0) {
            rewardDuration = duration
        }
        val animByPause = rewardAnimator ?: return
        val progress = binding.progressReward
        logState("updateProgressBefore($percent,$duration)")
        val durationLong = rewardDuration.toLong()
        val element = durationLong * percent
        animByPause.duration = durationLong
        animByPause.elapsed = element.toLong()
        progress.max = animByPause.duration.toInt()
        progress.progress = animByPause.elapsed.toInt()
        setRewardTimePercent(element / durationLong);
        logState("updateProgressAfter($percent,$duration)")
    }

    /**
     * The old animator is stopped before it is replaced so it cannot keep firing listeners.
     * updateProgress then re-syncs the bar and the stored fraction with the new one.
     */
    private fun resetRewardAnimator() {
        rewardAnimator?.stop()
        rewardAnimator = createRewardAnimator()
        updateProgress(getRewardTimePercent(), rewardDuration)
    }

    /**
     * The animator is restarted before the request, so the next cycle runs no matter what the
     * request returns.
     */
    private fun startRewardFlow() {
        startReward()
        // compareAndSet(false, true) fails when the flag is already true, and otherwise sets
        // it, so a cycle that ends while a request is in flight sends no second request.
        if (!requesting.compareAndSet(false, true)) {
            return
        }
        requestRewardComplete()
    }

    /**
     * Posting runs onComplete, which restarts the animator, after the end callback that triggered
     * it has returned.
     */
    private fun notifyComplete() {
        logState("complete")
        post { notifyCompleteListener(this) }
    }

    private fun startReward() {
        rewardAnimator?.start()
        logState("start")
    }

    /**
     * The fraction is kept in CommonParamsUtil.rewardParams() rather than in a field, and
     * createRewardAnimator reads it back from there.
     */
    private fun setRewardTimePercent(percent: Float) {
        CommonParamsUtil.rewardParams().setTimePercent(percent)
    }

    private fun getRewardTimePercent(): Float {
        return CommonParamsUtil.rewardParams().getTimePercent()
    }

    /**
     * For example, duration 15000 with a saved fraction of 0.25 starts at elapsed 3750. Progress
     * and end events are routed through the companion functions.
     */
    private fun createRewardAnimator(): RewardViewAnimator {
        val duration = rewardDuration.toLong()
        val percent = getRewardTimePercent()
        val animator = RewardViewAnimator((duration * percent).toLong(), duration)
        binding.progressReward.max = animator.duration.toInt()
        binding.progressReward.progress = animator.elapsed.toInt()
        animator.updateListener = OnUpdateListener { elapsed, duration -> onRewardProgress(this, elapsed, duration) }
        animator.endListener = OnEndListener { onRewardFinished(this) }
        logState("generateRewardAnimator")
        return animator
    }

    /**
     * Success goes to handleDramaCircleResult and errors are only logged. The finish callback
     * clears requesting so the next completed cycle can send again.
     */
    private fun requestRewardComplete() {
        val type = "0"
        val observable = ApiService.getRequestService().dramaCircleComplete(type)
        observable.subscribeResultV5(success = { handleDramaCircleResult(this, it) },
            error = { logError(it) },
            finish = { resetRequesting(this) })
    }

    /**
     * The hex hashCode in the tag tells instances apart in the log.
     */
    private fun logState(text: String) {
        val progress = binding.progressReward.progress
        val max = binding.progressReward.max
        YouthLogger.d(
            "RewardScoreHomeView(${hashCode().toString(16)})",
            "$text -> progress: $progress; progressMax: $max; "
        )
    }

    /**
     * After this, rewardAnimator stays null, and pause, resumeReward and startRewardFlow no longer
     * move any animator. Only resetRewardAnimator, which is called from init, creates a new one.
     */
    fun releaseReward() {
        rewardAnimator?.stop()
        rewardAnimator = null
        RunUtils.removeCallbacks(pauseProgressTask)
    }

    /**
     * Copies this view's visibility onto the bound root, sets the action label from the login
     * state, and sends the "1" request unless one is already pending.
     */
    fun showReward() {
        val clickShowTemp = isVisible
        binding.root.isVisible = clickShowTemp
        if (requestTaskStatus) return
        requestTaskStatus = true
        binding.tvAction.text = if (UserManager.isLoggedIn()) "换现金" else "登录领取"

        val observable = ApiService.getRequestService().dramaCircleComplete("1")
        observable.subscribeResultV5(success = { handleClaimResult(this, it) },
            finish = { handleTaskConfigComplete(this) })
    }

    /**
     * Restarts the current animator. After releaseReward there is none, so this does nothing.
     */
    fun resumeReward() {
        startReward()
    }

    fun isVideoPlaying(): Boolean {
        return videoPlaying
    }

    /**
     * Applies the same login-based label as showReward, without sending a request.
     */
    fun updateButtonText() {
        binding.tvAction.text = if (UserManager.isLoggedIn()) "换现金" else "登录领取"
    }

    fun setVideoPlaying(videoPlaying: Boolean) {
        this.videoPlaying = videoPlaying
    }

    /**
     * Internal callback. A click opens TaskCenterFragment with show_close_view set to true for a
     * logged-in user, and WXEntryActivity otherwise. Completion starts the next reward flow, and
     * onRequestDone clears requesting.
     */
    private val mListener by lazy {
        object : RewardCallback {
            override fun onClick() {
                val activity = ActivityLifecycleHelper.getTopActivity() ?: return
                if (UserManager.isLoggedIn()) {
                    val bundle = Bundle().apply { putBoolean("show_close_view", true) }
                    ContainerActivity.launch(activity, TaskCenterFragment::class.java, bundle)
                } else WXEntryActivity.startActivity(activity)
            }

            override fun onComplete() {
                startRewardFlow()
            }

            override fun onRequestDone() {
                requesting.set(false)
            }

        }
    }

    interface RewardCallback {
        fun onClick()
        fun onComplete()
        fun onRequestDone()
    }

    companion object {
        /**
         * Taps that NClick.isFastClick reports as too quick are dropped before the click handler
         * runs.
         */
        private fun onContentClick(view: FloatDramaFloatView, viewClick: View) {
            if (NClick.isFastClick(viewClick)) {
                return
            }
            view.mListener.onClick()
        }


        /**
         * Width and height are ignored. The view sits 12dp from the left and 122dp below the safe
         * area's top.
         */
        private fun computePosition(
            width: Int, height: Int, safeArea: Rect
        ): FloatWindowContainer.Position {
            val top = BasicResource.dp2px(122)
            return FloatWindowContainer.Position(
                BasicResource.dp2px(12), safeArea.top + top, false
            )
        }

        /**
         * A result without data leaves the view unchanged.
         */
        private fun handleClaimResult(view: FloatDramaFloatView, it: BasicResultV5<BonusComplete>) {
            if (it.data == null) {
                return
            }
            val complete = it.data as BonusComplete

            view.updateBonus(complete, true)
        }

        /**
         * The stored fraction is reset to 0 so a later createRewardAnimator starts from the
         * beginning rather than from an old pause point.
         */
        private fun onRewardFinished(view: FloatDramaFloatView) {
            view.setRewardTimePercent(0f)
            view.notifyComplete()
        }

        /**
         * Elapsed is cut to Int for the bar, and the duration argument is not used.
         */
        private fun onRewardProgress(view: FloatDramaFloatView, elapsed: Long, duration: Long) {
            view.binding.progressReward.progress = elapsed.toInt()
        }

        private fun handleTaskConfigComplete(view: FloatDramaFloatView) {
            YouthLogger.d("RewardScoreHomeView", "requestTaskConfigComplete")
            view.requestTaskStatus = false
        }

        private fun resetRequesting(view: FloatDramaFloatView) {
            view.requesting.set(false)
        }

        /**
         * Sets the animation view to its end, plays it, and rolls the ticker to the new total
         * score, or to "0" when there is none.
         */
        private fun showScoreAnimation(view: FloatDramaFloatView, it: BasicResultV5<BonusComplete>) {
            view.binding.rewardAnimView.setProgress(1f)
            view.binding.rewardAnimView.playAnimation()
            view.binding.tickerScore.animateText((it.data as BonusComplete?)?.total_score?.toString() ?: "0", true)
        }

        private fun notifyCompleteListener(view: FloatDramaFloatView) {
            view.mListener.onComplete()
        }

        /**
         * A missing speed_red type counts as "0". A type above 0, for example "2", opens the
         * dialog and skips the score animation. Otherwise a non-null total_score rewinds and
         * pauses the animation, then shows the score 1100 ms later. updateBonus always runs last
         * without the ticker animation, so null data hides the widget.
         */
        private fun handleDramaCircleResult(view: FloatDramaFloatView, it: BasicResultV5<BonusComplete>) {
            val data = it.data as BonusComplete?
            val type = data?.speed_red?.type ?: "0"
            val speedRedType = CtHelper.toInt(type)
            if (speedRedType > 0) {
                view.openSpeedRedDialog(data?.speed_red ?: null)
            } else if (data?.total_score.isNotNull()) {
                view.binding.rewardAnimView.setProgress(0f)
                view.binding.rewardAnimView.pauseAnimation()
                view.postDelayed({ showScoreAnimation(view, it) }, 1100)
            }
            view.updateBonus(data)
        }

        /**
         * Only the throwable's message is logged, not its stack trace.
         */
        private fun logError(throwable: Throwable) {
            YouthLogger.e("RewardScoreHomeView", "on error :: ${throwable.message}")
        }
    }

}
