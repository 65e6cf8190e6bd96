/*
 * Shows a floating reward-task widget in one of five text states and sends taps to the task
 * center, sign-in or withdrawal screens. Callers pass task data through bindTaskCenterItem, which
 * runs refreshState. refreshState counts the subtasks by status, recomputes the countdown as
 * nextTime minus today's play duration, and picks one show*State method to fill the bound views.
 * Each tickCountdown call takes one second off that countdown, redraws it and publishes it through
 * a companion ObservableInt. While the widget is attached, a global layout listener moves the
 * bubble and its background to whichever half of the parent the widget sits in.
 */
package com.torbebex.reader.widget.window

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ObservableInt

import com.blankj.utilcode.util.ActivityUtils
import com.torbebex.basic.BasicResource
import com.torbebex.basic.utils.CommonMethodUtil
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.module.home.HomeActivity
import com.torbebex.reader.module.weChart.WXEntryActivity
import com.calmeno.novel.task.reward.FloatWindowManager
import com.calmeno.novel.ui.account.WithdrawActivity
import com.calmeno.novel.ui.home.taskCenter.TaskCenterFragment
import com.calmeno.novel.window.impl.FloatWindowContainer
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.ext.startShakeAnimation
import com.mitabex.basic.model.TaskCenterItem
import com.renrezo.base.helper.lifecycle.ActivityLifecycleHelper
import com.renrezo.base.utils.RichSpanString
import com.renrezo.base.utils.RichSpanned
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ViewFloatTaskWithdrawWindowBinding

import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.user.UserManager

import kotlin.math.ceil

/**
 * The constructor inflates the layout, installs the click handlers and the close handler, and
 * draws the login or start state from the login flag alone. The countdown and badge stay empty
 * until bindTaskCenterItem supplies data.
 */
