/*
 * Binds one reading-withdrawal task card inside a RecyclerView. bindTask fills the text fields and
 * rebuilds one plan row per sub-task in planList, with bindPlanItem styling each row by status,
 * then scrolls the row strip toward the row that matters now. A tap on a row goes to
 * handlePlanClick, which either shows a toast or passes a claimable sub-task to the caller's
 * onAction callback. The countdown in tips follows FloatGlobalWithdrawWindowView.remainingSeconds,
 * a value shared beyond this holder; each bind overwrites it with the task's nextTime and
 * subscribes to it at most once per holder.
 */
package com.torbebex.reader.adapter.task

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.torbebex.basic.BasicResource
import com.torbebex.basic.utils.CommonMethodUtil
import com.torbebex.reader.bean.event.SelectBookStoreListenChannelEvent
import com.torbebex.reader.bean.event.SelectBookStoreRecommendChannelEvent
import com.torbebex.reader.extensions.observeWithLifecycle
import com.torbebex.reader.module.home.HomeActivity
import com.torbebex.reader.widget.window.FloatGlobalWithdrawWindowView
import com.mitabex.basic.ext.findComponentActivity
import com.mitabex.basic.ext.orDefault
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.util.CtHelper
import com.mitabex.basic.util.RxStickyBus
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemTaskReadWithdrawBinding
import com.talrovan.reader.databinding.ViewTaskReadWithdrawPlanBinding

import kotlin.math.ceil

/**
 * 任务中心「阅读提现」任务项
 */
