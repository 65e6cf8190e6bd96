/*
 * A floating reward widget: a FrameLayout that hosts an inflated layout with a reward animation, a
 * points ticker and a background strip whose width animates out to show a tip. Assigning
 * rewardScene resets the frame counters. For a NewTaskScene it also adds the inflated layout and
 * plays a one-shot completion animation, gated by NewTaskScene.pendingStatus. When that animation
 * ends, a YouthTicker starts and its steps advance currentFrame. currentFrame wraps around the
 * scene's duration(), raises the scene's progress on each lap and saves its ratio to the scene's
 * store at most once per second. A BonusComplete.CircleTip expands backgroundAnimator; the close
 * runnable collapses it, and moving on screen, attaching or detaching resets it.
 */
package com.calmeno.novel.task.reward.impl

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.text.style.DynamicDrawableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.Observable
import androidx.databinding.ObservableLong
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.BasicResource
import com.torbebex.basic.extensions.toMoneyText
import com.calmeno.novel.manager.NavHelper
import com.calmeno.novel.task.dialog.NewTaskToast2Dialog
import com.calmeno.novel.task.reward.FloatWindowManager
import com.calmeno.novel.window.impl.FloatWindowContainer
import com.mitabex.basic.ext.doOnAttached
import com.mitabex.basic.ext.formatCoin
import com.mitabex.basic.ext.isNotNullOrEmpty
import com.mitabex.basic.ext.isNullOrZero
import com.mitabex.basic.ext.isPositive
import com.mitabex.basic.ext.logD
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.BonusComplete
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.util.NClick
import com.mitabex.basic.util.RxStickyBus
import com.mitabex.basic.util.sp.SPUtils
import com.mitabex.basic.util.toJson
import com.renrezo.base.event.UserAccountChangeEvent
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.RichSpanString
import com.renrezo.base.utils.RichSpanned
import com.renrezo.base.utils.StringUtils
import com.renrezo.base.utils.YouthAppUtils
import com.talrovan.reader.R
import com.talrovan.reader.databinding.LayoutRewardViewForNewTaskBinding
import java.io.BufferedReader
import java.io.InputStreamReader
import net.ralterio.kit.app.core.sensors.bean.base.SensorElementClickParam
import net.ralterio.kit.utils.FontsUtils

/**
 * Sized 64dp square until a NewTaskScene swaps in its own layout params; playing that scene makes
 * the inflated layout this view's only child.
 */
