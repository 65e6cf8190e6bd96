/*
 * Shows TagItem labels and keeps the selection in the items' own selected flags, which it changes
 * in place. A click flips flags and then rebinds every row with notifyDataSetChanged, so each
 * row's enabled state is recomputed from the new count. It then reports the full selected list
 * through onSelectionChanged. The owner's isAllItemSelected lambda lifts the multi-select limit.
 */
package com.calmeno.novel.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitabex.basic.model.TagItem
import com.talrovan.reader.R

class TagAdapter(
    private val tags: List<TagItem>,
    private val isSingleSelect: Boolean,
    private val maxSelectedCount: Int,
    /** 标签选择变化监听，参数为当前选中标签列表 */
    private val onSelectionChanged: ((List<TagItem>) -> Unit)? = null,
    /** “全部”标签是否处于选中状态 */
    private val isAllItemSelected: () -> Boolean = { false }
) : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {

    // Counts are recomputed on every bind, so each row reflects the selection as of the last
    // rebind. Example: with maxSelectedCount 3 and three tags selected, every unselected row is
    // disabled at half alpha, unless the lambda reports "all" as selected.
    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val item = tags[position]
        val selectedCount = tags.count { it.selected }
        val reachedLimit = selectedCount >= maxSelectedCount
        val allSelected = isAllItemSelected()
        // 多选达到上限后，未选标签禁用（“全部”选中时除外）
        val disableMulti = !isSingleSelect && !item.selected && reachedLimit && !allSelected

        holder.textView.text = item.text
        holder.textView.isSelected = item.selected
        holder.textView.isEnabled = !disableMulti
        holder.textView.alpha = if (disableMulti) 0.5f else 1f

        holder.textView.setOnClickListener {
            if (!holder.textView.isEnabled) return@setOnClickListener
            // In single mode, clicking a tag that is already selected changes nothing and fires no
            // callback, so a click can never empty the selection.
            if (isSingleSelect) {
                // 单选：选中当前，其他取消
                if (!item.selected) {
                    tags.forEach { it.selected = false }
                    item.selected = true
                    notifyDataSetChanged()
                    onSelectionChanged?.invoke(getSelectedItems())
                }
            } else {
                // 多选：切换选中状态
                item.selected = !item.selected
                notifyDataSetChanged()
                onSelectionChanged?.invoke(getSelectedItems())
            }
        }
    }

    override fun getItemCount() = tags.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tag_filter, parent, false)
        return TagViewHolder(view)
    }

    // 供外部获取被选中的标签
    fun getSelectedItems(): List<TagItem> = tags.filter { it.selected }

    class TagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = itemView.findViewById(R.id.tv_tag)
    }

}
