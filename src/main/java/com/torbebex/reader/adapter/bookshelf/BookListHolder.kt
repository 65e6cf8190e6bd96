/*
 * Binds one row of the list-style bookshelf, following the same steps and callback tags as the
 * grid cell. The row also adds a serial-status suffix to the progress line. Every branch assigns
 * its views, so a recycled row never keeps the state of the book it showed before. Clicks and long
 * presses go to one callback as "BookClick" or "BookLongClick", with the position captured at bind
 * time.
 */
package com.torbebex.reader.adapter.bookshelf

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.bean.Book
import com.torbebex.reader.extensions.loadRoundedCornersWithPlaceholders
import com.mitabex.basic.ext.setDebouncedClickListener
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemBookshelfBookListNewBinding

/**
 * ViewHolder - 带有 ViewBinding
 */
class BookListHolder(val binding: ItemBookshelfBookListNewBinding) : RecyclerView.ViewHolder(binding.root) {
    @SuppressLint("SetTextI18n")
    fun bind(
        position: Int,
        book: Book,
        selectedBooks: ArrayList<Book>,
        showSelect: Boolean,
        clickListener: (String, Int, Book) -> Unit
    ) {
        binding.bookName.text = book.name

        when {
            // An update takes priority over the completed label; the status label is hidden only
            // for serial books without an update.
            book.updateStatus == 1 -> {
                binding.statusLabel.visibility = View.VISIBLE
                binding.statusLabel.text = "更新"
            }

            !book.serial -> {
                binding.statusLabel.visibility = View.VISIBLE
                binding.statusLabel.text = "完结"
            }

            else -> binding.statusLabel.visibility = View.GONE
        }

        // The suffix always appears, even when the label above is hidden, e.g. a serial book at
        // sequence 2 reads "读到第3章 · 连载中".
        val statusText = if (book.serial) "连载中" else "已完结"
        // sequence -1 or lower means not started; any value from 0 up is shown as sequence + 1.
        if (book.sequence > -1) {
            binding.readProgress.text = "读到第${book.sequence + 1}章 · $statusText"
        } else {
            binding.readProgress.text = "未开始阅读 · $statusText"
        }

        if (book.cover.length > 0) {
            binding.cover.apply {
                loadRoundedCornersWithPlaceholders(
                    book.cover,
                    4,
                    R.drawable.bookshelf_cover_default,
                    R.drawable.bookshelf_cover_default
                )
            }
        } else {
            // With no cover URL, the default image replaces whatever the recycled row displayed.
            binding.cover.setImageResource(R.drawable.bookshelf_cover_default)
        }
        // 设置选择状态
        if (showSelect) {
            binding.selectIcon.visibility = View.VISIBLE
            // Selection is found by Book equality in selectedBooks, so the caller must rebind rows
            // after changing that list.
            if (selectedBooks.contains(book)) {
                binding.selectIcon.setImageResource(R.drawable.bookshelf_item_selected) // 选中图标
            } else {
                binding.selectIcon.setImageResource(R.drawable.bookshelf_item_unselected)  // 未选中图标
            }
        } else {
            binding.selectIcon.visibility = View.GONE
        }

        // 设置点击事件
        binding.container.setDebouncedClickListener {
            clickListener.invoke("BookClick", position, book)
        }

        // 长按事件
        binding.container.setOnLongClickListener {
            clickListener.invoke("BookLongClick", position, book)
            // Returning true marks the long press as handled, so a click is not delivered after
            // it.
            true
        }
    }

}
