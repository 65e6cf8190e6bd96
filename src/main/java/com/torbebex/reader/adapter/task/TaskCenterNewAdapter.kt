/*
 * Adapter for a task-center RecyclerView. Each TaskCenterItem's listItemType picks a holder class
 * and layout in onCreateViewHolder. onBindViewHolder then hands that holder its item and the
 * shared clickListener. The header holder is the exception: it gets taskCenter and headerExpanded
 * instead of an item. While binding, the adapter keeps weak references to the header,
 * read-withdraw and surprise-list holders, so outside code can reach their views through the
 * getters. Those getters return null until such a row has been bound, or after the holder has been
 * garbage-collected.
 */
package com.torbebex.reader.adapter.task

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mitabex.basic.model.TaskCenter
import com.mitabex.basic.model.TaskCenterItem
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemTaskDailyBinding
import com.talrovan.reader.databinding.ItemTaskDailyHeaderBinding
import com.talrovan.reader.databinding.ItemTaskHeaderBinding
import com.talrovan.reader.databinding.ItemTaskMaterialJobBinding
import com.talrovan.reader.databinding.ItemTaskReadTimeBinding
import com.talrovan.reader.databinding.ItemTaskReadWithdrawBinding
import com.talrovan.reader.databinding.ItemTaskRewardTaskDailyBinding
import com.talrovan.reader.databinding.ItemTaskSpecialWithdrawItemBinding
import com.talrovan.reader.databinding.ItemTaskSurpriseChildBinding
import com.talrovan.reader.databinding.ItemTaskSurpriseListBinding
import com.talrovan.reader.databinding.ItemTaskcenterFlipCardRewardBinding

import java.lang.ref.WeakReference


/**
 * pagerFrom is used only when creating TaskReadWithdrawHolder, which receives it as a named
 * argument.
 */