class TaskReadWithdrawHolder(
    val binding: ItemTaskReadWithdrawBinding,
    val pagerFrom: String = "Task",
) : TaskCenterBaseHolder(binding) {

    /** 当前绑定的任务 */
    var currentTask: TaskCenterItem? = null

    /** 子任务列表 */
    private var subTasks: List<TaskCenterItem>? = null

    /** 当前选中项索引（-1表示未选中） */
    var selectedIndex: Int = -1

    /**
     * Root view of the first plan row from the latest bind, set only for index 0; with an empty
     * sub-task list it keeps the value from an earlier bind.
     */
    var planRootView: View? = null

    /**
     * Stops a rebound holder from adding a second observer to the shared countdown. It becomes
     * true only once an activity lifecycle was found, so a bind without a component activity tries
     * again on the next bind.
     */
    private var countdownObserved = false

    override val container: ConstraintLayout get() = binding.container

    override val textView: TextView get() = binding.action

    /**
     * 绑定阅读提现任务项数据。
     *
     * @param taskCenterItem 阅读提现任务项
     * @param onAction 点击领取时的回调
     */
    fun bindTask(
        taskCenterItem: TaskCenterItem,
        onAction: ((String, TaskCenterItem, TaskCenterItem?) -> Unit)?
    ) {
        currentTask = taskCenterItem

        // Needs the container's layout params to be RecyclerView.LayoutParams, otherwise the cast
        // throws ClassCastException.
        if (pagerFrom == "TaskDialog") {
            val containerLp = binding.container.layoutParams as RecyclerView.LayoutParams
            containerLp.marginStart = BasicResource.dp2px(0)
            containerLp.marginEnd = BasicResource.dp2px(0)
            binding.container.layoutParams = containerLp
        }

        bindCommonData(
            taskCenterItem = taskCenterItem,
            taskType = "daily_task",
            actionBtnHighlightedColor = BasicResource.themeColor(),
            function = onAction
        )
        // 设置标题
        binding.title.text = taskCenterItem.title.orDefault("")
        // 设置奖励
        binding.score.text = taskCenterItem.score.orDefault("")
        // 设置描述
        binding.desc.text = taskCenterItem.desc.orDefault("")
        // 设置子任务进度
        binding.planList.removeAllViews()
        // Rows are rebuilt from scratch on every bind, so a row's position in planList equals its
        // sub-task index, which scrollToCurrentPlan relies on when it calls getChildAt.
        subTasks = taskCenterItem.subTask
        selectedIndex = -1
        var firstOngoingIndex = -1
        var firstOngoingTask: TaskCenterItem? = null
        taskCenterItem.subTask?.forEachIndexed { index, subTaskItem ->
            ViewTaskReadWithdrawPlanBinding.inflate(
                LayoutInflater.from(binding.root.context),
                binding.planList, true
            ).apply {
                bindPlanItem(
                    taskCenterItem = taskCenterItem,
                    taskPlan = subTaskItem,
                    planBinding = this,
                    index = index,
                    action = onAction
                )
            }
            // Only the first row with each status is recorded and later matches do not replace it:
            // status 0 sets selectedIndex and status 1 sets firstOngoingIndex and
            // firstOngoingTask. For example, statuses [2, 1, 1, 0] give firstOngoingIndex 1 and
            // selectedIndex 3.
            when (subTaskItem.status) {
                0 -> {
                    if (selectedIndex == -1) {
                        selectedIndex = index
                        CtHelper.parseInt(subTaskItem.value)
                        // 前一档的提现值，至少为 1
                        val previousAmount = CtHelper.parseInt(
                            taskCenterItem.subTask?.getOrNull(index - 1)?.value ?: "0"
                        ).coerceAtLeast(1)
                        val time = taskCenterItem.nextTime
                    }
                }

                1 -> {
                    if (firstOngoingIndex == -1) {
                        firstOngoingIndex = index
                        firstOngoingTask = subTaskItem
                    }
                }
            }
        }
        // The card's main action receives the first claimable sub-task, or null when no row has
        // status 1.
        setupActionClick("read_withdraw_task",taskCenterItem,firstOngoingTask, onAction)
        // Hidden when the task's own status is 2 or when nextTime is null, zero or negative.
        binding.tips.visibility =
            if (taskCenterItem.status != 2 && (taskCenterItem.nextTime ?: 0) > 0) View.VISIBLE else View.GONE

        // Setting the shared value restarts every observer of it, the floating window included,
        // from this task's nextTime, and null counts as 0.
        val remaining = FloatGlobalWithdrawWindowView.remainingSeconds
        remaining.set(taskCenterItem.nextTime ?: 0)
        setCountdownText("再看", remaining.get())
        // The observer is tied to the activity's lifecycle, not to the bound item, so it keeps
        // writing into this holder's tips for as long as that activity lives.
        if (!countdownObserved) {
            (binding.root.context.findComponentActivity())?.lifecycle?.let { lifecycle ->
                countdownObserved = true
                remaining.observeWithLifecycle(lifecycle) {
                    setCountdownText("再看", it)
                }
            }
        }

        selectedIndex = if (selectedIndex == -1) -1 else selectedIndex

        // 滚动到进行中的任务
        val targetIndex = if (firstOngoingIndex != -1) firstOngoingIndex else -1

        // targetIndex is the first claimable row, or -1 if there is none; selectedIndex is the
        // first pending row, or -1.
        scrollToCurrentPlan(
            taskCenterItem.subTask?.firstOrNull(),
            taskCenterItem.subTask?.lastOrNull(),
            targetIndex,
            selectedIndex
        )

        // 去阅读 / 去听书：跳转 HomeActivity 并切换书城频道
        binding.toReadAction.setDebouncedClickListener {
            // Uses whichever activity is on top rather than the view's context; when there is
            // none, the click does nothing.
            val activity = ActivityUtils.getTopActivity() ?: return@setDebouncedClickListener
            HomeActivity.startActivity(activity, 1)
            RxStickyBus.getInstance().post(SelectBookStoreRecommendChannelEvent())
        }
        binding.toListenAction.setDebouncedClickListener {
            val activity = ActivityUtils.getTopActivity() ?: return@setDebouncedClickListener
            HomeActivity.startActivity(activity, 1)
            RxStickyBus.getInstance().post(SelectBookStoreListenChannelEvent())
        }
    }

    /**
     * From 300 seconds up, the time is shown in whole minutes rounded up, and below that in
     * seconds. For example, 301 gives ceil(5.02) = 6 minutes, 300 gives 5 minutes, and 299 gives
     * 299 seconds.
     */
    private fun setCountdownText(prefix: String, seconds: Int) {
        binding.tips.text = if (seconds >= 5 * 60) {
            val minutes = ceil(seconds / 60f).toInt()
            "$prefix${minutes}分钟领"
        } else {
            "${prefix}${seconds}秒领"
        }
    }

    /**
     * 设置项视图，根据任务状态设置样式
     */
    private fun bindPlanItem(
        taskCenterItem: TaskCenterItem,
        taskPlan: TaskCenterItem,
        planBinding: ViewTaskReadWithdrawPlanBinding,
        index: Int,
        action: ((String, TaskCenterItem, TaskCenterItem?) -> Unit)?
    ) {
        if (index == 0) {
            planRootView = planBinding.root
        }
        planBinding.title.setTextColor(BasicResource.primaryTextColor())
        planBinding.score.text = taskPlan.score
        planBinding.score.setTextColor(BasicResource.primaryTextColor())
        // 默认样式
        planBinding.content.alpha = 1f
        planBinding.title.setTextColor(Color.parseColor("#FF10BB4B"))
        planBinding.score.setTextColor(Color.parseColor("#FF10BB4B"))
        planBinding.action.helper.setBackgroundColor(ResUtils.getColor(R.color.withdraw_plan_action_normal))
        planBinding.action.setTextColor(Color.parseColor("#FFB2B2B2"))
        planBinding.icon.setImageResource(R.drawable.ic_withdraw_plan_normal)
        planBinding.action.text = "领取"
        planBinding.action.typeface = Typeface.DEFAULT
        // Each branch overrides only what differs from the default style above. Status 0 shows the
        // sub-task's own title on the button, 1 uses the claim highlight, and 2 or any other value
        // dims the row to 30% alpha with a fixed label.
        when (taskPlan.status) {
            0 -> {
                planBinding.content.alpha = 1f
                planBinding.action.text = taskPlan.title
            }

            1 -> {
                planBinding.icon.setImageResource(R.drawable.ic_withdraw_plan_available)
                planBinding.title.setTextColor(Color.parseColor("#FFFE3A4C"))
                planBinding.score.setTextColor(Color.parseColor("#FFFE3A4C"))
                planBinding.content.alpha = 1f
                planBinding.action.helper.setBackgroundColor(Color.parseColor("#FFFE3A4C"))
                planBinding.action.setTextColor(Color.parseColor("#FFFFFFFF"))
                planBinding.action.text = "领取"
            }

            2 -> {
                planBinding.content.alpha = 0.3f
                planBinding.action.text = "已领取"
            }

            else -> {
                planBinding.content.alpha = 0.3f
                planBinding.action.text = "已过期"
            }
        }

        // 设置点击事件
        planBinding.container.setDebouncedClickListener {
            // The listener captures this row's sub-task, so a tap acts on the data from the bind
            // that created the row.
            handlePlanClick(taskCenterItem, taskPlan, index, action)
        }
    }

    /**
     * 处理子任务点击事件
     */
    fun handlePlanClick(
        taskCenterItem: TaskCenterItem,
        taskPlan: TaskCenterItem,
        index: Int,
        action: ((String, TaskCenterItem, TaskCenterItem?) -> Unit)?
    ) {
        // The pending-state toast formats the parent task's nextTime, not a value from the tapped
        // sub-task.
        when (taskPlan.status) {
            0 -> {
                // 待完成：提示剩余时间
                ToastUtil.showToast("再看${CommonMethodUtil.formatSeconds(taskCenterItem.nextTime ?: 0)}领～")
            }
            // Claims the first claimable entry in subTasks from the latest bind, which may be a
            // different row from the one tapped; the tapped plan is used only when none has status
            // 1.
            1 -> {
                // 可领取：领取第一个可领取的子任务
                action?.invoke("read_withdraw_task", taskCenterItem, subTasks?.find { it.status == 1 } ?: taskPlan)
            }

            2 -> {
                // 已领取：Toast提示
                ToastUtil.showToast("奖励已领取～")
            }

            else -> {
                // 已过期：Toast提示
                ToastUtil.showToast("任务已过期～")
            }
        }
    }

    /**
     * 滚动子任务列表到当前要完成的项。
     * - 第一个子任务待完成时，滚回起点
     * - 最后一个子任务已领取时，滚到最右侧
     * - 否则把可领取项（没有时为 selectedIndex 对应项）滚到左侧
     */
    @SuppressLint("SetTextI18n")
    private fun scrollToCurrentPlan(
        first: TaskCenterItem?, last: TaskCenterItem?, targetIndex: Int, selectedIndex: Int,
    ) {
        // With an empty or null sub-task list, first and last are both null and nothing scrolls.
        first ?: return
        last ?: return
        // While even the first sub-task is pending, the strip jumps back to the start without
        // animation.
        if (first.status == 0) {
            binding.planScroll.scrollTo(0, 0)
            return
        }
        if (last?.status == 2) {
            // Posted so the scroll runs after the newly added rows have been laid out and the full
            // width is known.
            binding.planScroll.post { binding.planScroll.fullScroll(View.FOCUS_RIGHT) }
            return
        }
        // 决定最终目标index
        val finalIndex = if (targetIndex != -1) {
           targetIndex
        } else {
            selectedIndex
        }
        // Prefers the first claimable row and otherwise the first pending one. For example,
        // statuses [2, 2, 1, 0] give finalIndex 2, and that row's left edge is smooth-scrolled to
        // the left side of the strip. The post waits for layout so child.left is measured. An
        // index of -1 makes getChildAt return null, so no scroll happens.
        binding.planList.post {
            val child = binding.planList.getChildAt(finalIndex)
            // A row whose left is 0 is already at the start, so no scroll is started.
            if (child != null && child.left != 0) {
                binding.planScroll.smoothScrollTo(child.left - 0, 0)
            }
        }
    }
}
