/*
 * Fills one bookshelf grid cell from a Book and reports taps back through a single callback. The
 * adapter calls bind on every reuse, so each section sets its views in every branch, which keeps a
 * recycled cell from showing the previous book's state. Taps and long presses reach the caller
 * tagged "BookClick" or "BookLongClick", along with the position and book.
 */
package com.torbebex.reader.adapter.bookshelf

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.bean.Book
import com.torbebex.reader.extensions.loadRoundedCornersWithPlaceholders
import com.mitabex.basic.ext.setDebouncedClickListener
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemBookshelfBookGridBinding

class BookGridHolder(val binding: ItemBookshelfBookGridBinding) : RecyclerView.ViewHolder(binding.root) {

    @SuppressLint("SetTextI18n")
    fun bind(
        position: Int,
        book: Book,
        selectedBooks: ArrayList<Book>,
        showSelect: Boolean,
        clickListener: (String, Int, Book) -> Unit
    ) {
        // 1. 设置书名
        binding.bookName.text = book.name //处理书名

        // 2. 设置状态（更新/完结）
        when {
            // The update flag is checked first, so a finished book with updateStatus 1 shows "更新"
            // rather than "完结".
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

        // 3. 设置阅读进度
        if (book.sequence >= 0) {
            // sequence is zero-based: a sequence of 4 displays "读到第5章", and any negative value
            // means reading has not started.
            binding.readProgress.text = "读到第${book.sequence + 1}章"
        } else {
            binding.readProgress.text = "未开始阅读"
        }

        // 4. 加载封面
        if (book.cover.length > 0) {
            binding.cover.apply {
                // The default cover is used both as the placeholder and as the error image, with a
                // corner radius of 4.
                loadRoundedCornersWithPlaceholders(
                    book.cover,
                    4,
                    R.drawable.bookshelf_cover_default,
                    R.drawable.bookshelf_cover_default
                )
            }
        } else {
            // An empty cover URL still resets the image, so a recycled cell does not keep the
            // previous book's cover.
            binding.cover.setImageResource(R.drawable.bookshelf_cover_default)
        }

        // 5. 设置选择状态
        if (showSelect) {
            binding.selectIcon.visibility = View.VISIBLE
            // Whether a book is selected depends on Book equality through contains, not on
            // position.
            if (selectedBooks.contains(book)) {
                binding.selectIcon.setImageResource(R.drawable.bookshelf_item_selected) // 选中图标
            } else {
                binding.selectIcon.setImageResource(R.drawable.bookshelf_item_unselected)  // 未选中图标
            }
        } else {
            binding.selectIcon.visibility = View.GONE
        }

        // 6. 设置点击事件
        binding.container.setDebouncedClickListener {
            clickListener.invoke("BookClick",position,book)
        }

        // 长按事件
        binding.container.setOnLongClickListener {
            clickListener.invoke("BookLongClick",position,book)
            // Returning true consumes the long press, so the container's click listener does not
            // also fire.
            true
        }
    }
}
