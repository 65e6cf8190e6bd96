/*
 * Fills the author header row with an avatar, the author name and a number supplied by the
 * adapter.
 */
package com.torbebex.reader.adapter.books.author

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.bean.response.actual.BookDetail
import com.torbebex.reader.extensions.loadCircleAvatar
import com.talrovan.reader.databinding.ItemAuthorHeaderBinding

class AuthorHeaderHolder(val binding: ItemAuthorHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    @SuppressLint("SetTextI18n")
    fun bind(bookDetail: BookDetail, index: Int) {

        // An empty avatar skips loading and leaves the image view as it is.
        if (bookDetail.avatar.isNotEmpty()) {
            binding.avatarImage.loadCircleAvatar(bookDetail.avatar)
        }
        binding.nameText.text = bookDetail.author

        // The number from the adapter is shown as plain text.
        binding.titleText.text = index.toString()
    }
}
