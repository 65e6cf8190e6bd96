/*
 * Binds one daily reading-time task card: header texts, a horizontal strip of reward plans built
 * from the task's sub-tasks, and where that strip is scrolled to. bind is the entry point. It
 * resets the holder's state and walks the sub-tasks once, inflating and styling one plan view per
 * entry through bindPlanItem. Along the way it records the first not-started and first claimable
 * indices, which bindPlanItem and scrollToTarget then read. Taps on a plan show a toast for status
 * 0, or call onHolderAction with "daily_task" and the parent task for status 1.
 */
package com.torbebex.reader.adapter.task

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torbebex.basic.BasicResource
import com.torbebex.basic.utils.CommonMethodUtil
import com.torbebex.reader.widget.RoundProgressView
import com.mitabex.basic.ext.isNotNullOrEmpty
import com.mitabex.basic.ext.orDefault
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.util.CtHelper
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemTaskReadTimeBinding
import com.talrovan.reader.databinding.ViewTaskReadTimePlan1Binding
import com.talrovan.reader.databinding.ViewTaskReadTimePlanBinding

class TaskReadTimeHolder(
    val binding: ItemTaskReadTimeBinding
) : TaskCenterBaseHolder(binding) {

    /**
     * Layout and footer text handed to the base holder; both are read from the current binding on
     * each access.
     */
    override val container: ConstraintLayout get() = binding.contentLayout
    override val textView: TextView get() = binding.footerText

    /**
     * Sub-task list of the most recently bound task, replaced on every bind.
     */
    private var subTasks: List<TaskCenterItem>? = null

    // 记录任务计划列表中第一个锁定任务的索引
    var firstLockedIndex: Int = -1
    /**
     * Index of the first status-1 plan, used as the scroll target; after bind it is never -1,
     * falling back to the slot before the first locked plan.
     */
    var firstClaimableIndex: Int = -1

    private fun handleItemClick(
        currentTask: TaskCenterItem,
        taskPlan: TaskCenterItem,
        onHolderAction: ((String, TaskCenterItem?, TaskCenterItem?) -> Unit)?,
        view: View
    ) {
        // Status 0 is not yet reached and 1 is claimable; any other status ignores the tap.
        when (taskPlan.status) {
            0 -> {
                // Falls back to the parent task's nextTime in seconds when the plan has no tip of
                // its own.
                val tip = if (taskPlan.tip.isNotNullOrEmpty()) taskPlan.tip.toString() else "再阅读${currentTask.nextTime}秒"
                ToastUtil.showToast(tip)
            }
            1 -> {
                // Passes the parent reading task rather than the tapped plan, with null as the
                // second item.
                onHolderAction?.invoke("daily_task", currentTask, null)
            }
            // 其他状态不处理点击
        }
    }

    private fun bindPlanItem(
        currentTask: TaskCenterItem,
        taskPlan: TaskCenterItem,
        binding: ViewTaskReadTimePlanBinding,
        index: Int,
        onHolderAction: ((String, TaskCenterItem?, TaskCenterItem?) -> Unit)?
    ) {
        // 设置通用样式
        binding.itemLayout.isClickable = true
        binding.tvStatus.setTextColor(Color.parseColor("#888888"))
        binding.tvScore.apply {
            text = taskPlan.score.replace("+","")
            paint.isFakeBoldText = true
        }

        // Every property the status branches change is first reset here, so each status starts
        // from the same baseline of completed ring, grey pill and dark score.
        binding.progressView.setTaskState(RoundProgressView.TaskState.COMPLETED)
        binding.tvScore.setTextColor(Color.parseColor("#FF4A4A4A"))
        binding.ivIcon.setImageResource(R.drawable.ic_plan_reward)
        binding.tvStatus.setPadding(0, 0, 0, 0)
        binding.tvStatus.helper.setSolidColor(ResUtils.getColor(R.color.plan_status_bg))
        binding.tvStatus.setTextColor(Color.parseColor("#FFB2B2B2"))
        when (taskPlan.status) {
            0 -> {
                binding.tvStatus.text = taskPlan.title.toString()
                // 显示时间进度
                val totalReadTime = CtHelper.parseInt(taskPlan.value)
                // Threshold of the plan before the first locked one; with firstLockedIndex 0 the
                // lookup at -1 yields null, giving "0" and then the minimum of 1.
                val preReadTime = CtHelper.parseInt(currentTask.subTask?.getOrNull(firstLockedIndex-1)?.value?: "0").coerceAtLeast(1)
                val realReadTime = totalReadTime-preReadTime
                // Seconds still to read, subtracted from the segment length, leaves the part of
                // this segment already read.
                val realRemainReadTime = realReadTime-(currentTask.nextTime?:0)
                // Only the first locked plan shows partial progress; this works because bind sets
                // firstLockedIndex before binding that same index.
                if (firstLockedIndex == index && firstLockedIndex > -1 && realRemainReadTime > 0) {
                    binding.progressView.setTaskState(RoundProgressView.TaskState.IN_PROGRESS)
                    // Example: previous plan 300, this plan 600, nextTime 120 gives a segment of
                    // 300, 180 read, progress 60.
                    binding.progressView.setProgress((realRemainReadTime*1f / realReadTime*100).toInt())
                }
            }

            1 -> {
                binding.progressView.setTaskState(RoundProgressView.TaskState.IN_PROGRESS)
                binding.progressView.setProgress(100)
                binding.tvStatus.text = "领取"
                // The padding turns the status text into a pill-shaped button only for the
                // claimable state.
                binding.tvStatus.setPadding(BasicResource.dpToPx(8), BasicResource.dpToPx(2), BasicResource.dipToPx(8), BasicResource.dipToPx(2))
                binding.tvStatus.helper.setSolidColor(Color.parseColor("#FFFDE528"))
                binding.tvStatus.setTextColor(Color.parseColor("#FF000000"))
            }

            else -> {
                // 已领取状态
                binding.tvScore.alpha = 0.5f
                // Claimed plans are dimmed but keep their reward text and icon.
                binding.ivIcon.alpha = 0.5f
                binding.tvStatus.text = "已领取"
            }
        }
        // Debounced so quick repeated taps do not repeat the toast or callback; the listener
        // captures this plan and its parent task.
        binding.root.setDebouncedClickListener {
            handleItemClick(currentTask, taskPlan, onHolderAction, it)
        }
    }

    // 处理任务点击事件
    fun handleTaskClick(
        taskCenterItem: TaskCenterItem,
        taskPlan: TaskCenterItem,
        index: Int,
        onHolderAction: ((String, TaskCenterItem?, TaskCenterItem?) -> Unit)?
    ) {
        // Unlike the plan click handlers, this covers status 2 and every other value, and formats
        // nextTime with formatTime instead of raw seconds.
        when (taskPlan.status) {
            0 -> {
                // 任务未开始，显示剩余时间
                ToastUtil.showToast("再看${CommonMethodUtil.formatTime(taskCenterItem.nextTime ?: 0)}领～")
            }

            1 -> {
                // 任务可领取时回调
                onHolderAction?.invoke("daily_task", taskCenterItem, null)
            }

            2 -> {
                // 奖励已领取
                ToastUtil.showToast("奖励已领取～")
            }

            else -> {
                ToastUtil.showToast("任务已过期～")
            }
        }
    }

    // 滚动到目标位置
    @SuppressLint("SetTextI18n")
    private fun scrollToTarget(
        firstPlan: TaskCenterItem?,
        lastPlan: TaskCenterItem?,
        index: Int
    ) {
        // An empty or absent plan list leaves the scroll position as it is.
        if (firstPlan == null || lastPlan == null) return
        // Checked in order: a not-started first plan wins over a claimed last plan, and any other
        // mix scrolls to the given index.
        when {
            firstPlan.status == 0 -> binding.scrollView.smoothScrollTo(0, 0)
            // Posted so the scroll runs after the plans just inflated have had a layout pass and
            // the content width is known.
            lastPlan.status == 2 -> binding.scrollView.post { scrollToEnd(this) }
            else -> binding.tagLayout.post { scrollToChild(this, index) }
        }
    }

    private fun bindSimplePlanItem(
        currentTask: TaskCenterItem,
        taskPlan: TaskCenterItem,
        binding: ViewTaskReadTimePlan1Binding,
        index: Int,
        onHolderAction: ((String, TaskCenterItem?, TaskCenterItem?) -> Unit)?
    ) {
        binding.tvStatus.setTextColor(Color.parseColor("#888888"))
        binding.tvScore.apply {
            text = taskPlan.score.replace("+","")
            paint.isFakeBoldText = true
        }

        binding.tvScore.setTextColor(Color.parseColor("#FFFFF0CB"))
        binding.ivIcon.setImageResource(R.drawable.ic_plan1_reward)
        // Bold and alpha are reset because the status branches change them, so a rebound view does
        // not keep the previous status's look.
        binding.tvStatus.paint.isFakeBoldText = false
        binding.root.alpha = 1f

        when (taskPlan.status) {
            0 -> {
                binding.tvStatus.text = taskPlan.title.toString()
            }

            1 -> {
                binding.tvScore.setTextColor(Color.parseColor("#FFFE3C3B"))
                binding.ivIcon.setImageResource(R.drawable.ic_plan1_reward_active)
                binding.tvStatus.paint.isFakeBoldText = true
                binding.tvStatus.text = "待领取"
                binding.tvStatus.setTextColor(Color.parseColor("#FFFF4322"))
            }

            else -> {
                binding.ivIcon.setImageResource(R.drawable.ic_plan1_reward_active)
                binding.tvScore.setTextColor(Color.parseColor("#FFFE3C3B"))
                // Claimed plans dim the whole item, while the claimable state keeps full opacity
                // with the active icon.
                binding.root.alpha = 0.5f
                binding.tvStatus.text = "已领取"
            }
        }
        binding.root.setDebouncedClickListener {
            handleSubItemClick(currentTask, taskPlan, onHolderAction, it)
        }
    }

    private fun handleSubItemClick(
        currentTask: TaskCenterItem,
        taskPlan: TaskCenterItem,
        onHolderAction: ((String, TaskCenterItem?, TaskCenterItem?) -> Unit)?,
        it: View
    ) {
        // Same routing as handleItemClick: a tip or seconds toast for status 0, the parent task
        // for status 1, nothing otherwise.
        when (taskPlan.status) {
            0 -> {
                val tip = if (taskPlan.tip.isNotNullOrEmpty()) taskPlan.tip.toString() else "再阅读${currentTask.nextTime}秒"
                ToastUtil.showToast(tip)
            }
            1 -> {
                // 任务可领取时回调
                onHolderAction?.invoke("daily_task", currentTask, null)
            }
            // 其他状态不处理
        }
    }

    companion object {
        // 滚动到指定子元素
        private fun scrollToChild(holder: TaskReadTimeHolder, index: Int) {
            // An index beyond the inflated children makes this a no-op.
            val child = holder.binding.tagLayout.getChildAt(index) ?: return
            val scrollX = child.left
            // A left of 0 means the first child or one not yet positioned, and scrolling is
            // skipped in both cases.
            if (scrollX != 0) {
                holder.binding.scrollView.smoothScrollTo(scrollX, 0)
            }
        }
        // 滚动到最右侧
        private fun scrollToEnd(holder: TaskReadTimeHolder) {
            holder.binding.scrollView.fullScroll(View.FOCUS_RIGHT)
        }
    }


    @SuppressLint("SetTextI18n")
    fun bind(taskCenterItem: TaskCenterItem, onHolderAction: ((String, TaskCenterItem?, TaskCenterItem?) -> Unit)?) {
        // Base styling uses the theme colour and the same callback that the plan clicks use.
        bindCommonData(
            taskCenterItem,
            "daily_task",
            BasicResource.themeColor(),
            function = onHolderAction
        )
        binding.titleText.text = taskCenterItem.title.orDefault("")
        binding.valueText.text = taskCenterItem.score.orDefault("")
        binding.subtitleText.text = taskCenterItem.desc.orDefault("")
        // Plan views and indices from an earlier bind are cleared before rebuilding.
        binding.tagLayout.removeAllViews()
        subTasks = taskCenterItem.subTask
        firstLockedIndex = -1
        firstClaimableIndex = -1
        // 处理每个任务项
        subTasks?.forEachIndexed { index, subIndex ->
            when(subIndex.status) {
                //任务未开始
                0 -> {
                    // Only the first status-0 index is kept, and it is set before this item is
                    // bound so bindPlanItem sees it.
                    if (firstLockedIndex == -1) {
                        firstLockedIndex = index
                    }
                }
                //任务已完成
                1 -> {
                    // Only the first claimable index is kept; later status-1 plans do not move the
                    // scroll target.
                    if (firstClaimableIndex == -1) {
                        firstClaimableIndex = index
                        firstClaimableIndex = firstClaimableIndex.takeIf { it != -1 } ?: 0.coerceAtLeast(firstLockedIndex-1)
                    }
                }
            }
            // attachToRoot is true, so child order in tagLayout matches sub-task indices, which
            // scrollToChild relies on.
            val planView = ViewTaskReadTimePlanBinding.inflate(LayoutInflater.from(binding.root.context), binding.tagLayout,true)
            bindPlanItem(taskCenterItem, subIndex, planView, index, onHolderAction)
        }

        val firstPlan = subTasks?.firstOrNull()
        val lastPlan = subTasks?.lastOrNull()
        firstLockedIndex =  firstLockedIndex.takeIf { it != -1 } ?: -1
        // With no claimable plan, the target is the slot before the first locked one, never below
        // 0: a first locked plan at 3 gives 2, and no locked plan (-1) gives max(0, -2) = 0.
        firstClaimableIndex =  firstClaimableIndex.takeIf { it != -1 } ?: 0.coerceAtLeast(firstLockedIndex-1)

        // 滚动到目标位置
        scrollToTarget(firstPlan, lastPlan, firstClaimableIndex)
    }

}