class TaskCenterNewAdapter(
        items: List<TaskCenterItem>,
        val pagerFrom: String = "Task"
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Captured only on the first bind of a read-withdraw row and never replaced afterwards, so it
     * keeps pointing at that first holder instance.
     */
    var readWithdrawHolderRef: WeakReference<TaskReadWithdrawHolder>? = null
    var headerHolderRef: WeakReference<TaskHeaderHolder>? = null
    /**
     * Unlike the header and read-withdraw references, this one is overwritten on every bind, so it
     * always tracks the most recently bound surprise-list holder.
     */
    var surpriseListHolderRef: WeakReference<TaskSurpriseListHolder>? = null
    /**
     * Read only when the header is bound, so a change shows up only after the header row is
     * rebound.
     */
    var headerExpanded: Boolean = false

    /** 判断当前 read_withdraw 任务的状态是否为 1 */
    fun isReadWithdrawReady(): Boolean {
        // The safe calls make this false when no read-withdraw row has been bound, when the holder
        // was collected, or when its currentTask or status is null.
        return readWithdrawHolderRef?.get()?.currentTask?.status == 1
    }

    /** 获取惊喜任务列表卡片的根 View，找不到时返回 null */
    fun getSurpriseListView(): View? {
        return surpriseListHolderRef?.get()?.itemView
    }

    /** 获取头部卡片中的操作入口 View，找不到时返回 null */
    fun getHeaderActionView(): View? {
        // Besides the missing-holder cases, findViewById also yields null if the header layout has
        // no view with this id.
        return headerHolderRef?.get()?.itemView?.findViewById(R.id.iv_task_header_action)
    }

    /** 获取阅读提现卡片的根 View，找不到时返回 null */
    fun getReadWithdrawView(): View? {
        return readWithdrawHolderRef?.get()?.itemView
    }

    /** 获取头部卡片中的图标 View，找不到时返回 null */
    fun getHeaderIconView(): View? {
        return headerHolderRef?.get()?.itemView?.findViewById(R.id.iv_task_kyb_icon)
    }

    /** 获取 read_withdraw 任务的 TaskReadWithdrawHolder */
    fun getReadWithdrawHolder(): TaskReadWithdrawHolder? = readWithdrawHolderRef?.get()

    /** read_withdraw 任务的奖励动作（"read_chapter_reward" → "看书" / "audio_chapter_reward" → "听书"） */
    var rewardActionText: String? = null

    /** 获取阅读/听书领现金任务的奖励动作标签（"看书" 或 "听书"），未设置时返回 null */
    fun getRewardActionLabel(): String? = rewardActionText

    /**
     * The setter only stores the list and does not notify the RecyclerView, so callers must
     * trigger a refresh themselves for the new items to appear.
     */
    var items: List<TaskCenterItem> = items
        set(value) {
            field = value
        }

    /**
     * Like items, storing this does not rebind anything, and the header holder sees the new value
     * only on its next bind.
     */
    var taskCenter: TaskCenter? = null
        set(value) {
            field = value
        }
    /**
     * Invoked by holders with an action string (for example "refresh_task" or "daily_task") plus
     * up to two items. Replacing it affects only rows bound afterwards.
     */
    var clickListener: Function3<String, TaskCenterItem?, TaskCenterItem?, Unit>? = null
        set(value) {
            field = value
        }

    /**
     * getItemViewType returns listItemType unchanged, so item types must equal these constants.
     * Any other value falls through to the daily-task layout in onCreateViewHolder.
     */
    companion object {
        const val TYPE_HEADER = 130
        const val TYPE_READ_TIME = 131
        const val TYPE_READ_WITHDRAW = 132
        const val TYPE_DAILY = 133
        const val TYPE_REWARD_YLH = 134
        const val TYPE_MATERIAL_JOB = 135
        const val TYPE_SURPRISE_LIST = 136
        const val TYPE_SURPRISE_CHILD = 137
        const val TYPE_REWARD_CSJ = 144
        const val TYPE_REWARD_BQT = 145
        const val TYPE_REWARD_MARGE = 146
        const val TYPE_DAILY_HEADER = 147
        const val TYPE_FLIP_CARD = 148
        const val TYPE_SPECIAL_WITHDRAW = 149          // 特殊提现奖励
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return item.listItemType
    }

    /**
     * The instance checks run in a fixed order and at most one branch applies. Holders with no
     * branch here, such as TaskDailyHeaderHolder, are left as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TaskHeaderHolder) {
            holder.setDyShopHidden(headerExpanded)
            holder.setTaskCenter(taskCenter)
            holder.bind(clickListener)
            // The null check keeps the first header holder. A later rebind with a new holder does
            // not update the reference while the old one is still held.
            if (headerHolderRef == null) headerHolderRef = WeakReference(holder)
        } else if (holder is TaskReadTimeHolder) {
            holder.bind(items[position], clickListener)
        } else if (holder is TaskReadWithdrawHolder) {
            holder.bindTask(items[position], clickListener)
            // rewardActionText is derived only here, from the row that first set the reference. A
            // "read_chapter_reward" value gives "看书", while unknown actions leave it null.
            if (readWithdrawHolderRef == null) {
                readWithdrawHolderRef = WeakReference(holder)
                // 从 rewardAction 推导是看书还是听书
                rewardActionText = when (items[position].rewardAction) {
                    "read_chapter_reward" -> "看书"
                    "audio_chapter_reward" -> "听书"
                    else -> null
                }
            }
        } else if (holder is TaskRewardTaskHolderYLH) {
            // These reward holders are bound without the item or the listener, so they get nothing
            // from the adapter's list.
            holder.bind()
        } else if (holder is TaskRewardTaskHolderCSJ) {
            holder.bind()
        } else if (holder is TaskRewardTaskHolderBQT) {
            holder.bind()
        } else if (holder is TaskRewardTaskHolderMarge) {
            holder.bindTask()
        } else if (holder is TaskMaterialJobHolder) {
            holder.bindItem(items[position], clickListener)
        } else if (holder is TaskDailyHolder) {
            holder.bind(items[position], clickListener)
        } else if (holder is TaskSurpriseListHolder) {
            holder.bind(items[position], clickListener)
            surpriseListHolderRef = WeakReference(holder)
        } else if (holder is TaskSurpriseChildHolder) {
            holder.bindItem(items[position], clickListener)
        } else if (holder is TaskFlipCardHolder) {
            holder.bindData(items[position], clickListener)
        } else if (holder is TaskSpecialWithdrawItemHolder) {
            holder.bindItem(items[position], clickListener)
        }
    }

    /**
     * Unknown view types, including TYPE_DAILY_HEADER mismatches elsewhere, default to
     * TaskDailyHolder. onBindViewHolder then binds them as daily tasks with whatever item sits at
     * that position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> TaskHeaderHolder(
                    ItemTaskHeaderBinding.inflateWithParent(LayoutInflater.from(parent.context), parent, false))

            TYPE_READ_TIME -> TaskReadTimeHolder(
                    ItemTaskReadTimeBinding.inflateWithParent(LayoutInflater.from(parent.context), parent, false))

            TYPE_READ_WITHDRAW -> TaskReadWithdrawHolder(
                    ItemTaskReadWithdrawBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    pagerFrom = pagerFrom
            )

            // The four reward types share the same ItemTaskRewardTaskDailyBinding layout and
            // differ only in the holder class.
            TYPE_REWARD_YLH -> TaskRewardTaskHolderYLH(
                    ItemTaskRewardTaskDailyBinding.inflate(LayoutInflater.from(parent.context), parent, false))

            TYPE_REWARD_CSJ -> TaskRewardTaskHolderCSJ(
                    ItemTaskRewardTaskDailyBinding.inflate(LayoutInflater.from(parent.context), parent, false))

            TYPE_REWARD_BQT -> TaskRewardTaskHolderBQT(
                    ItemTaskRewardTaskDailyBinding.inflate(LayoutInflater.from(parent.context), parent, false))

            TYPE_REWARD_MARGE -> TaskRewardTaskHolderMarge(
                    ItemTaskRewardTaskDailyBinding.inflate(LayoutInflater.from(parent.context), parent, false))

            TYPE_MATERIAL_JOB -> TaskMaterialJobHolder(
                    ItemTaskMaterialJobBinding.inflateWithParent(LayoutInflater.from(parent.context), parent, false))

            TYPE_DAILY_HEADER -> TaskDailyHeaderHolder(
                    ItemTaskDailyHeaderBinding.inflateWithParent(LayoutInflater.from(parent.context), parent, false)
            )

            TYPE_DAILY -> TaskDailyHolder(
                    ItemTaskDailyBinding.inflateWithParent(LayoutInflater.from(parent.context), parent, false))

            TYPE_SURPRISE_LIST -> TaskSurpriseListHolder(
                    ItemTaskSurpriseListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

            TYPE_SURPRISE_CHILD -> TaskSurpriseChildHolder(
                    ItemTaskSurpriseChildBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            TYPE_FLIP_CARD -> TaskFlipCardHolder(
                    ItemTaskcenterFlipCardRewardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            TYPE_SPECIAL_WITHDRAW -> TaskSpecialWithdrawItemHolder(
                    ItemTaskSpecialWithdrawItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            else -> TaskDailyHolder(
                    ItemTaskDailyBinding.inflateWithParent(LayoutInflater.from(parent.context), parent, false))
        }
    }
}
