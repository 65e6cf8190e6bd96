/*
 * Shows a floating widget that tracks progress toward a timed task check and switches between
 * login, start, in-progress and finished looks based on login state and the task's subtask
 * statuses. Callers pass a task to bindTask, and if the view is not attached yet the refresh waits
 * in pendingRefresh until onAttachedToWindow. resumeAnimation and pauseAnimation share one
 * progressAnimator that fills the bar from the seconds already counted up to 10000, and when it
 * ends it sets animationFinished. A global layout listener is added on attach and removed on
 * detach, and it moves the backdrop toward whichever half of the parent the view sits in.
 */
package com.torbebex.reader.widget.window

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.torbebex.basic.BasicResource
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.module.weChart.WXEntryActivity
import com.calmeno.novel.task.reward.FloatWindowManager
import com.calmeno.novel.ui.home.taskCenter.TaskCenterFragment
import com.calmeno.novel.window.impl.FloatWindowContainer
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.TaskCenterItem
import com.renrezo.base.helper.lifecycle.ActivityLifecycleHelper
import com.talrovan.reader.databinding.ViewFloatTaskTimeWindowBinding

import kotlin.jvm.JvmOverloads

import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.user.UserManager

class FloatTaskTimeWindowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become direct children of this
     * FrameLayout.
     */
    private val binding = ViewFloatTaskTimeWindowBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Only "Listener" and "Reader" are compared. Progress uses read seconds for anything but
     * "Listener", and closing treats anything but "Reader" as the listener window.
     */
    internal var fromType = "Listener"

    private var taskItem: TaskCenterItem? = null

    /**
     * Progress on a 0..10000 scale, for example 5 counted seconds of a 15-second interval gives 5
     * * 10000 / 15 = 3333.
     */
    private var startProgress = 0
    /**
     * Milliseconds left, for example an interval of 15 with 5 counted seconds and the minus-one
     * step gives (15 - 5 - 1) * 1000 = 9000.
     */
    private var animDuration = 0

    private var progressAnimator: ValueAnimator? = null

    /**
     * Reused buffer for the backdrop's on-screen x and y, compared across layout passes.
     */
    private val screenLocation = IntArray(2)

    /**
     * Never reset here, so once the animator has ended, refreshState keeps choosing the
     * in-progress look even when no subtask has moved.
     */
    private var animationFinished = false

    /**
     * Set when bindTask runs before attach, and consumed once in onAttachedToWindow.
     */
    private var pendingRefresh = false

    /**
     * Kept as a field so that the same instance can be removed in onDetachedFromWindow.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        adjustBackdropSide()
    }

    val statusLogin = "Login"
    val statusStart = "Start"
    val statusAfoot = "Afoot"
    val statusFinish = "Finish"
    /**
     * resumeAnimation reads this to skip the login and finished states.
     */
    private var currentStatus = statusLogin


    /**
     * At construction taskItem is still null, so showStartUi falls back to a 15-second interval.
     */
    init {
        visibility = VISIBLE
        clipChildren = false
        clipToPadding = false
        // The container calls this lambda with the screen size and safe area to place the window.
        layoutParams = FloatWindowContainer.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            BasicResource.dpToPx(104)
        ) { screenWidth, screenHeight, safeArea ->
            createPosition(screenWidth, screenHeight, safeArea)
        }
        binding.root.setDebouncedClickListener {
            openTaskCenter(it)
        }
        if (!UserManager.isLoggedIn()) {
            currentStatus = statusLogin
            showLoginState()
        } else {
            currentStatus = statusStart
            showStartUi()
        }
        bindCloseClick()
    }

    /**
     * Computes the same values as updateProgress but leaves the animation paused at frame 0 and
     * starts no progress animator.
     */
    private fun showStartUi() {
        if (fromType == "Listener") {
            animDuration =
                ((taskItem?.taskCheckInterval ?: 15) - CommonParamsUtil.listenProgressSeconds().get() - 1) * 1000
            startProgress =
                (CommonParamsUtil.listenProgressSeconds().get() * 10000.0f / (taskItem?.taskCheckInterval
                    ?: 15)).toInt()
        } else {
            animDuration =
                ((taskItem?.taskCheckInterval ?: 15) - CommonParamsUtil.readProgressSeconds().get() - 1) * 1000
            startProgress =
                (CommonParamsUtil.readProgressSeconds().get() * 10000.0f / (taskItem?.taskCheckInterval
                    ?: 15)).toInt()
        }

        binding.progressView.updateProgress(startProgress)
        binding.progressView.isVisible = true

        binding.animationView.setImageAssetsFolder("float/read_time/fall/images")
        binding.animationView.setAnimation("float/read_time/fall/data.json")
        binding.animationView.setProgress(0f)
        binding.animationView.pauseAnimation()
        binding.animationView.isVisible = true

        binding.timeText.text = "去赚钱"
        binding.timeText.isVisible = true
        binding.timeTicker.isVisible = false
        binding.titleText.text = "换现金"
    }

    @SuppressLint("SetTextI18n")
    private fun updateProgress(isAnimation: Boolean = false) {

        if (fromType == "Listener") {
            animDuration =
                ((taskItem?.taskCheckInterval ?: 15) - CommonParamsUtil.listenProgressSeconds().get() - (if (isAnimation) 0 else 1)) * 1000
            startProgress =
                (CommonParamsUtil.listenProgressSeconds().get() * 10000.0f / (taskItem?.taskCheckInterval
                    ?: 15)).toInt()
        } else {
            animDuration =
                ((taskItem?.taskCheckInterval ?: 15) - CommonParamsUtil.readProgressSeconds().get() - (if (isAnimation) 0 else 1)) * 1000
            startProgress =
                (CommonParamsUtil.readProgressSeconds().get() * 10000.0f / (taskItem?.taskCheckInterval
                    ?: 15)).toInt()
        }

        binding.progressView.updateProgress(startProgress)
        binding.progressView.isVisible = true

        // Runs before the animation view setup and uses the animDuration and startProgress just
        // computed.
        if (isAnimation) startProgressAnimation()

        binding.animationView.setImageAssetsFolder("float/read_time/fall/images")
        binding.animationView.setAnimation("float/read_time/fall/data.json")
        binding.animationView.setProgress(0f)
        binding.animationView.playAnimation()
        binding.animationView.isVisible = true


        // A missing or zero claimedRewardScore shows the label, and a positive score shows the
        // number in the ticker instead.
        if ((taskItem?.claimedRewardScore ?: 0) <= 0) {
            binding.timeText.text = "去赚钱"
            binding.timeText.isVisible =  true
            binding.timeTicker.isVisible = false
        } else {
            binding.timeText.isVisible = false
            binding.timeTicker.setText((taskItem?.claimedRewardScore ?: 0).toString())
            binding.timeTicker.isVisible = true
        }
        binding.titleText.text = "换现金"
    }

    /**
     * Leaves progressAnimator untouched, so an animator that is already running keeps updating the
     * hidden bar.
     */
    private fun showLoginState() {
        binding.progressView.isVisible = false
        binding.animationView.setImageAssetsFolder("float/read_time/shake/images")
        binding.animationView.setAnimation("float/read_time/shake/data.json")
        binding.animationView.playAnimation()
        binding.animationView.isVisible = true

        binding.timeText.isVisible = false
        binding.timeTicker.isVisible = false
        binding.titleText.text = "登录领取"
    }

    /**
     * Loads the shake animation but holds it paused at frame 0.
     */
    fun showFinishState() {
        binding.progressView.isVisible = false
        binding.timeText.isVisible = false
        binding.timeTicker.isVisible = false

        binding.animationView.setImageAssetsFolder("float/read_time/shake/images")
        binding.animationView.setAnimation("float/read_time/shake/data.json")
        binding.animationView.setProgress(0f)
        binding.animationView.pauseAnimation()
        binding.animationView.isVisible = true
        binding.titleText.text = "换现金"
    }

    fun bindCloseClick() {
        // fromType is read at click time. The matching close counter is incremented, that window
        // is removed, and the closed-by-user flag is set.
        binding.close.setDebouncedClickListener {
            if (fromType == "Reader") {
                val readerCloseTimes = CommonParamsUtil.readerWindowCloseTimes()
                readerCloseTimes.set(readerCloseTimes.get() + 1)
                FloatWindowManager.removeReaderWindow()
                FloatWindowManager.setClosedByUser(true)
            } else {
                val listenerCloseTimes = CommonParamsUtil.listenerWindowCloseTimes()
                listenerCloseTimes.set(listenerCloseTimes.get() + 1)
                FloatWindowManager.removeListenerWindow()
                FloatWindowManager.setClosedByUser(true)
            }
        }
    }

    /**
     * Applies the task at once when attached, otherwise defers the refresh.
     */
    fun bindTask(item: TaskCenterItem, isListenerStart: Boolean = false) {
        taskItem = item
        if (isAttachedToWindow) {
            refreshState(isListenerStart)
        } else {
            pendingRefresh = true
        }
    }

    /**
     * Order matters here: a paused animator is resumed, a started one is left alone, and only
     * otherwise is a new one created from startProgress.
     */
    fun resumeAnimation() {
        if (!isAttachedToWindow) return
        if (currentStatus == statusFinish || currentStatus == statusLogin) {
            return
        }

        if (progressAnimator?.isPaused == true) {
            progressAnimator?.resume()
            return
        }

        if (progressAnimator?.isStarted == true) {
            return
        }

        startProgressAnimation()
    }

    fun pauseAnimation() {
        if (!isAttachedToWindow) return
        // A null animator gives null, which is not false, so nothing happens.
        if (progressAnimator?.isPaused == false) {
            progressAnimator?.pause()
        }
    }

    override fun onAttachedToWindow() {
        addLayoutListener()
        super.onAttachedToWindow()
        // The deferred refresh uses the default isListenerStart of false, so it never starts the
        // progress animation itself.
        if (pendingRefresh) {
            pendingRefresh = false
            refreshState()
        }
    }

    @SuppressLint("SetTextI18n")
    fun refreshState(isListenerStart: Boolean = false) {
        if (!UserManager.isLoggedIn()) {
            currentStatus = statusLogin
            showLoginState()
            return
        }

        // A null or empty subtask list returns before visibility or the UI are changed.
        if (taskItem?.subTask.isNullOrEmpty()) return
        isVisible = true

        taskItem?.let {
            var successCount = 0
            var counter = 0
            it.subTask?.forEach { subTask ->
                if (subTask.status == 1) {
                    successCount++
                }
                // Any nonzero status counts toward completion, not only status 1.
                if (subTask.status != 0) {
                    counter++
                }
            }

            if (counter == it.subTask?.size) {
                currentStatus = statusFinish
                showFinishState()
            } else if (animationFinished || successCount > 0 || counter > 0) {
                currentStatus = statusAfoot
                updateProgress(isListenerStart)
            } else {
                currentStatus = statusStart
                showStartUi()
            }
        }
    }


    fun startProgressAnimation() {
        if (!isAttachedToWindow) return
        // The old animator is cancelled before it is replaced, so two animators never write to
        // progressView together.
        progressAnimator?.cancel()
        progressAnimator = null
        progressAnimator = ValueAnimator.ofInt(startProgress, 10000).apply {
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {
                }

                override fun onAnimationEnd(animation: android.animation.Animator) {
                    if (!animationFinished) {
                        animationFinished = true
                    }
                }

                override fun onAnimationCancel(animation: android.animation.Animator) {
                }

                override fun onAnimationRepeat(animation: android.animation.Animator) {
                }
            })

            addUpdateListener { animator ->
                binding.progressView.updateProgress(animator.animatedValue as Int)
            }
            interpolator = LinearInterpolator()
            // The duration is shortened by 200 ms and kept at least 1 ms, for example 9000 becomes
            // 8800.
            duration = (animDuration - 200).coerceAtLeast(1).toLong()
            start()
        }
    }

    fun addLayoutListener() {
        viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    fun removeLayoutListener() {
        viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }

    /**
     * The method returns early when the backdrop has not moved. Without that check, assigning
     * layoutParams would request another layout and call it again without end. Any failure, such
     * as a parent that is not a ViewGroup, is caught and printed.
     */
    private fun adjustBackdropSide() {
        runCatching {
            // screenLocation still holds the backdrop position from the previous layout pass
            val previousX = screenLocation[0]
            val previousY = screenLocation[1]
            binding.backdrop.getLocationOnScreen(screenLocation)
            if (previousX == screenLocation[0] && previousY == screenLocation[1]) {
                return
            }
            // left is in parent coordinates, so the view's center is compared with half the
            // parent's width.
            val centerX = left + width / 2
            val parentView = parent as ViewGroup
            if (centerX < parentView.width / 2) {
                val params = binding.backdrop.layoutParams as ConstraintLayout.LayoutParams
                // In ConstraintLayout, -1 unsets a constraint and 0 is the parent id, so the
                // backdrop is pinned to the parent's start with a 12dp margin.
                params.endToEnd = -1
                params.startToStart = 0
                params.marginStart = BasicResource.dpToPxInt(12)
                binding.backdrop.layoutParams = params
            } else {
                val params = binding.backdrop.layoutParams as ConstraintLayout.LayoutParams
                // The mirror case pins the backdrop to the parent's end instead.
                params.startToStart = -1
                params.endToEnd = 0
                params.marginEnd = BasicResource.dpToPxInt(12)
                binding.backdrop.layoutParams = params
            }
        }.exceptionOrNull()?.printStackTrace()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeLayoutListener()
    }

    private companion object {
        /**
         * Ignores the screen size and places the window at x 0, 120dp below the top of the safe
         * area.
         */
        fun createPosition(
            screenWidth: Int,
            screenHeight: Int,
            safeArea: Rect
        ): FloatWindowContainer.Position {
            return FloatWindowContainer.Position(
                0,
                safeArea.top + BasicResource.dpToPx(120),
                false
            )
        }

        fun openTaskCenter(clickedView: View) {
            // Uses the top activity rather than this view's context and does nothing when there is
            // none. A logged-out user goes to WXEntryActivity, and otherwise the task center opens
            // with show_close_view set to true.
            val ctx = ActivityLifecycleHelper.getTopActivity() ?: return
            if (!UserManager.isLoggedIn()) {
                WXEntryActivity.startActivity(ctx)
            } else {
                ContainerActivity.start(ctx, TaskCenterFragment::class.java, Bundle().apply {
                    putBoolean("show_close_view", true)
                })
            }
        }
    }
}