class RewardViewV2 @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defAttrStyle: Int = 0
) : FrameLayout(context, attributeSet, defAttrStyle) {
    companion object {
        private const val TAG = "RewardViewV2"
    }

    /**
     * Set when backgroundAnimatorCloseRunnable has started a reverse, so a second close request
     * during that reverse is ignored; playTaskRewardAnimation clears it when it expands again.
     */
    private var needsReset: Boolean = false

    init {
        // No background and no clipping, so children such as the widening background strip can
        // draw past this view's bounds.
        setBackgroundResource(0)
        clipChildren = false
        clipToPadding = false
        layoutParams = ViewGroup.LayoutParams(BasicResource.dp2px(64), BasicResource.dp2px(64))
        setOnClickListener {

            // A click that NClick treats as a fast repeat is dropped; otherwise the scene is told
            // to cancel and end through FloatWindowManager.
            if (!NClick.isFastClick(this)) {
                rewardScene.onCancel(FloatWindowManager)
                rewardScene.notifyEnd(FloatWindowManager)
            }

        }
    }

    var rewardScene: RewardScene = RewardScene.Empty
        set(scene) {
            // Identity check: assigning the same scene object again neither stops the ticker nor
            // replays anything.
            if (field === scene) {
                return
            }
            logD("请求切换rewardScene  current:$field new:$scene")
            field = scene
            // Order: stop ticking, swap layout params, then reset the counters and, for a
            // NewTaskScene, run its completion animation. Restarting the ticker is left to
            // startTicker or to that animation's end listener.
            stopTicker()
            updateLayoutForScene(scene)
            applyScene(scene, true)
        }

    var targetRewardScene: RewardScene? = null

    /**
     * Entry point for tips: a null tip collapses the background strip, and a non-null tip
     * reconfigures the texts and expands it.
     */
    fun showCircleTip(circleTip: BonusComplete.CircleTip?) {
        playTaskRewardAnimation(circleTip)
    }

    /**
     * Both counters are seeded from the initial Empty scene and are reset by applyScene(scene,
     * true) whenever the scene changes.
     */
    private val totalFrames: ObservableLong = ObservableLong(rewardScene.duration())
    private val currentFrame: ObservableLong =
        object : ObservableLong(rewardScene.scaledDuration()) {
            private var lastSaveTimeInt: Long = 0
            // Every write goes through here, and a value past duration() is a completed lap.
            // Example with duration 100: at 98, a step of 5 gives 103, which stores 3, raises
            // progress by one and calls notifyStart. If canShow is true instead, the frame is held
            // at 99 until it turns false. If canTrigger is false, the write is dropped and the
            // frame stays put.
            override fun set(value: Long) {
                if (value > rewardScene.duration()) {
                    if (!rewardScene.canTrigger()) {
                        logD("达到上限,不再旋转  current:${rewardScene}")
                        return
                    }
                    if (rewardScene.canShow(FloatWindowManager)) {
                        logD("拦截: 发生阻塞  current:${rewardScene}")
                        super.set(rewardScene.duration() - 1)
                        return
                    }
                    super.set(value % rewardScene.duration())
                    rewardScene.setProgress(rewardScene.progress() + 1)
                    applyScene(rewardScene, false)
                    rewardScene.notifyStart(FloatWindowManager)
                } else {
                    super.set(value)
                }
                // persist the progress ratio at most once per second
                if (System.currentTimeMillis() - lastSaveTimeInt > 1000) {
                    // Example: frame 25 of duration 100 stores 0.25. The held and dropped cases
                    // above return before reaching this line, so they are never saved.
                    val ratio = get().toFloat() / rewardScene.duration()
                    rewardScene.getRatioStore().value = ratio
                    lastSaveTimeInt = System.currentTimeMillis()
                }
                // Runs after every stored write, so a NewTaskScene gets a playTickerAnimation call
                // on each tick; that call returns early unless pendingStatus is 2.
                applyScene(rewardScene, false)
            }
        }
    private val ticker: YouthTicker by lazy {
        // Each tick adds the step that YouthTicker passes in to currentFrame.
        YouthTicker { step -> onTickerTickInternal(step) }
    }

    private val screenLocation = IntArray(2)
    /**
     * Side the children were last anchored to; it is null until the first layout, so the first
     * pass always applies.
     */
    private var laidOutOnLeft: Boolean? = null
    /**
     * Registered on attach and removed on detach; it runs after every global layout of the
     * window's view tree.
     */
    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener by lazy {
        ViewTreeObserver.OnGlobalLayoutListener {
            updateLayoutPositions()
        }
    }

    /**
     * Reapplies the scene first, which rewinds the frame counters, then starts ticking. Returns
     * false without starting for a zero or negative delay, or when the scene can no longer
     * trigger; a null delay is passed to YouthTicker as is.
     */
    fun startTicker(delayMs: Long? = null): Boolean {
        applyScene(rewardScene, true)
        if (delayMs != null && delayMs <= 0) {
            return false
        }
        if (!rewardScene.canTrigger()) {
            return false
        }
        ticker.start(delayMs)
        return true
    }

    /**
     * Also rewinds the counters through applyScene(rewardScene, true), so currentFrame goes back
     * to the scene's scaledDuration().
     */
    fun stopTicker() {
        ticker.stop()
        applyScene(rewardScene, true)
    }

    private fun onTickerTickInternal(step: Int) {
        // Once the scene stops allowing triggers, the ticker shuts itself down on the next tick
        // instead of advancing.
        if (rewardScene.canTrigger()) {
            currentFrame.set(currentFrame.get() + step)
        } else {
            logD("Ticker: 发生阻塞  current:$rewardScene")
            stopTicker()
        }
    }

    /**
     * Dropped from the view's message queue when the lifecycle owner pauses (see
     * playDelayedTaskGuild).
     */
    private val refreshRunnable: java.lang.Runnable by lazy { java.lang.Runnable { refreshCurrentScene() } }

    override fun onAttachedToWindow() {
        viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        // Attaching snaps the background strip back to its collapsed start state.
        cancelBackgroundAnimation()
        super.onAttachedToWindow()
    }

    /**
     * Detaching does the same reset and unregisters the layout listener, which would otherwise
     * keep the view referenced from the old tree.
     */
    override fun onDetachedFromWindow() {
        cancelBackgroundAnimation()
        viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onDetachedFromWindow()
    }

    private fun refreshCurrentScene() {
        applyScene(rewardScene, true)
    }

    /**
     * Anchors the background, background image and title to the side of the parent the view sits on.
     */
    private fun updateLayoutPositions() {
        // screenLocation keeps the previous position between calls, so any move of the animation
        // view since the last layout collapses the background without animating.
        val lastX = screenLocation[0]
        val lastY = screenLocation[1]
        bindingForNewTask.animationView.getLocationOnScreen(screenLocation)
        if (lastX != screenLocation[0] || lastY != screenLocation[1]) {
            cancelBackgroundAnimation()
        }
        // The view counts as on the left when its horizontal centre lies in the left half of the
        // parent. Example: with a 1080px parent, left 100 and width 200, the centre is 200, which
        // is under 540, so the view is on the left.
        val isOnLeft = left + width / 2 < (parent as ViewGroup).width / 2
        // Setting layoutParams requests another layout and so another callback: only a change of side sets them.
        if (isOnLeft == laidOutOnLeft) return
        laidOutOnLeft = isOnLeft
        // On the left, the background and image pin to the parent's start and the title gets a
        // 50dp start margin; on the right, all three mirror to the end.
        bindingForNewTask.background.apply {
            val params = this.layoutParams as ConstraintLayout.LayoutParams
            params.startToStart =
                if (isOnLeft) ConstraintLayout.LayoutParams.PARENT_ID else ConstraintLayout.LayoutParams.UNSET
            params.endToEnd =
                if (!isOnLeft) ConstraintLayout.LayoutParams.PARENT_ID else ConstraintLayout.LayoutParams.UNSET
            this.layoutParams = params
        }
        bindingForNewTask.bgImage.apply {
            val params = this.layoutParams as ConstraintLayout.LayoutParams
            params.startToStart =
                if (isOnLeft) ConstraintLayout.LayoutParams.PARENT_ID else ConstraintLayout.LayoutParams.UNSET
            params.endToEnd =
                if (!isOnLeft) ConstraintLayout.LayoutParams.PARENT_ID else ConstraintLayout.LayoutParams.UNSET
            this.layoutParams = params
        }
        bindingForNewTask.title.apply {
            val params = this.layoutParams as ConstraintLayout.LayoutParams
            params.marginStart = if (isOnLeft) BasicResource.dp2px(50) else 0
            params.marginEnd = if (!isOnLeft) BasicResource.dp2px(50) else 0
            this.layoutParams = params
        }
    }

    /**
     * Only a NewTaskScene changes the layout params; Empty and any other scene keep the current
     * ones.
     */
    private fun updateLayoutForScene(scene: RewardScene) {
        when (scene) {
            is RewardScene.Empty -> {
                // no need to change layout
            }

            is RewardScene.NewTaskScene -> {
                // Wrap-content params that FloatWindowContainer places at x 0, 80dp below the top
                // of the safe area.
                layoutParams = newTaskLayoutParams
            }

            else -> {
            }
        }
    }

    private fun playDelayedTaskGuild(bonusComplete: BonusComplete?) {
        // Only a BonusComplete whose num is the string "3" gets the observer; null or any other
        // value returns at once.
        if (bonusComplete?.num != "3") {
            return
        }
        // Waits for attachment because the lifecycle owner is looked up from the view tree; with
        // no owner, nothing is registered. The observer removes itself on the first ON_PAUSE,
        // after dropping any pending refreshRunnable.
        doOnAttached {
            findViewTreeLifecycleOwner()?.let { owner ->
                owner.lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_PAUSE) {
                            removeCallbacks(refreshRunnable)
                            owner.lifecycle.removeObserver(this)
                        }
                    }
                })
            }
        }

    }


    /**
     * Inflated once, lazily and without attaching; playTickerAnimation adds its root as this
     * view's only child. The listeners below are registered a single time, together with the
     * inflation.
     */
    private val bindingForNewTask: LayoutRewardViewForNewTaskBinding by lazy {
        LayoutRewardViewForNewTaskBinding.inflate(LayoutInflater.from(context), this, false).apply {
            this.pointsTicker.setTypeface(FontsUtils.getNumberTypeface())
            totalFrames.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                }
            })
            currentFrame.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                }
            })

            // The ticker group shows only from animation frame 68 on. The first update at or past
            // that frame runs pendingTickerAction once, which writes the total into pointsTicker,
            // and then clears it.
            this.animationView.addAnimatorUpdateListener { valueAnimator ->
                tickerGroup.visibility =
                    if (this.animationView.frame >= 68) View.VISIBLE else View.GONE
                if (this.animationView.frame >= 68) {
                    pendingTickerAction?.run()
                    pendingTickerAction = null
                }
            }

            // Tapping the inflated layout records a click event and opens the task center, falling
            // back to the application context when there is no top activity.
            root.setDebouncedClickListener {
                SensorElementClickParam(
                    "home_page",
                    "new_user_task_withdrawal_reward_circle_window",
                    "新任务奖励圈悬浮窗"
                ).track()
                NavHelper.openTaskCenter(YouthAppUtils.getTopActivity() ?: BasicApplication.application)
            }
            // Live balance updates apply only in coin mode (boldText "金币"), never while the reward
            // animation runs, and only for a positive score.
            RxStickyBus.getInstance().subscribe(
                UserAccountChangeEvent::class.java
            ) {
                if (this.boldText.text != "金币") {
                    return@subscribe
                }
                if (this.animationView.isAnimating) {
                    return@subscribe
                }
                if (it.score > 0) {
                    val score = it.score.formatCoin().toString()
                    this.pointsTicker.setText(score)
                }
            }
        }
    }
    /**
     * Only the first line of the raw resource is read, so the animation JSON must sit on one line;
     * playTickerAnimation patches placeholders in it for each reward.
     */
    private val lotRewardReceiveNewTask: String by lazy {
        val reader = BufferedReader(InputStreamReader(context.resources.openRawResource(R.raw.nii7)))
        val line = reader.readLine()
        reader.close()
        line
    }
    private var pendingTickerAction: Runnable? = null
    /**
     * The value built here is widthValueAnimator: it expands the background's max width from 0 to
     * 300dp over 500ms, and reverse() collapses it.
     */
    private val backgroundAnimator: ValueAnimator by lazy {
        val dpValueAnimator: ValueAnimator
        dpValueAnimator = ValueAnimator.ofInt(0, BasicResource.dp2px(-15)).apply {
            duration = 150
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                val width = animator.animatedValue as Int
            }
        }
        val widthValueAnimator = ValueAnimator.ofInt(0, BasicResource.dp2px(300)).apply {
            duration = 500
            addUpdateListener { animator ->
                val width = animator.animatedValue as Int
                // The strip stays hidden until its width passes the animation view's. Example:
                // with a 180px animation view, widths from 0 to 180px keep it gone.
                bindingForNewTask.background.apply {
                    visibility =
                        if (width > bindingForNewTask.animationView.width) VISIBLE else GONE
                    val params = this.layoutParams as ConstraintLayout.LayoutParams
                    params.matchConstraintMaxWidth = width
                    layoutParams = params
                }
            }
        }

        widthValueAnimator
    }
    private var enabled = true

    private fun playTaskRewardAnimation(circleTip: BonusComplete.CircleTip?) {
        // With no tip, or with the inflated layout not yet added to this view, the background is
        // collapsed instead.
        if (circleTip == null) {
            backgroundAnimatorCloseRunnable.run()
            logD("playTaskRewardAnimation: circleTip is null")
            return
        }
        if (bindingForNewTask.root.parent == null) {
            backgroundAnimatorCloseRunnable.run()
            logD("playTaskRewardAnimation: parent is null")
            return
        }

        logD("playTaskRewardAnimation: ${circleTip.toJson()}")

        // Stops any running countdown and snaps the background back to zero, so each tip expands
        // from the start.
        bindingForNewTask.title.removeCallbacks(countDownTimer)
        backgroundAnimator.cancel()
        backgroundAnimator.currentPlayTime = 0
        // The type picks which of title, button and message show and where the guideline splits
        // them. "1" shows HTML in the message; "2" shows the HTML tip, or a cash total, in the
        // title next to the button; "3" shows a countdown; "4" shows an amount still to earn. Any
        // other type changes no views but still expands the strip.
        when (circleTip.type) {
            "1" -> {
                bindingForNewTask.title.visibility = VISIBLE
                bindingForNewTask.button.visibility = GONE
                bindingForNewTask.message.visibility = VISIBLE
                bindingForNewTask.guideline.apply {
                    val params = this.layoutParams as ConstraintLayout.LayoutParams
                    params.guidePercent = 0.42f
                    this.layoutParams = params
                }
                bindingForNewTask.title.text = ""
                bindingForNewTask.message.text = StringUtils.fromHtml(circleTip.text)
            }

            "2" -> {
                bindingForNewTask.title.visibility = VISIBLE
                bindingForNewTask.button.visibility = VISIBLE
                bindingForNewTask.message.visibility = GONE
                bindingForNewTask.guideline.apply {
                    val params = this.layoutParams as ConstraintLayout.LayoutParams
                    params.guidePercent = 0.42f
                    this.layoutParams = params
                }
                bindingForNewTask.message.text = ""
                bindingForNewTask.title.text =
                    RichSpanString.create {
                        if (circleTip.text.isNotNullOrEmpty()) {
                            this.append(StringUtils.fromHtml(circleTip.text))
                        } else {
                            this.append("我的现金")
                            // A null or zero total_red is written as 0, giving "我的现金" followed by
                            // "0元".
                            val totalRed = if (circleTip.total_red.isNullOrZero()) "0" else
                                circleTip.total_red.toString()
                            this.appendIndent(BasicResource.dp2px(2))
                            this.appendWith("${totalRed}元")
                            { appendGoldSpan() }
                        }
                    }
            }

            "3" -> {
                bindingForNewTask.title.visibility = VISIBLE
                bindingForNewTask.button.visibility = GONE
                bindingForNewTask.message.visibility = GONE
                bindingForNewTask.message.text = ""
                bindingForNewTask.guideline.apply {
                    val params = this.layoutParams as ConstraintLayout.LayoutParams
                    params.guidePercent = 0.43f
                    this.layoutParams = params
                }
                // Runs once now, then reposts itself on title every 100ms while time is left.
                countDownTimer.run()
            }

            "4" -> {
                bindingForNewTask.title.visibility = VISIBLE
                bindingForNewTask.button.visibility = GONE
                bindingForNewTask.message.visibility = GONE
                bindingForNewTask.guideline.apply {
                    val params = this.layoutParams as ConstraintLayout.LayoutParams
                    params.guidePercent = 0.47f
                    this.layoutParams = params
                }
                bindingForNewTask.message.text = ""
                bindingForNewTask.title.text =
                    RichSpanString.create {
                        appendWith("再赚") { appendSizedSpan() }
                        appendWith("${circleTip.need_red}元") { appendRedSpan() }
                        appendWith("满") { appendLargeSpan() }
                        appendIndent(BasicResource.dp2px(2))
                        appendBackground(
                            "${circleTip.total_red}元",
                            Color.WHITE,
                            BasicResource.dp2px(14).toFloat(),
                            Color.parseColor("#FF03BD59"),
                            BasicResource.dp2px(4).toFloat(),
                            RectF(
                                BasicResource.dp2px(4).toFloat(), 0f, BasicResource.dp2px(4).toFloat(), 0f
                            )
                        )
                    }

                if (!circleTip.total_red.isNullOrZero()) {
                    val needRed = circleTip.need_red.toMoneyText()
                    val totalRed = circleTip.total_red.toMoneyText()
                }
            }

            else -> {
            }
        }
        // Expansion starts for every type, and needsReset is cleared so the next close request can
        // reverse it.
        backgroundAnimator.start()
        needsReset = false
    }

    /**
     * Idle at the start: nothing to do. Finished, or stopped part way: play in reverse. Running
     * forward: reverse once. While a reverse started here is running, further calls do nothing
     * until playTaskRewardAnimation expands again.
     */
    private val backgroundAnimatorCloseRunnable: Runnable = object : Runnable {
        override fun run() {
            if (!backgroundAnimator.isRunning && backgroundAnimator.animatedFraction == 0f) {
                // 如果动画已经完成或未开始，直接返回
                return
            }

            if (!backgroundAnimator.isRunning && backgroundAnimator.animatedFraction != 0f) {
                needsReset = true
                backgroundAnimator.reverse()
                return
            }

            if (backgroundAnimator.isRunning && !needsReset) {
                needsReset = true
                backgroundAnimator.reverse()
                return
            }
        }
    }

    /**
     * setCurrentPlayTime(0) drives the update listener with width 0, which hides the background
     * and sets its max width to 0.
     */
    private fun cancelBackgroundAnimation() {
        backgroundAnimator.cancel()
        backgroundAnimator.currentPlayTime = 0
    }

    private val countDownTimer = object : Runnable {
        // Timestamp of the previous run, set first at construction; the gap until the next run,
        // however long, is taken off the stored countdown.
        private var lastTimeMillis = System.currentTimeMillis()

        override fun run() {
            val currentTimeMillis = System.currentTimeMillis()
            val diff = currentTimeMillis - lastTimeMillis
            lastTimeMillis = currentTimeMillis

            val countDown = SPUtils.withdrawCountDown()
            // The remaining time lives in SPUtils, so it persists across runs. Example: 3000ms
            // stored and 100ms since the last run leave 2900, shown as "2.9秒后可提".
            countDown.value = (countDown.value.toFloat() - diff).toLong()

            val left = SPUtils.withdrawCountDown().value.toDouble() / 1000.0

            // At exactly zero the title reads "0.0秒后可提" and reposting stops; only a negative value
            // switches to the cash label.
            if (left >= 0) {
                val scoreText = "%.1f".format(left.coerceAtLeast(0.0))
                bindingForNewTask.title.text = "${scoreText}秒后可提"
            } else {
                bindingForNewTask.title.text = "我的现金　"
            }

            // 继续定时切换
            if (left > 0) {
                bindingForNewTask.title.postDelayed(this, 100)
            }
        }
    }

    private val newTaskLayoutParams: FloatWindowContainer.LayoutParams by lazy {
        FloatWindowContainer.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ) { _, _, safeArea ->
            FloatWindowContainer.Position(
                0,
                safeArea.top + BasicResource.dp2px(80),
                false
            )
        }
    }


    /**
     * 播放任务完成动画
     */
    private fun playTickerAnimation(scene: RewardScene) {
        if (scene !is RewardScene.NewTaskScene) {
            return
        }
        // Makes the inflated layout the sole child, removing any other children.
        if (childCount != 1 || getChildAt(0) != bindingForNewTask.root) {
            removeAllViews()
            addView(bindingForNewTask.root)
        }

        // pendingStatus lives on the NewTaskScene companion, and 2 means a completion is waiting.
        // Setting 3 here stops the per-tick applyScene calls from replaying it; the animation's
        // end listener sets 0.
        if (RewardScene.NewTaskScene.pendingStatus == 2) {
            RewardScene.NewTaskScene.pendingStatus = 3
            playDelayedTaskGuild(scene.getBonusComplete())

            playTaskRewardAnimation(scene.getBonusComplete()?.circle_tip)
            handleToast(scene.getBonusComplete()?.toast)
            handleBrowseTask(scene.getBonusComplete()?.browse_task)
            scene.getBonusComplete()?.extra_reward?.let { extraReward ->
                YouthAppUtils.getTopActivity()?.let { activity ->
                    NewTaskToast2Dialog.showBonusDialog(activity, extraReward)
                }
            }
            // Cleared after use, so a later replay of the same BonusComplete does not show the tip
            // or toast again.
            scene.getBonusComplete()?.circle_tip = null
            scene.getBonusComplete()?.toast = null

            // Label priority: a positive cash amount gives the withdraw text; otherwise a positive
            // coin amount gives "换现金"; otherwise the label hides.
            if (scene.getRedText().isPositive()) {
                bindingForNewTask.label.apply {
                    visibility = VISIBLE
                    text = RichSpanString.create {
                        buildWithdrawText()
                    }
                }
            } else if (scene.getScoreText().isPositive()) {
                bindingForNewTask.label.apply {
                    visibility = VISIBLE
                    text = "换现金"
                }
            } else {
                bindingForNewTask.label.apply {
                    visibility = GONE
                    text = ""
                }
            }

            // The placeholder "+0.123456789w" in the animation JSON becomes the amount, and
            // "1234567890.w" and "元金币" are removed. The cash branch also swaps refId comp_0 for
            // comp_1, while this coin branch keeps it. The total reaches pointsTicker later,
            // through pendingTickerAction.
            if (scene.getScoreText().isPositive()) {
                bindingForNewTask.tickerGroup.visibility = GONE
                pendingTickerAction = Runnable {
                    bindingForNewTask.pointsTicker.setText(scene.getBonusComplete()?.formatTotalScore().toString())
                }
                bindingForNewTask.boldText.text = "金币"

                lotRewardReceiveNewTask.replace(
                    "\"refId\":\"comp_0\"",
                    "\"refId\":\"comp_0\"", ignoreCase = false
                ).replace(
                    "+0.123456789w",
                    "+${scene.getBonusComplete()?.formatScore()}", ignoreCase = false
                ).replace(
                    "1234567890.w",
                    "", ignoreCase = false
                ).replace(
                    "元金币",
                    "", ignoreCase = false
                ).let {
                    bindingForNewTask.animationView.setAnimationFromJson(it)
                }
            } else if (scene.getRedText().isPositive()) {
                bindingForNewTask.tickerGroup.visibility = GONE
                pendingTickerAction = Runnable {
                    bindingForNewTask.pointsTicker.setText(scene.getBonusComplete()?.total_red.toString())
                }
                bindingForNewTask.boldText.text = "元"

                lotRewardReceiveNewTask.replace(
                    "\"refId\":\"comp_0\"",
                    "\"refId\":\"comp_1\"", ignoreCase = false
                ).replace(
                    "+0.123456789w",
                    "+${scene.getBonusComplete()?.red}", ignoreCase = false
                ).replace(
                    "1234567890.w",
                    "", ignoreCase = false
                ).replace(
                    "元金币",
                    "", ignoreCase = false
                ).let {
                    bindingForNewTask.animationView.setAnimationFromJson(it)
                }
            } else {
                // Neither amount is positive: a fixed animation plays, with an empty ticker and no
                // pending action.
                pendingTickerAction = null
                bindingForNewTask.pointsTicker.setText("")
                bindingForNewTask.boldText.text = ""
                bindingForNewTask.animationView.setAnimation(R.raw.q9)
            }
            // The previous run is cancelled before the listener is added, so that cancel cannot
            // reach it.
            bindingForNewTask.animationView.cancelAnimation()
            bindingForNewTask.animationView.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // End and cancel both land here, and the listener removes itself, so it fires once
                // per play.
                override fun onAnimationEnd(animation: Animator) {
                    bindingForNewTask.animationView.removeAnimatorListener(this)
                    RewardScene.NewTaskScene.pendingStatus = 0

                    // Without a triggerDuration, the ticker starts through startTicker with no
                    // delay. Otherwise it starts after auto_duration by calling ticker.start
                    // directly, which skips startTicker's canTrigger and non-positive delay
                    // checks. A missing or negative auto_duration starts nothing.
                    val number = if (scene.triggerDuration() == null) {
                        startTicker()
                        null
                    } else scene.getBonusComplete()?.auto_duration?.toLong()?.takeIf { it >= 0 }

                    number?.let { ticker.start(it) }
                }

                override fun onAnimationCancel(animation: Animator) {
                    onAnimationEnd(animation)
                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
            bindingForNewTask.animationView.playAnimation()
        }


    }

    private fun handleToast(toast: BonusComplete.Toast?) {
        if (toast == null) {
            return
        }
        YouthAppUtils.getTopActivity()
    }

    private fun handleVideoAd(videoAd: BonusComplete.VideoAd?) {
        if (videoAd == null) {
            return
        }
        YouthAppUtils.getTopActivity()
    }

    private fun handleBrowseTask(browseTask: TaskCenterItem?) {
        if (browseTask == null) {
            return
        }
        YouthAppUtils.getTopActivity()
    }

    private fun RichSpanned.appendGoldSpan() {
        setColorSpan(0xFFFEE138L)
    }

    private fun RichSpanned.appendLargeSpan() {
        setAbsoluteSize(BasicResource.dp2px(14))
    }

    private fun RichSpanned.appendSizedSpan() {
        setAbsoluteSize(BasicResource.dp2px(14))
    }

    /**
     * appendLargeSpan and appendSizedSpan apply the same 14dp size, and this adds the same color
     * as appendGoldSpan on top of that size.
     */
    private fun RichSpanned.appendRedSpan() {
        setAbsoluteSize(BasicResource.dp2px(14))
        setColorSpan(0xFFFEE138L)
    }


    /**
     * Builds "去提现", a 2dp gap and a 5x8dp drawable aligned to the text baseline.
     */
    private fun RichSpanString.buildWithdrawText() {
        append("去提现")
        appendIndent(BasicResource.dp2px(2))
        appendImage(
            ResUtils.getSizedDrawable(
                com.talrovan.reader.R.drawable.q9,
                BasicResource.dp2px(5), BasicResource.dp2px(8)
            ),
            DynamicDrawableSpan.ALIGN_BASELINE
        )
    }

    /**
     * With b true, totalFrames is reset to duration() and currentFrame to scaledDuration(). The
     * currentFrame write goes through its set override, which calls applyScene again with false.
     */
    private fun applyScene(scene: RewardScene, b: Boolean) {
        if (scene is RewardScene.NewTaskScene) {
            playTickerAnimation(scene)
        }

        if (b) {
            totalFrames.set(scene.duration())
            currentFrame.set(scene.scaledDuration())
        }
    }
}
