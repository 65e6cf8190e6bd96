/*
 * Binds a daily-task row. bindItem hands the item and the click callback to the base holder's
 * bindCommonData under the "daily_task" key, then fills the title, description and a rounded icon.
 * The container and textView overrides give the base holder this layout's content and value views.
 */
package com.torbebex.reader.adapter.task

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torbebex.reader.extensions.loadRoundedCornersWithPlaceholders
import com.mitabex.basic.ext.orDefault
import com.mitabex.basic.model.TaskCenterItem
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemTaskMaterialJobBinding

class TaskMaterialJobHolder(private val binding: ItemTaskMaterialJobBinding) : TaskCenterBaseHolder(binding) {
    
    fun getBinding() = binding
    
    override val container: ConstraintLayout get() = binding.contentLayout
    
    override val textView: TextView get() = binding.valueText
    
    fun bindItem(item: TaskCenterItem, action: ((String, TaskCenterItem?, TaskCenterItem?) -> Unit)?) {
        // 绑定通用数据
        bindCommonData(item, "daily_task", function = action)
        
        // A null title or description is shown as empty text.
        binding.titleText.text = item.title.orDefault("")
        binding.subtitleText.text = item.desc.orDefault("")
        
        // Corner radius 10, with the same placeholder used for both the loading and error slots.
        binding.iconView.loadRoundedCornersWithPlaceholders(
            item.icon, 10,
            R.drawable.ic_task_placeholder, R.drawable.ic_task_placeholder
        )
    }
}
