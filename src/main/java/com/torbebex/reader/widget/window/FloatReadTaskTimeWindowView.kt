/*
 * Shows a floating reading-reward widget: a login prompt, or progress toward a TaskCenterItem
 * built from a stored read-time value. The init block sets the float-window placement and click
 * handling, then picks the login or start look. bindTask stores the task and calls refreshStatus,
 * or defers that call until the view is attached. refreshStatus picks the finish or in-progress
 * look from the subtask statuses, and startTicker and stopTicker drive the circular progress
 * through youthTicker. A global-layout listener, added on attach and removed on detach, pins the
 * backdrop to the screen side the window sits on.
 */
package com.torbebex.reader.widget.window

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ActivityUtils
import com.torbebex.basic.BasicResource
import com.torbebex.basic.utils.CommonMethodUtil
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.module.reader.ReaderActivity
import com.torbebex.reader.module.weChart.WXEntryActivity
import com.torbebex.reader.widget.CircleProgressView
import com.calmeno.novel.task.reward.FloatWindowManager
import com.calmeno.novel.task.reward.impl.YouthTicker
import com.calmeno.novel.ui.home.taskCenter.TaskCenterFragment
import com.calmeno.novel.window.impl.FloatWindowContainer
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.TaskCenterItem
import com.renrezo.base.helper.lifecycle.ActivityLifecycleHelper
import com.talrovan.reader.databinding.ViewFloatReadTaskTimeWindowBinding

import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.user.UserManager

