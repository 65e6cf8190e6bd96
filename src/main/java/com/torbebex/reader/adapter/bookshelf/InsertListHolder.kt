/*
 * Gives the list-view insert row a debounced tap that runs a caller-supplied action, if one is
 * given.
 */
package com.torbebex.reader.adapter.bookshelf

import androidx.recyclerview.widget.RecyclerView
import com.mitabex.basic.ext.setDebouncedClickListener
import com.talrovan.reader.databinding.ItemBookshelfInsertListBinding

/**
 * InsertListHolder 用于在书架的列表视图中表示一个插入项。
 *
 * @param binding 此布局的视图绑定，表示插入列表项。
 */
class InsertListHolder(val binding: ItemBookshelfInsertListBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * 为容器设置一个点击的侦听器。
     *
     * @param onClick 当单击容器时调用的可选 lambda 函数。
     */
    fun setClickListener(onClick: (() -> Unit)? = null) {
        // Calling this again replaces the previous listener.
        binding.container.setDebouncedClickListener {
            // A null onClick still leaves the row clickable, but the tap does nothing.
            onClick?.invoke()
        }
    }
}
