/*
 * Binds one comment row: avatar, name, collapsible content, star rating, date and like count.
 * Tapping the action area toggles the like on the passed BookComment object itself, updates the
 * count and icon at once, and then hands that same object to the optional callback. Because the
 * object is changed in place, a later bind of the same element shows the toggled state.
 */
package com.torbebex.reader.adapter.comments

import android.annotation.SuppressLint
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.response.actual.BookComment
import com.torbebex.basic.utils.CommonMethodUtil
import com.torbebex.reader.extensions.loadCircleAvatar
import com.mitabex.basic.ext.setDebouncedClickListener
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemCommentBinding

class CommentHolder(val binding: ItemCommentBinding) : RecyclerView.ViewHolder(binding.root) {

    @SuppressLint("SetTextI18n")
    fun bind(
        bookComment: BookComment,
        showDivider: Boolean,
        function: ((bookComment: BookComment) -> Unit)?,
    ) {
        // An empty avatar string skips the image load.
        if (bookComment.avatar.isNotEmpty()) {
            binding.avatarImage.loadCircleAvatar(bookComment.avatar)
        }

        binding.nameText.text = bookComment.nickname
        binding.contentText.setContent(bookComment.content, 3)
        binding.contentText.setLabelColor(BasicResource.themeColor())
        binding.contentText.setIconResource(R.drawable.wqhb3)
        binding.ratingBar.rating = bookComment.rating
        binding.timeText.text = CommonMethodUtil.formatDate(bookComment.createdTime)
        binding.likeCountText.text = bookComment.likeNumber.toString()

        // Only the value 1 counts as liked; any other value shows the not-liked icon.
        if (bookComment.liked == 1) {
            binding.likeImage.setImageResource(R.drawable.ght99)
        } else {
            binding.likeImage.setImageResource(R.drawable.ktpb)
        }

        binding.actionLayout.setDebouncedClickListener {
            // The value 0 becomes 1 and any other value becomes 0. For example, liked 0 with
            // likeNumber 4 becomes liked 1 with likeNumber 5.
            bookComment.liked = if (bookComment.liked == 0) 1 else 0
            if (bookComment.liked == 1) {
                bookComment.likeNumber += 1
                binding.likeImage.setImageResource(R.drawable.ght99)
            } else {
                bookComment.likeNumber += -1
                binding.likeImage.setImageResource(R.drawable.ktpb)
            }
            binding.likeCountText.text = bookComment.likeNumber.toString()
            // The callback runs after the local change, so it already sees the new liked and
            // likeNumber values.
            function?.invoke(bookComment)
        }

        // Whether the divider shows is decided by the caller.
        binding.divider.isVisible = showDivider
    }

}
