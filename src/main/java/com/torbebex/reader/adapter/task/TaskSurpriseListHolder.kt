/*
 * Shows a task's sub-tasks in a nested vertical list that starts collapsed to a few rows and can
 * be expanded to show all of them. bind copies the sub-tasks into items, picks how many rows stay
 * visible, fills visibleItems with that leading slice and wires the expand button. The button
 * flips isExpanded and calls updateVisibleItems, which appends or trims the tail of visibleItems.
 * The adapter renders visibleItems itself, so each change to that list is followed by the matching
 * notify call.
 */
package com.torbebex.reader.adapter.task

import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.torbebex.helper.BasePackageHelper
import com.mitabex.basic.model.TaskCenterItem
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemTaskSurpriseListBinding

class TaskSurpriseListHolder(val binding: ItemTaskSurpriseListBinding) : RecyclerView.ViewHolder(binding.root) {

    // 延迟加载Drawable资源
    private val collapseDrawable: Drawable by lazy {
        BasicResource.Companion.getDrawable(R.drawable.ic_task_collapse)!!
    }
    
    private val expandDrawable: Drawable by lazy {
        BasicResource.Companion.getDrawable(R.drawable.ic_task_expand)!!
    }

    
    /**
     * items holds every sub-task of the bound entry, while visibleItems is the very list the
     * adapter draws and is kept as a leading slice of items.
     */
    private val items = ArrayList<TaskCenterItem>()
    private val visibleItems = ArrayList<TaskCenterItem>()
    
    private var isExpanded = false

    private companion object {
        const val DEFAULT_VISIBLE_COUNT = 2
    }

    /**
     * Recomputed on each bind, so it can differ between rows that reuse this holder.
     */
    private var visibleCount = DEFAULT_VISIBLE_COUNT

    // 缓存adapter，避免重复创建
    private val taskAdapter by lazy {
        TaskCenterNewAdapter(visibleItems)
    }


    /**
     * Expanding appends every item after the visible ones: with 5 items and 2 shown, start is 2
     * and rows 2 to 4 are inserted. Collapsing trims back to the visibleCount passed in.
     */
    fun updateVisibleItems(isExpanded: Boolean, visibleCount: Int){
        if (isExpanded) {
            val start = visibleItems.size
            val newItems = items.subList(start, items.size)
            visibleItems.addAll(newItems)
            taskAdapter.notifyItemRangeInserted(start, newItems.size)
        } else {
            // 从末尾移除
            val removeCount = visibleItems.size - visibleCount
            visibleItems.subList(visibleCount, visibleItems.size).clear()
            taskAdapter.notifyItemRangeRemoved(visibleCount, removeCount)
        }
    }

    fun bind(taskCenterItem: TaskCenterItem, function: ((String, TaskCenterItem?, TaskCenterItem?) -> Unit)?) {
        val list = taskCenterItem.subTask ?: return
        if (list.isEmpty()) return
        // A zero change duration makes row updates apply without the change animation.
        binding.recyclerView.itemAnimator?.changeDuration = 0
        
        // 初始化RecyclerView（只执行一次）
        if (binding.recyclerView.adapter == null) {
            binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.VERTICAL, false)
            binding.recyclerView.adapter = taskAdapter
        }
        // Taken before clearing so the removal notice covers every row left over from a previous
        // bind.
        val oldSize = visibleItems.size
        items.clear()
        visibleItems.clear()
        taskAdapter.notifyItemRangeRemoved(0, oldSize)
        // Replaced on each bind so clicks reach the latest callback; if function is null, clicks
        // do nothing.
        taskAdapter.clickListener = { resultTaskItem, t, s ->
            function?.invoke(resultTaskItem, t, s)
        }
        items.addAll(taskCenterItem.subTask ?: arrayListOf())
        isExpanded = false
        // Adds one visible row when any sub-task has this action and its package is not installed,
        // e.g. 5 sub-tasks then show 3 instead of 2.
        val showInstallTaskMini = items.firstOrNull { it.action == "install_yuanbao_task" && !BasePackageHelper.Companion.isAppInstalled(it.localTaskPackage) } != null
        visibleCount = if (showInstallTaskMini) (DEFAULT_VISIBLE_COUNT + 1) else DEFAULT_VISIBLE_COUNT
        // When everything fits, no button is needed; otherwise only the first visibleCount rows
        // are shown.
        if (items.size <= visibleCount) {
            visibleItems.addAll(items)
            binding.expandButton.visibility = View.GONE
        } else {
            visibleItems.addAll(items.take(visibleCount))
            binding.expandButton.visibility = View.VISIBLE
            binding.expandButton.setOnClickListener {
                if (isExpanded) {
                    isExpanded = false
                    updateVisibleItems(false, visibleCount)
                    binding.expandButton.text = "全部任务"
                    binding.expandButton.setCompoundDrawables(null, null, expandDrawable, null)
                } else {
                    isExpanded = true
                    updateVisibleItems(true, visibleCount)
                    binding.expandButton.text = "收起"
                    binding.expandButton.setCompoundDrawables(null, null, collapseDrawable, null)
                }
            }
            // Resets to the collapsed label and icon because a reused holder may have been left
            // expanded.
            isExpanded = false
            binding.expandButton.text = "全部任务"
            binding.expandButton.setCompoundDrawables(null, null, expandDrawable, null)
        }
        taskAdapter.notifyItemRangeInserted(0, visibleItems.size)

    }

}