class FloatReadTaskTimeWindowView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defAttrStyle: Int = 0
) : FrameLayout(context, attributeSet, defAttrStyle) {

    val statusLogin = "Login"
    val statusStart = "Start"
    val statusAfoot = "Afoot"
    val statusFinish = "Finish"

    /**
     * Inflated with attachToRoot true, so the layout becomes this FrameLayout's child and
     * binding.root is the click target for the whole widget.
     */
    private val binding = ViewFloatReadTaskTimeWindowBinding.inflate(LayoutInflater.from(context), this, true)

    // 保存上一次的位置
    private val lasLoc = IntArray(2)
    /**
     * Null until bindTask runs; every read of taskCheckInterval falls back to 15 while the task or
     * its interval is null.
     */
    private var task: TaskCenterItem? = null

    // 初始化状态
    private var currentStatus: String = statusLogin
    private var circleProgress: Int = 0

    /**
     * Each tick adds a share of the ring equal to the tick value over progressDuration, rounded
     * and at least 1, so progress always moves. For example, a tick value of 1500 with a 15-second
     * interval adds a tenth of animationDuration. Once the ring reaches animationDuration, the
     * ticker text is shown and the ring restarts at 0.
     */
    private val youthTicker = YouthTicker {
        if (binding.progressView.currentProgress >= CircleProgressView.animationDuration) {
            binding.timeTicker.visibility = VISIBLE
            binding.progressView.updateProgress(0)
        } else {
            val increment =
                CommonMethodUtil.roundToInt(it / progressDuration * CircleProgressView.animationDuration)
            binding.progressView.updateProgress(binding.progressView.currentProgress + increment.coerceAtLeast(1))
        }
    }


    init {
        visibility = VISIBLE
        clipChildren = false
        clipToPadding = false

        // Wrapped width and a fixed 104dp height; the position callback ignores w and h and places
        // the window at x 0, 120dp below safeRect.top.
        layoutParams = FloatWindowContainer.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            BasicResource.dpToPx(104),
        ) { w, h, safeRect ->
            val y = safeRect.top + BasicResource.dpToPx(120)

            FloatWindowContainer.Position(0, y, false)
        }
        // Logged-out users go to WXEntryActivity and others to TaskCenterFragment in a container
        // with its close view enabled; nothing happens when no top activity is found.
        binding.root.setDebouncedClickListener {
            ActivityLifecycleHelper.getTopActivity()?.let { top ->
                if (!UserManager.isLoggedIn()) {
                    WXEntryActivity.startActivity(top)
                } else {
                    ContainerActivity.start(top, TaskCenterFragment::class.java, Bundle().apply {
                        putBoolean(
                            "show_close_view", true
                        )
                    })
                }
            }
        }

        // 初始化显示逻辑

        if (!UserManager.isLoggedIn()) {
            // Checked once at construction; a later login changes the look only through
            // refreshStatus.
            currentStatus = statusLogin
            showLoginState()
        } else {
            currentStatus = statusStart
            showStartState()
        }
        bindCloseClick()
    }

    private fun showLoginState() {
        // 登录领取状态
        binding.progressView.visibility = GONE
        binding.animationView.setImageAssetsFolder("float/read_time/shake/images")
        binding.animationView.setAnimation("float/read_time/shake/data.json")
        binding.animationView.playAnimation()
        binding.animationView.visibility = VISIBLE
        binding.timeTicker.visibility = INVISIBLE
        binding.rewardText.visibility = GONE
        binding.titleText.text = "登录领取"
    }

    /**
     * circleProgress is the stored read time over the check interval, scaled to animationDuration.
     * For example, 5 with the default 15 gives one third of animationDuration, truncated by toInt.
     */
    private fun showStartState() {
        // 开始状态
        circleProgress =
            (CommonParamsUtil.readTimeParam().get() * 1.0f / (task?.taskCheckInterval ?: 15) * CircleProgressView.animationDuration).toInt()
        binding.progressView.updateProgress(circleProgress)
        binding.progressView.visibility = VISIBLE
        binding.animationView.setImageAssetsFolder("float/read_time/fall/images")
        binding.animationView.setAnimation("float/read_time/fall/data.json")
        // Rewound to frame zero and paused, so the start look shows a still first frame instead of
        // playing.
        binding.animationView.setProgress(0f)
        binding.animationView.pauseAnimation()
        binding.animationView.visibility = VISIBLE
        binding.rewardText.text = "去赚钱"
        binding.rewardText.visibility = VISIBLE
        binding.timeTicker.visibility = GONE
        binding.titleText.text = "换现金"
    }

    fun bindCloseClick() {
        binding.close.setDebouncedClickListener {
            // Counts each user close in a CommonParamsUtil counter before dismissing, then marks
            // the dismissal as user-made and lets a top ReaderActivity refresh its book task info.
            val closeCount = CommonParamsUtil.closeFloatWindowCount()
            closeCount.set(closeCount.get() + 1)
            FloatWindowManager.dismiss()
            FloatWindowManager.setClosedByUser(true)
            (ActivityUtils.getTopActivity() as? ReaderActivity)?.refreshBookTaskInfo()
        }
    }

    /**
     * The task is stored even while detached; refreshStatus then waits for onAttachedToWindow,
     * which runs it without animation.
     */
    fun bindTask(taskCenterItem: TaskCenterItem, withAnimation: Boolean = false) {
        task = taskCenterItem
        if (!isAttachedToWindow) {
            pendingUpdate = true
            return
        }
        refreshStatus(withAnimation)
    }

    /**
     * Interval in milliseconds; the default 15 gives 15000f.
     */
    private val progressDuration: Float
        get() = (task?.taskCheckInterval ?: 15) * 1000f

    // 状态标记：0-初始 1-计时 2-静止
    private var state = 0
    /**
     * Set only by bindTask while detached and cleared by the next attach, so several detached
     * binds lead to one refresh using the latest task.
     */
    private var pendingUpdate = false

    /**
     * Does nothing while detached or already running; state 1 keeps youthTicker from being started
     * twice. The ring first jumps to the stored read-time share, but only when that share is
     * positive, so a zero value keeps the current progress.
     */
    fun startTicker() {
        if (!isAttachedToWindow) return
        if (state == 1) return
        state = 1

        circleProgress =
            (CommonParamsUtil.readTimeParam().get() * 1.0f / (task?.taskCheckInterval ?: 15) * CircleProgressView.animationDuration).toInt()
        if (circleProgress > 0) {
            binding.progressView.updateProgress(circleProgress)
        }
        youthTicker.start()
    }


    /**
     * Uses the same guard with state 2; a call from the initial state 0 also stops the ticker and
     * blocks a repeated stop.
     */
    fun stopTicker() {
        if (!isAttachedToWindow) return
        if (state == 2) return
        state = 2
        youthTicker.stop()
    }

    /**
     * Runs on every global layout but returns early when the backdrop's screen position has not
     * changed since the last pass; lasLoc holds that previous position. Otherwise it compares the
     * window's horizontal center with half the parent width and anchors the backdrop 12dp in from
     * the nearer side. Errors, such as a parent that is not a ViewGroup, are caught and printed.
     */
    private val lis = ViewTreeObserver.OnGlobalLayoutListener {
        try {
            // 获取当前位置
            val lastX = lasLoc[0]
            val lastY = lasLoc[1]
            binding.backdrop.getLocationOnScreen(lasLoc)
            if (lastX == lasLoc[0] && lastY == lasLoc[1]) return@OnGlobalLayoutListener

            val center = left + width / 2

            if (center < (parent as ViewGroup).width / 2) {
                // 左侧浮窗
                binding.backdrop.let {
                    val lp = it.layoutParams as ConstraintLayout.LayoutParams
                    // Clearing the opposite constraint matters: with both constraints set, the
                    // backdrop would be centered between them. The 0 on the next line is
                    // ConstraintLayout's parent id.
                    lp.endToEnd = ConstraintLayout.LayoutParams.UNSET
                    lp.startToStart = 0
                    lp.marginStart = BasicResource.dpToPxInt(12)
                    it.layoutParams = lp
                }
            } else {
                // 右侧浮窗
                binding.backdrop.let {
                    val lp = it.layoutParams as ConstraintLayout.LayoutParams
                    lp.startToStart = ConstraintLayout.LayoutParams.UNSET
                    lp.endToEnd = 0
                    lp.marginEnd = BasicResource.dpToPxInt(12)
                    it.layoutParams = lp
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Called on attach and undone on detach, so the listener is only registered while the view is
     * in a window.
     */
    fun registerLayoutListener() {
        viewTreeObserver?.addOnGlobalLayoutListener(lis)
    }

    fun unregisterLayoutListener() {
        viewTreeObserver?.removeOnGlobalLayoutListener(lis)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerLayoutListener()
        if (pendingUpdate) {
            pendingUpdate = false
            refreshStatus()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterLayoutListener()
    }

    @SuppressLint("SetTextI18n")
    fun refreshStatus(withAnimation: Boolean = false) {

        // While logged out, only the title and status change; the login animation from
        // showLoginState is not restarted here.
        binding.titleText.text = if (UserManager.isLoggedIn()) "换现金" else "登录领取"
        if (!UserManager.isLoggedIn()) {
            currentStatus = statusLogin
            return
        }

        val subTasks = task?.subTask
        // Without a task or subtasks, the current look stays and visibility is left untouched.
        if (subTasks.isNullOrEmpty()) {
            return
        }

        visibility = VISIBLE
        var finishSize = 0
        // 判断状态
        task?.subTask?.let {
            // A subtask counts as finished when its status is null or anything other than 0. For
            // example, statuses 1, null and 0 give a finishSize of 2 out of 3, so the in-progress
            // look is chosen.
            for (item in it) {
                if (item?.status != null) {
                    item.status?.toInt()
                }
                if (item?.status == null || item.status != 0) {
                    finishSize += 1
                }
            }


            if (finishSize == it.size) {
                currentStatus = statusFinish
                showFinishState()
            } else {
                currentStatus = statusAfoot
                showRewardState(withAnimation)
            }
        }
    }

    /**
     * Only hides the progress and ticker and freezes the animation at its first frame; the texts
     * keep whatever the previous state set.
     */
    fun showFinishState() {
        // 完成状态
        binding.progressView.visibility = GONE
        binding.timeTicker.visibility = GONE
        binding.animationView.setMinFrame(0)
        binding.animationView.setProgress(0f)
        binding.animationView.pauseAnimation()
        binding.animationView.visibility = VISIBLE
    }

    /**
     * Rewinds the animation to frame 0 each time it ends, so its last frame is not left on screen.
     */
    private val resetAnimatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            binding.animationView.setMinFrame(0)
            binding.animationView.setProgress(0f)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showRewardState(withAnimation: Boolean = false) {
        // 阅读领奖励
        circleProgress =
            (CommonParamsUtil.readTimeParam().get() * 1.0f / (task?.taskCheckInterval ?: 15) * CircleProgressView.animationDuration).toInt()

        binding.progressView.updateProgress(circleProgress)
        binding.progressView.visibility = VISIBLE
        binding.animationView.setImageAssetsFolder("float/read_time/fall/images")
        binding.animationView.setAnimation("float/read_time/fall/data.json")
        binding.animationView.setMinFrame(0)
        binding.animationView.setProgress(0f)
        binding.animationView.playAnimation()
        binding.animationView.visibility = VISIBLE
        // Removing before adding keeps a single registration, even though this runs on every
        // refresh.
        binding.animationView.removeAnimatorListener(resetAnimatorListener)
        binding.animationView.addAnimatorListener(resetAnimatorListener)
        // A missing or non-positive claimed score shows the earn prompt; otherwise timeTicker
        // shows the score in its place.
        if ((task?.claimedRewardScore ?: 0) <= 0) {
            binding.rewardText.text = "去赚钱"
            binding.rewardText.visibility = VISIBLE
            binding.timeTicker.visibility = GONE
        } else {
            binding.rewardText.visibility = GONE
            binding.timeTicker.text = "${task?.claimedRewardScore ?: 0}"
            binding.timeTicker.visibility = VISIBLE
        }
    }
}
