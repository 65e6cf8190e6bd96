/*
 * Shows a floating card with a countdown toward a reading-time withdrawal reward, a badge for
 * subtasks awaiting claim, and a brief reward tip. bindTask stores a TaskCenterItem and calls
 * refreshTaskState, which tallies subtask statuses, restores elapsed seconds from SPUtils and
 * starts a RewardViewAnimator. Its update listener writes to the shared remainingSeconds and the
 * prompt, and its end listener calls reportUseTime, which posts the round time and asks the top
 * BaseMiddleActivity to reload the config. A lifecycle observer, registered on attach, resumes the
 * countdown only on qualifying pages and saves the elapsed seconds on pause. A global layout
 * listener moves the backdrop's anchor to the screen half the view sits in.
 */
package com.torbebex.reader.widget.window

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ObservableInt
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.torbebex.basic.BasicResource
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.mitabex.basic.model.TaskCenterItem
import com.torbebex.reader.module.BaseMiddleActivity
import com.torbebex.reader.module.home.HomeActivity
import com.torbebex.reader.module.home.child.drama.DramaDetailActivity
import com.torbebex.reader.module.listener.ListenerActivity
import com.torbebex.reader.module.reader.ReaderActivity
import com.torbebex.reader.module.weChart.WXEntryActivity
import com.calmeno.novel.task.reward.FloatWindowManager
import com.calmeno.novel.task.reward.impl.OnEndListener
import com.calmeno.novel.task.reward.impl.OnUpdateListener
import com.calmeno.novel.task.reward.impl.RewardViewAnimator
import com.calmeno.novel.ui.home.taskCenter.TaskCenterFragment
import com.calmeno.novel.window.impl.FloatWindowContainer
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.ext.startShakeAnimation
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.subscribeResultV5
import com.mitabex.basic.util.sp.SPUtils
import com.renrezo.base.helper.lifecycle.ActivityLifecycleHelper
import com.renrezo.base.utils.RichSpanString
import com.renrezo.base.utils.RichSpanned
import com.renrezo.base.utils.YouthLogger
import com.talrovan.reader.databinding.ViewFloatGlobalWithdrawWindowBinding
import kotlin.math.ceil
import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.user.UserManager