class FloatTaskWithdrawWindowView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defAttrStyle: Int = 0
) : FrameLayout(context, attributeSet, defAttrStyle) {

    companion object {

        /**
         * These live in the companion, so every instance writes to and every observer reads from
         * the same two values. In the shown code the pending count is only ever set to 0, when all
         * subtasks are finished.
         */
        private val afootCountdownObservable = ObservableInt(0)
        private val pendingTaskCountObservable = ObservableInt(0)

        fun getAfootCountdownObservable(): ObservableInt {
            return afootCountdownObservable
        }

        fun getPendingTaskCountObservable(): ObservableInt {
            return pendingTaskCountObservable
        }
    }

    // 任务项数据，包含子任务列表等信息
    private var taskCenterItem:TaskCenterItem? = null
    // 是否显示关闭按钮
    private var closeable = false
    // 上次刷新时记录的待领取奖励数量，用于判断是否有新的奖励
    private var localClaimedCount = 0
    // 倒计时（单位：秒）
    private var afootCountdown = 0
    // 附加到窗口时是否需要刷新状态
    private var pendingRefresh = false
    /**
     * Passing true attaches the inflated layout to this FrameLayout, so binding.root is the only
     * child and the whole visible widget.
     */
    private val binding = ViewFloatTaskWithdrawWindowBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    // 状态常量：登录前状态
    val statusLogin = "Login"
    // 状态常量：任务已开始，尚无完成或待领取的子任务
    val statusStart = "Start"
    // 状态常量：任务进行中，没有新的可领取奖励
    val statusAfoot = "Afoot"
    // 状态常量：有新的可领取奖励
    val statusAward = "Award"
    // 状态常量：全部任务完成的状态
    val statusFinish = "Finish"
    // 当前任务状态，默认为登录状态
    private var currentStatus = statusLogin
    // 上次记录的 backdrop 屏幕坐标
    private val lastLocation = IntArray(2)

    /**
     * 布局监听器，当 backdrop 在屏幕上的位置变化时，
     * 根据浮窗位于父容器左半侧或右半侧切换对齐方式和消息框背景
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        runCatching {
            // The previous screen position is kept so the anchoring work below runs only when the
            // backdrop has actually moved. A layout pass with no movement leaves the constraints
            // untouched.
            val previousX = lastLocation[0]
            val previousY = lastLocation[1]
            binding.backdrop.getLocationOnScreen(lastLocation)
            if (previousX != lastLocation[0] || previousY != lastLocation[1]) {
                // A parent that is not a ViewGroup, or backdrop params that are not
                // ConstraintLayout params, throw here and are swallowed by runCatching, so layout
                // never crashes on them.
                val parentView = parent as ViewGroup
                val layoutParams =
                    binding.backdrop.layoutParams as ConstraintLayout.LayoutParams
                // The horizontal centre of the widget is compared with the centre of the parent.
                // For example, with a 1080px parent and a 200px-wide widget at left 100, the
                // centre is 200, which is below 540, so the start branch runs.
                if (left + width / 2 < parentView.width / 2) {
                    // Setting -1 clears a ConstraintLayout constraint and 0 is the parent id. The
                    // opposite edge is always cleared first so the backdrop is never pinned to
                    // both sides at once.
                    layoutParams.endToEnd = -1
                    layoutParams.startToStart = 0
                    layoutParams.marginStart = BasicResource.dip2px(12)
                    binding.backdrop.layoutParams = layoutParams
                    binding.message.setBackgroundResource(R.drawable.bg_float_withdraw_message_left)
                } else {
                    layoutParams.startToStart = -1
                    layoutParams.endToEnd = 0
                    layoutParams.marginEnd = BasicResource.dip2px(12)
                    binding.backdrop.layoutParams = layoutParams
                    binding.message.setBackgroundResource(R.drawable.bg_float_withdraw_message_right)
                }
            }
        }
    }

    init {
        visibility = View.VISIBLE
        clipChildren = false
        clipToPadding = false

        // The container calls this lambda with its size and safe area to get the position, so
        // placement is decided by the container rather than by this view's own layout.
        layoutParams = FloatWindowContainer.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ) { containerWidth, containerHeight, safeArea ->
            computePosition(containerWidth, containerHeight, safeArea)
        }
        binding.root.setDebouncedClickListener {
            openTaskEntry(it)
        }
        binding.message.setDebouncedClickListener {
            onMessageClick(context, it)
        }
        // Both views start hidden: the close button appears only through setCloseable(true), and
        // the message bubble is hidden again on every refresh.
        binding.close.visibility = GONE
        binding.message.visibility = GONE
        if (!UserManager.isLoggedIn()) {
            currentStatus = statusLogin
            showLoginState()
        } else {
            currentStatus = statusStart
            showWithdrawnState()
        }
        setupCloseButton()
    }

    /**
     * 添加布局监听器到视图树（视图附加到窗口时调用）
     */
    fun addLayoutListener() {
        viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * 绑定任务数据
     *
     * @param taskCenterItem 任务项数据，包含子任务列表、下次时间等
     * @param isFirst 为 true 时不根据下次时间重新计算倒计时
     */
    fun bindTaskCenterItem(taskCenterItem: TaskCenterItem, isFirst: Boolean = false) {
        this.taskCenterItem = taskCenterItem
        refreshState(isFirst)
    }

    /**
     * 获取是否显示关闭按钮。
     */
    fun getCloseable(): Boolean {
        return closeable
    }

    /**
     * 可关闭的属性设置。
     *
     * 可关闭时显示关闭按钮，否则隐藏。
     */
    fun setCloseable(closeable: Boolean) {
        this.closeable = closeable
        // The flag and the button's visibility are set together, so getCloseable always matches
        // what is on screen.
        binding.close.visibility = if (closeable) VISIBLE else GONE
    }

    /**
     * 获取倒计时剩余时间（秒）。
     */
    fun getAfootCountdown(): Int {
        return afootCountdown
    }

    /**
     * 设置倒计时剩余时间（秒）。
     */
    fun setAfootCountdown(countdown: Int) {
        afootCountdown = countdown
    }

    /**
     * 获取上次刷新时记录的待领取奖励数量。
     */
    fun getLocalClaimedCount(): Int {
        return localClaimedCount
    }

    /**
     * 设置记录的待领取奖励数量。
     */
    fun setLocalClaimedCount(count: Int) {
        localClaimedCount = count
    }

    /**
     * 递减倒计时（每次调用减1秒）。
     *
     * 当状态为 Afoot 或 Start 且倒计时剩余 > 0 时，更新显示。
     * 倒计时不小于 0 时通过 ObservableInt 通知外部观察者。
     */
    @SuppressLint("SetTextI18n")
    fun tickCountdown() {
        // Once all tasks are finished the countdown freezes: neither the field nor the shared
        // observable changes after that.
        if (currentStatus == statusFinish){
            return
        }
        afootCountdown--
        if ((currentStatus == statusAfoot || currentStatus == statusStart) && afootCountdown > 0) {
            showCountdownText()
        }
        // Ticking from 1 publishes 0; the next tick brings the field to -1, and from then on
        // nothing is published, so observers never see a negative value.
        if (afootCountdown >= 0){
            afootCountdownObservable.set(afootCountdown)
        }
    }

    /**
     * 显示全部任务完成的 UI 状态。
     *
     * 显示已完成文本，如果当前有可领取的奖励也一并显示。
     *
     * @param claimableCount 未领取的奖励数量（如大于0则显示"点击领奖"）
     */
    @SuppressLint("SetTextI18n")
    fun showFinishedState(claimableCount: Int) {
        binding.badge.visibility = GONE
        binding.title.setText("已完成")
        if (claimableCount > 0) {
            // The count goes into the badge and the amount line becomes a claim prompt. With no
            // unclaimed rewards the badge is hidden again.
            binding.badge.setText("${claimableCount}笔")
            binding.badge.visibility = VISIBLE
            binding.amount.setText("点击领奖")
        }else{
            binding.badge.visibility = GONE
            binding.amount.setText("明日再来")
        }
        binding.subtitle.setText("微信打款")
    }

    /**
     * 移除布局监听器（视图从窗口分离时调用）
     */
    fun removeLayoutListener() {
        viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * 刷新首页任务中心数据。
     * 仅在栈顶 Activity 为 HomeActivity 时生效。
     */
    private fun refreshHomeTaskCenter() {
        // Any other activity on top skips the home refresh, so award changes seen elsewhere do not
        // reload the home task center.
        val currentActivity = ActivityUtils.getTopActivity()
        if (currentActivity is HomeActivity) {
            HomeActivity.refreshTaskCenterConfig()
        }
    }

    /**
     * 视图附加到窗口时调用
     * 添加布局监听器，有待刷新时刷新状态
     */
    override fun onAttachedToWindow() {
        // The listener is registered before super, so the first layout pass after attaching
        // already re-anchors the bubble.
        addLayoutListener()
        super.onAttachedToWindow()
        if (pendingRefresh) {
            pendingRefresh = false
            refreshState()
        }
    }

    /**
     * 视图从窗口分离时调用
     * 移除布局监听器
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeLayoutListener()
    }

    /**
     * 设置关闭按钮点击事件
     * 记录关闭次数并关闭浮窗
     */
    fun setupCloseButton() {
        binding.close.setDebouncedClickListener {
            // The close counter is read and written through the shared params helper, so it
            // persists beyond this view. The window is then hidden and marked as closed by the
            // user.
            val closeCount = CommonParamsUtil.floatWindowCloseCount()
            closeCount.set(closeCount.get() + 1)
            FloatWindowManager.hideFloatWindow()
            FloatWindowManager.setClosedByUser(true)
        }
    }

    /**
     * 刷新浮窗状态显示
     *
     * 根据任务数据和本地记录的待领取数量，更新浮窗的 UI 状态。
     *
     * 状态逻辑：
     * 1. 未登录 -> 显示登录前的 UI
     * 2. 没有子任务 -> 不处理
     * 3. 子任务全部不处于未完成状态 -> Finish（显示"已完成"+ 可选的奖励数量）
     * 4. 既无待领取也无完成的子任务 -> Start
     * 5. 待领取数量与上次记录不同 -> Award（动画 + "待领取"文本）
     * 6. 否则 -> Afoot（显示倒计时或"最高领"）
     *
     * @param isFirst 为 true 时不重新计算倒计时
     */
    @SuppressLint("SetTextI18n")
    fun refreshState(isFirst: Boolean = false) {
        if (!UserManager.isLoggedIn()) {
            currentStatus = statusLogin
            showLoginState()
            return
        }
        // Without bound data or with an empty subtask list the method returns before touching any
        // view, so the state drawn by the constructor stays on screen.
        val subTaskList = taskCenterItem?.subTask ?: return
        if (subTaskList.isEmpty()) return
        binding.message.setVisibility(View.GONE)
        var claimableCount = 0
        var finishedCount = 0
        var claimableTask: TaskCenterItem? = null
        for (subTask in subTaskList) {
            // A status of 1 counts as claimable, and because it is also not 0 it counts as
            // finished too. For statuses [2, 1, 0]: claimable 1, finished 2, so not every subtask
            // is done.
            if (subTask.status == 1) {
                claimableCount++
                claimableTask = subTask
            }
            if (subTask.status != 0) {
                finishedCount++
            }
        }
        // For [2, 2, 1] all three are non-zero, so the widget goes to Finish and shows a badge of
        // 1. Finish is chosen before the countdown is recomputed, so the countdown keeps its old
        // value.
        if (finishedCount == subTaskList.size) {
            currentStatus = statusFinish
            pendingTaskCountObservable.set(0)
            showFinishedState(claimableCount)
            return
        }
        // When isFirst is true the stored countdown is kept, including a value given earlier
        // through setAfootCountdown. Every other call overwrites it.
        if (!isFirst) {
            val nextTime = taskCenterItem?.nextTime ?: 0
            val currentTime = CommonParamsUtil.todayPlayDuration().get()
            // For example, nextTime 1800 and 1500 seconds played today give 300. A missing
            // nextTime counts as 0, which yields zero or a negative countdown, and that falls back
            // to the fixed amount text.
            afootCountdown = nextTime - currentTime
            afootCountdownObservable.set(afootCountdown)
        }
        // Since claimable subtasks are also counted as finished, this is true only when every
        // subtask has status 0.
        if (claimableCount <= 0 && finishedCount <= 0) {
            currentStatus = statusStart
            showWithdrawnState()
            return
        }
        // Any change in the claimable count, down as well as up, triggers the award state. Because
        // localClaimedCount is updated below, the next refresh with the same count drops back to
        // Afoot.
        if (localClaimedCount != claimableCount) {
            currentStatus = statusAward
            showAwardState(claimableCount, claimableTask)
            refreshHomeTaskCenter()
        } else {
            currentStatus = statusAfoot
            showWechatPayState(claimableCount)
        }
        localClaimedCount = claimableCount
    }

    /**
     * 显示登录前的 UI 状态
     *
     * 显示"最高领"和默认最高金额，文案为"待领取"，隐藏消息框。
     */
    @SuppressLint("SetTextI18n")
    private fun showLoginState() {
        binding.badge.visibility = GONE
        binding.title.setText("最高领")
        // The amount is a fixed figure at 18sp with a plain unit appended. The same text is built
        // in three more places below, so a change has to be made in all four.
        binding.amount.setText(
            RichSpanString().apply {
                appendSpanned(
                    RichSpanned("88").setAbsoluteSize(
                        BasicResource.sp2px(18)
                    )
                )
                append("元")
            }
        )
        binding.subtitle.setText("待领取")
        binding.message.visibility = GONE
    }

    /**
     * 显示可领取奖励状态
     *
     * 展示可领取的奖励数量并播放动画提醒用户点击领取，
     * 有任务数据时 5 秒后重新刷新状态。
     *
     * @param claimableCount 可领取的奖励数量
     * @param claimableTask 待领取的任务项
     */
    @SuppressLint("SetTextI18n")
    private fun showAwardState(claimableCount: Int, claimableTask: TaskCenterItem?) {
        if (claimableCount > 0) {
            binding.badge.setText("${claimableCount}笔")
            binding.badge.visibility = VISIBLE
            // The shake distance is given in pixels, converted from dp so it scales with screen
            // density.
            binding.badge.startShakeAnimation(BasicResource.dp2px(17.6).toFloat())
        } else {
            binding.badge.visibility = GONE
            binding.badge.clearAnimation()
        }
        binding.title.setText("最高领")
        binding.amount.setText(
            RichSpanString().apply {
                appendSpanned(
                    RichSpanned("88").setAbsoluteSize(
                        BasicResource.sp2px(18)
                    )
                )
                append("元")
            }
        )
        binding.subtitle.setText("待领取")
        val hasTask = taskCenterItem != null
        if (hasTask) {
            // Five seconds later refreshState runs with isFirst false and recomputes the
            // countdown. An unchanged claimable count then lands in Afoot, so the award animation
            // shows for about five seconds. The callback is not removed on detach.
            postDelayed({ refreshDelayed() }, 5000L)
        }
    }

    /**
     * 延迟刷新回调，重新计算倒计时并刷新状态
     */
    private fun refreshDelayed() {
        refreshState()
    }

    /**
     * 显示微信打款状态
     *
     * 如有倒计时则显示倒计时，否则显示"最高领"文字。
     * 文案变为"微信打款"。
     *
     * @param claimableCount 当前可领取的奖励数量
     */
    @SuppressLint("SetTextI18n")
    private fun showWechatPayState(claimableCount: Int) {
        if (claimableCount > 0) {
            binding.badge.setText("${claimableCount}笔")
            binding.badge.visibility = VISIBLE
        } else {
            binding.badge.visibility = GONE
        }
        // A countdown of 0 or below falls back to the fixed amount text instead of showing zero or
        // a negative time.
        if (afootCountdown > 0) {
            showCountdownText()
        } else {
            binding.title.setText("最高领")
            binding.amount.setText(
                RichSpanString().apply {
                    appendSpanned(
                        RichSpanned("88").setAbsoluteSize(
                            BasicResource.sp2px(18)
                        )
                    )
                    append("元")
                }
            )
        }
        binding.subtitle.setText("微信打款")
    }

    /**
     * 显示任务开始状态
     *
     * 如有倒计时则显示倒计时，否则显示"最高领"文字。
     * 文案为"微信打款"，隐藏消息框。
     */
    @SuppressLint("SetTextI18n")
    private fun showWithdrawnState() {
        binding.badge.visibility = GONE
        // This state hides the badge unconditionally, because it is reached only when nothing is
        // claimable.
        if (afootCountdown > 0) {
            showCountdownText()
        } else {
            binding.title.setText("最高领")
            binding.amount.setText(
                RichSpanString().apply {
                    appendSpanned(
                        RichSpanned("88").setAbsoluteSize(
                            BasicResource.sp2px(18)
                        )
                    )
                    append("元")
                }
            )
        }
        binding.subtitle.setText("微信打款")
        binding.message.visibility = GONE
    }

    /**
     * 计算浮动窗口的初始位置。
     *
     * x 为 0，y 为安全区域顶部下方 220dp 处。
     *
     * @param containerWidth 父容器宽度
     * @param containerHeight 父容器高度
     * @param safeArea 安全区域（可避免被系统 UI 遮挡的区域）
     * @return 位置对象
     */
    private fun computePosition(
        containerWidth: Int,
        containerHeight: Int,
        safeArea: Rect
    ): FloatWindowContainer.Position {
        // The container's width and height are not used: x is always 0 and only y follows the safe
        // area, so the widget sits 220dp below its top inset.
        return FloatWindowContainer.Position(
            0,
            safeArea.top + BasicResource.dp2px(220),
            false
        )
    }

    /**
     * 处理消息框点击事件
     * 已登录时打开提现页，否则打开登录
     */
    private fun onMessageClick(context: Context, v: View) {
        // The login flag is read at click time, so signing in while the widget is visible changes
        // the target without a refresh.
        if (UserManager.isLoggedIn()) {
            WithdrawActivity.startActivity(context)
        } else {
            WXEntryActivity.startActivity(context)
        }
    }

    /**
     * 处理整个浮窗容器的点击事件
     * 打开任务中心或登录页
     */
    private fun openTaskEntry(v: View) {
        // The activity comes from the lifecycle helper, and that activity is used as the launch
        // context. With no tracked activity the tap does nothing.
        val currentActivity = ActivityLifecycleHelper.getTopActivity()
        if (currentActivity != null) {
            // Only the Login status routes to WeChat sign-in. refreshState sets this status when
            // it runs while logged out.
            if (currentStatus == statusLogin) {
                WXEntryActivity.startActivity(
                    currentActivity
                )
            } else {
                val bundle = Bundle().apply {
                    // This flag is passed to the task center fragment through ContainerActivity.
                    putBoolean("show_close_view", true)
                }
                ContainerActivity.start(
                    currentActivity, TaskCenterFragment::class.java, bundle
                )
            }
        }
    }

    /**
     * 显示倒计时文本
     *
     * 倒计时 >= 5分钟时显示"X分钟"，否则显示"X秒"。
     * 标题为"再玩"。
     */
    @SuppressLint("SetTextI18n")
    fun showCountdownText() {
        binding.title.setText("再玩")
        binding.amount.setText(
            RichSpanString().apply {
                // The switch is at 300 seconds. At 301, 301 / 60f is about 5.02 and ceil gives 6,
                // so minutes are rounded up rather than truncated. At exactly 300 the result is 5.
                if (afootCountdown >= 5 * 60) {
                    val minutes = ceil(afootCountdown / 60f).toInt()
                    appendSpanned(
                        RichSpanned(minutes.toString()).setAbsoluteSize(
                            BasicResource.sp2px(18)
                        )
                    )
                    append("分钟")
                } else {
                    // Below five minutes the seconds value goes through the shared formatter, and
                    // whatever it returns is shown with the seconds unit.
                    val seconds = CommonMethodUtil.formatSeconds(
                        afootCountdown.toLong()
                    )
                    appendSpanned(
                        RichSpanned(seconds.toString()).setAbsoluteSize(
                            BasicResource.sp2px(18)
                        )
                    )
                    append("秒")
                }
            }
        )
    }

}
