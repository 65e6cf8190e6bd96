package com.torbebex.reader.adapter.bookshelf

import androidx.recyclerview.widget.RecyclerView
import com.mitabex.basic.ext.setDebouncedClickListener
import com.talrovan.reader.databinding.ItemBookshelfInsertGridBinding

/**
 * 书架网格视图中插入项的 ViewHolder
 *
 * @property binding 与 `item_bookshelf_insert_grid.xml` 布局绑定。
 */
class InsertGridHolder(val binding: ItemBookshelfInsertGridBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * 为容器设置一个点击监听器。
     *
     * @param onClick 当单击容器时调用的可选 lambda 函数。
     */
    fun setClickListener(onClick: (() -> Unit)? = null) {
        // With a null onClick, the container still takes taps but does nothing.
        binding.container.setDebouncedClickListener {
            onClick?.invoke()
        }
    }
}