class FloatGlobalWithdrawWindowView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defAttrStyle: Int = 0
) : FrameLayout(
    context, attributeSet, defAttrStyle
) {
    private val tag = this.javaClass.simpleName

    companion object {
        /**
         * Shared by every instance: set on ON_RESUME from the owner's type and cleared on
         * ON_PAUSE.
         */
        var readerPageShown = false //阅读相关页面是否显示

        /**
         * Shared observable: each animator tick writes the seconds left in the round, and the end
         * listener sets it to 0.
         */
        val remainingSeconds = ObservableInt(0) //剩余时间
        /**
         * Sent with the report request as its type argument.
         */
        val currentType = 2
    }

    private val binding: ViewFloatGlobalWithdrawWindowBinding
    var statusCtrl: ReadWithdrawStausControl
        private set
    var currentRoundTotalTime = 0 //本轮组的总任务时间
    var currentRoundStayTime = 0 //本次停留时间
    /**
     * Starts at -1, so a claimable subtask at index 0 already counts as newer and triggers the
     * tip.
     */
    var lastShowRewardTipsIndex = 0 //最后一个可领取序号
    /**
     * Not reset between refreshes, so it keeps the last claimable index seen even after that
     * subtask changes status.
     */
    var lastStatus1Index = 0 // 最后一个状态为1的序号
    var status1Count = 0 // 当前组状态为1的数量

    var taskConfig: TaskCenterItem? = null
        private set

    // 当前组任务全部已完成
    var isAllComplete: Boolean = false

    // 用于标记全部已领取
    var isAllClaimed: Boolean = false

    // 用于标记领取动画的进行，动画展示完之后要重置状态
    var isShowRewardTipsTime: Boolean = false

    private var lifecycleObserver: LifecycleEventObserver? = null
    private var rewardAnimator: RewardViewAnimator? = null

    /**
     * Holds the backdrop's last screen position; the layout listener compares against it so layout
     * params change only when the backdrop actually moved.
     */
    private val backdropLocation = IntArray(2)
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val curLocationX = backdropLocation[0]
        val curLocationY = backdropLocation[1]
        binding.backdrop.getLocationOnScreen(backdropLocation)
        if (curLocationX != backdropLocation[0] || curLocationY != backdropLocation[1]) {
            try {
                // Compares the view's centre with half the parent width: with a parent 1080 wide
                // and a centre at 300, 300 < 540, so the backdrop is anchored to the start edge
                // with a 10dp margin. Any exception from the cast or the params is swallowed.
                if ((this@FloatGlobalWithdrawWindowView.left + this@FloatGlobalWithdrawWindowView.width / 2) < (this@FloatGlobalWithdrawWindowView.parent as ViewGroup).width / 2) {
                    val lp = binding.backdrop.layoutParams as ConstraintLayout.LayoutParams
                    lp.endToEnd = ConstraintLayout.LayoutParams.UNSET
                    lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    lp.marginStart = BasicResource.dpToPx(10)
                    binding.backdrop.layoutParams = lp
                } else {
                    val lp = binding.backdrop.layoutParams as ConstraintLayout.LayoutParams
                    lp.startToStart = ConstraintLayout.LayoutParams.UNSET
                    lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    lp.marginEnd = BasicResource.dpToPx(10)
                    binding.backdrop.layoutParams = lp
                }
            } catch (e: Throwable) {
                // ignored
            }
        }
    }

    init {
        binding = ViewFloatGlobalWithdrawWindowBinding.inflate(LayoutInflater.from(context), this, true)
        statusCtrl = ReadWithdrawStausControl()
        clipChildren = false
        clipToPadding = false
        // Sized wrap-content by 140dp for FloatWindowContainer and placed at x 0, 238dp below the
        // top of the safe area.
        layoutParams = FloatWindowContainer.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, BasicResource.dpToPx(140)
        ) { _, _, safeArea ->
            FloatWindowContainer.Position(
                0, safeArea.top + BasicResource.dpToPx(238), false
            )
        }
        // Logged-out users are sent to WXEntryActivity; logged-in users get TaskCenterFragment in
        // ContainerActivity with a close view requested.
        binding.backdrop.setDebouncedClickListener {
            if (!UserManager.isLoggedIn()) {
                ActivityLifecycleHelper.getTopActivity()?.let { WXEntryActivity.startActivity(it) }
            } else {
                val bundle = Bundle()
                bundle.putBoolean("show_close_view", true)
                ActivityLifecycleHelper.getTopActivity()?.let {
                    ContainerActivity.launch(
                        it, TaskCenterFragment::class.java, bundle
                    )
                }
            }
        }
        // Increments today's counter and flags the window closed for today through
        // FloatWindowManager; the view itself is not hidden here.
        binding.close.setDebouncedClickListener {
            val todayParams = CommonParamsUtil.getTodayParams()
            todayParams.value += 1
            FloatWindowManager.setCloseToday(true)
        }
        if (!UserManager.isLoggedIn()) {
            updateVisibilityByLogin()
        }
        // Both indexes start at -1 so the first claimable subtask, even at index 0, is newer than
        // any tip shown.
        lastStatus1Index = -1
        lastShowRewardTipsIndex = -1
    }

    /**
     * refreshTaskState returns early here while no task has been bound yet.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addGlobalLayoutListener()
        registerLifecycleObserver()
        refreshTaskState()
    }

    /**
     * The observer is removed through the view-tree lifecycle owner before detaching completes.
     */
    override fun onDetachedFromWindow() {
        removeLifecycleObserver()
        super.onDetachedFromWindow()
        removeGlobalLayoutListener()
    }

    /**
     * Persists only positive stay times, then stops a running animator so no more ticks change the
     * state.
     */
    private fun saveRoundStayTime() {
        if (currentRoundStayTime > 0) {
            SPUtils.getRemainingSeconds().value = currentRoundStayTime
        }
        rewardAnimator?.takeIf { it.isRunning }?.stop()
    }

    /**
     * Builds but does not start the animator; resumeRewardCountdown starts it. With a total of 600
     * and a stay of 120, playback runs from 120000 ms to 600000 ms.
     */
    private fun startRewardCountdown() {
        taskConfig ?: return
        if (currentRoundTotalTime <= 0) {
            return
        }
        rewardAnimator?.stop()
        val totalDuration = currentRoundTotalTime * 1000L
        val startPlayTime = currentRoundStayTime * 1000L
        val animator = RewardViewAnimator(startPlayTime, totalDuration)
        // Example tick: playtime 125500 and duration 600000 give a stay of 125 and 474 seconds
        // left, shown as "再看\n8分钟". While the reward tip shows, the text is left alone.
        animator.updateListener = OnUpdateListener { playtime, duration ->
            currentRoundStayTime = (playtime / 1000).toInt()
            remainingSeconds.set(((duration - playtime) / 1000).toInt())
            if (remainingSeconds.get() > -1 && !isShowRewardTipsTime) {
                if (remainingSeconds.get() == 0) {
                    binding.prompt.text = "奖励\n发放中"
                } else {
                    binding.prompt.text = "再看\n${formatCountdown(remainingSeconds.get())}"
                }
            }
        }
        // On completion the prompt shows distributing, the remaining time is zeroed and the round
        // time is reported.
        animator.endListener = OnEndListener {
            binding.prompt.text = "奖励\n发放中"
            remainingSeconds.set(0)
            reportUseTime()
        }
        rewardAnimator = animator
    }

    private fun removeLifecycleObserver() {
        lifecycleObserver?.let {
            this.findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(it)
        }
        lifecycleObserver = null
    }

    /**
     * At 300 seconds or more it rounds up to minutes (301 gives 6分钟); 1–299 stay as seconds; zero
     * or less gives 0秒.
     */
    private fun formatCountdown(seconds: Int): String {
        return if (seconds >= 5 * 60) {
            val minutes = ceil(seconds / 60f)
            "${minutes.toInt()}分钟"
        } else if (seconds <= 0) {
            "0秒"
        } else {
            "${seconds}秒"
        }
    }

    private fun refreshTaskView(fromEvent: Boolean = false) {
        refreshTaskState(fromEvent)
    }

    /**
     * Rebuilds the animator from the current stay time each call, so a resume continues from the
     * last saved or ticked second.
     */
    private fun resumeRewardCountdown() {
        startRewardCountdown()
        rewardAnimator?.start()
    }

    @SuppressLint("SetTextI18n")
    private fun updatePromptForStatus() {
        // Runs after the countdown text is set, so these status messages override it.
        if (isAllComplete && status1Count > 0) {
            binding.prompt.visibility = VISIBLE
            binding.prompt.text = "奖励\n待领取"
        } else if (isAllClaimed) {
            binding.prompt.visibility = VISIBLE
            binding.prompt.text = "明日\n再来"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updatePrompt() {
        updateStatus1Badge()
        // The countdown text shows while the remaining time is at least 0 and no reward tip is on
        // screen.
        if (remainingSeconds.get() > -1 && !isShowRewardTipsTime) {
            binding.prompt.visibility = VISIBLE
            binding.prompt.text = "再看\n${formatCountdown(remainingSeconds.get())}"
        } else {
            binding.prompt.visibility = GONE
        }
        updatePromptForStatus()
    }

    private fun updateStatus1Badge() {
        if (status1Count > 0) {
            binding.amountText.text = "${status1Count}笔"
            binding.amountText.visibility = VISIBLE
            // A positive count shows "N笔" with a shake; zero hides the badge and clears its
            // animation.
            binding.amountText.startShakeAnimation(BasicResource.dpToPx(17.6).toFloat())
        } else {
            binding.amountText.visibility = GONE
            binding.amountText.clearAnimation()
        }
    }

    /**
     * Only a BaseMiddleActivity on top gets a forced config reload; any other top activity gets no
     * refresh.
     */
    private fun refreshTaskCenterConfig() {
        val activity = ActivityUtils.getTopActivity()
        if (activity is BaseMiddleActivity) {
            activity.forceRefreshTaskCenterConfig()
        }
    }

    private fun registerLifecycleObserver() {
        // Clears any earlier observer first so reattaching never leaves two observers; with no
        // lifecycle owner none is added.
        removeLifecycleObserver()
        val lifecycleOwner = this.findViewTreeLifecycleOwner() ?: return
        lifecycleObserver = LifecycleEventObserver { _, event ->
            Log.e("caorx", "event = $event source=${lifecycleOwner.javaClass.simpleName}")
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    //当前页是否允许展示计时
                    readerPageShown = if (lifecycleOwner is ReaderActivity || lifecycleOwner is ListenerActivity || lifecycleOwner is DramaDetailActivity) {
                        true
                    } else if (lifecycleOwner is HomeActivity) {
                        lifecycleOwner.isTaskCenterVisible()
                    } else {
                        false
                    }
                    if (readerPageShown) {
                        resumeRewardCountdown()
                    }
                }

                // Leaving the page stops the countdown and stores the elapsed seconds.
                Lifecycle.Event.ON_PAUSE -> {
                    readerPageShown = false
                    saveRoundStayTime()
                }

                // On destroy, only HomeActivity saves the stay time again.
                Lifecycle.Event.ON_DESTROY -> {
                    if (lifecycleOwner is HomeActivity) {
                        saveRoundStayTime()
                    }
                }

                else -> {}
            }
        }
        // Adding an observer replays events up to the owner's current state, so a page that is
        // already resumed fires ON_RESUME at once.
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver!!)
    }

    /**
     * Clears only the counts rebuilt below; the stay time is kept and reloaded later.
     */
    private fun resetRoundState() {
        status1Count = 0
        currentRoundTotalTime = 0
    }

    @SuppressLint("SetTextI18n")
    fun updateVisibilityByLogin() {
        binding.amountText.visibility = GONE
        binding.prompt.visibility = GONE
        if (UserManager.isLoggedIn()) {
            binding.root.visibility = VISIBLE
            binding.titleText.text = "领现金"
        } else {
            binding.root.visibility = GONE
            binding.titleText.text = "登录赚钱"
        }
    }

    fun addGlobalLayoutListener() {
        viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    @SuppressLint("SetTextI18n")
    fun refreshTaskState(fromEvent: Boolean = false) {
        if (!UserManager.isLoggedIn()) {
            updateVisibilityByLogin()
            return
        }
        // Without subtasks the previous state and display are kept unchanged.
        if (taskConfig?.subTask.isNullOrEmpty()) {
            return
        }

        // Counts are rebuilt on every refresh, but lastStatus1Index is not reset. isAllClaimed is
        // recomputed here from the subtask statuses.
        resetRoundState()
        var incompleteCount = 0
        var lastScore: String? = "0"
        var claimedCount = 0
        // Status 0 is incomplete, 1 is claimable and 2 is claimed. For statuses [2,1,1,0]:
        // incomplete 1, status1Count 2, lastStatus1Index 2, claimed 1, so the round is neither all
        // complete nor all claimed.
        taskConfig?.subTask?.forEachIndexed { index, subTask ->
            if (subTask.status == 0) {
                incompleteCount++
            }
            if (subTask.status == 1) {
                status1Count++
                lastStatus1Index = index
                lastScore = subTask.score
            }
            if (subTask.status == 2) {
                claimedCount++
            }
        }
        isAllComplete = incompleteCount == 0
        isAllClaimed = claimedCount == taskConfig?.subTask?.size
        // Read before saveRoundStayTime stops the animator, so it reflects whether the countdown
        // was running.
        val wasCounting = rewardAnimator?.isRunning == true
        saveRoundStayTime()
        val subTask = taskConfig!!
        val nextTime = subTask.nextTime ?: 0
        // A nextTime of zero or less leaves the total at 0 from the reset, which keeps the
        // countdown from starting below.
        if (nextTime > 0) {
            currentRoundTotalTime = nextTime
            currentRoundStayTime = SPUtils.getRemainingSeconds().value
        }
        // Event-driven refreshes only redraw the prompt; they skip the reward tip and restart the
        // countdown only if it was running.
        if (fromEvent) {
            if (wasCounting && !isAllComplete && currentRoundTotalTime > 0) {
                resumeRewardCountdown()
            }
            updatePrompt()
            return
        }

        // The tip shows once for each newer claimable index and hides the prompt for 3 seconds.
        if (lastStatus1Index > lastShowRewardTipsIndex && !isShowRewardTipsTime) {
            lastShowRewardTipsIndex = lastStatus1Index
            isShowRewardTipsTime = true
            binding.rewardInfoContainer.visibility = View.VISIBLE
            binding.prompt.visibility = View.GONE
            binding.titleText.text = "待领取"
            val string = RichSpanString()
            string.appendSpanned(
                RichSpanned("最高得\n").setAbsoluteSize(BasicResource.spToPx(12))
            )
            string.appendSpanned(
                RichSpanned(
                    (taskConfig?.claimedRewardScore?.takeIf { it.toInt() > 0 } ?: lastScore.toString()).toString()
                ).setAbsoluteSize(BasicResource.spToPx(12))
            )
            string.appendSpanned(
                RichSpanned("元").setAbsoluteSize(BasicResource.spToPx(12))
            )
            binding.noticeText.text = string
            updateStatus1Badge()
            // After 3000 ms the tip closes, the title returns to 领现金 and the prompt is redrawn.
            postDelayed({
                isShowRewardTipsTime = false
                binding.rewardInfoContainer.visibility = View.GONE
                binding.prompt.visibility = View.VISIBLE
                binding.titleText.text = "领现金"
                updatePrompt()
            }, 3000)
        }

        // Unlike the event path, this starts the countdown whenever the round is incomplete,
        // whether it was running or not and regardless of readerPageShown.
        if (!isAllComplete && currentRoundTotalTime > 0) {
            resumeRewardCountdown()
        }

        // While the tip is showing, the prompt redraw waits for the delayed block.
        if (!isShowRewardTipsTime) {
            updatePrompt()
        }
    }

    fun reportUseTime() {
        YouthLogger.log(tag, "reportUseTime stayTime=${currentRoundStayTime} currentType=${currentType}")
        // Reports only once the stay reaches the total; for example a total of 600 and a stay of
        // 600 sends (600, 2). Success zeroes the stay in memory and in SPUtils, then requests a
        // config reload.
        if (currentRoundStayTime >= currentRoundTotalTime) {
            saveRoundStayTime()
            statusCtrl.setLoading(true)
            ApiService.getRequestService().readWithdrawReport(currentRoundTotalTime, currentType).subscribeResultV5(
                successBlock = {
                    currentRoundStayTime = 0
                    SPUtils.getRemainingSeconds().value = 0
                    refreshTaskCenterConfig()
                }, completeBlock = {
                    statusCtrl.setLoading(false)
                })
        }
    }

    fun bindTask(task: TaskCenterItem, fromEvent: Boolean = false) {
        YouthLogger.log(tag, "  currentType=${currentType}")
        // The root is shown before the refresh, which hides it again for a logged-out user.
        binding.root.visibility = View.VISIBLE
        taskConfig = task
        refreshTaskView(fromEvent)
    }

    fun removeGlobalLayoutListener() {
        viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }
}
