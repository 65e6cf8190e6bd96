package com.torbebex.reader.adapter.task

import androidx.recyclerview.widget.RecyclerView
import com.talrovan.reader.databinding.ItemTaskDailyHeaderBinding

/**
 * The daily-task section header: a fixed layout with no item data.
 */
class TaskDailyHeaderHolder(val binding: ItemTaskDailyHeaderBinding) : RecyclerView.ViewHolder(binding.root)
