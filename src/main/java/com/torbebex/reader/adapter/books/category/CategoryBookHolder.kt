package com.torbebex.reader.adapter.books.category

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.mitabex.basic.ext.setDebouncedClickListener
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemCategoryBookBinding
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.response.actual.BookDetail
import com.torbebex.basic.utils.CommonMethodUtil
import net.ralterio.kit.utils.loadRoundedCenterCrop

/**
 * A book of a category's list: cover, name, category and state, score and author.
 */
class CategoryBookHolder(val binding: ItemCategoryBookBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(context: Context, bookDetail: BookDetail, clickCallback: (BookDetail) -> Unit) {
        if (bookDetail.cover.isNotEmpty()) {
            binding.iconImage.loadRoundedCenterCrop(bookDetail.cover, BasicResource.dp2px(6))
        } else {
            binding.iconImage.setImageResource(R.drawable.bookshelf_cover_default)
        }
        binding.titleText.text = bookDetail.name
        val state = if (bookDetail.serial) "连载中" else "已完结"
        binding.labelText.text = "${bookDetail.majorCategory}｜$state｜${bookDetail.author}"
        binding.moreText.text = CommonMethodUtil.formatScore(bookDetail.score) + "分"
        binding.categoryBookLayout.setDebouncedClickListener { clickCallback(bookDetail) }
    }
}
