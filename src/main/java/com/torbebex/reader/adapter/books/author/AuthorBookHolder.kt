/*
 * Fills one author book row with a cover, name, description, status line and score. When the row's
 * container is clicked, it passes the row's book back through the callback.
 */
package com.torbebex.reader.adapter.books.author

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.bean.response.actual.BookDetail
import com.torbebex.basic.utils.CommonMethodUtil
import com.torbebex.reader.extensions.loadRoundedCorners
import com.mitabex.basic.ext.setDebouncedClickListener
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemAuthorBookBinding

class AuthorBookHolder(val binding: ItemAuthorBookBinding) : RecyclerView.ViewHolder(binding.root) {

    @SuppressLint("SetTextI18n")
    fun bind(bookDetail: BookDetail, clickCallback: (BookDetail) -> Unit) {

        binding.container.setDebouncedClickListener {
            clickCallback(bookDetail)
        }

        // An empty cover skips loading and shows the default cover.
        if (bookDetail.cover.isNotEmpty()) {
            binding.coverImage.loadRoundedCorners(bookDetail.cover, 6)
        } else {
            binding.coverImage.setImageResource(R.drawable.bookshelf_cover_default)
        }

        binding.ratingText.text = bookDetail.name
        binding.titleText.text = bookDetail.description
        val tag = bookDetail.majorCategory
        // serial picks which of the two fixed status labels is shown.
        val stage = if (bookDetail.serial) "连载中" else "已完结"

        // Joins the category, the status label and the formatted read count with full-width bars,
        // then appends a fixed suffix. A serial book in category A reads as A, a bar, the ongoing
        // label, a bar, then the count and suffix.
        binding.authorText.text = tag + "｜" + stage + "｜" + CommonMethodUtil.formatNumber(
            bookDetail.readNumber
        ) + "人正在阅读"
        binding.countText.text = CommonMethodUtil.formatScore(bookDetail.score) + "分"


    }
}
