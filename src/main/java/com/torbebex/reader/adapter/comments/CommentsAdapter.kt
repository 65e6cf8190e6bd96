/*
 * Shows a flat list of BookComment rows in which each element's itemType chooses the row kind. The
 * value 128 gives a comment row, 129 gives the header, and any other value gives a placeholder.
 * The adapter's two listeners are read when a row is bound, so a listener set later reaches only
 * rows bound after that.
 */
package com.torbebex.reader.adapter.comments

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.bean.response.actual.BookComment
import com.torbebex.reader.adapter.books.PlaceHolder
import com.talrovan.reader.databinding.ItemCommentBinding
import com.talrovan.reader.databinding.ItemCommentHeaderBinding
import com.talrovan.reader.databinding.ItemPlaceBinding

class CommentsAdapter(val context: Context, val commentList: ArrayList<BookComment>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var commentClickListener: ((comment: BookComment) -> Unit)? = null
    var tabChangeListener: ((comment: Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return commentList.size
    }

    override fun getItemViewType(position: Int): Int {
        return commentList[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder holders match no branch below, so nothing is bound to them.
        val bookComment = commentList[position]
        when (holder) {
            is CommentHeaderHolder -> {
                holder.bind(bookComment, tabChangeListener)
            }
            is CommentHolder -> {
                // Only the last position hides its divider; with five items, position 4 has none.
                val showDivider = position != commentList.size - 1
                holder.bind(bookComment, showDivider, commentClickListener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            128 -> {
                val binding = ItemCommentBinding.inflateWithParent(LayoutInflater.from(parent.context), parent, false)
                CommentHolder(binding)
            }

            // The header row gets the tab listener, which reports index 0 or 1.
            129 -> {
                val binding = ItemCommentHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CommentHeaderHolder(binding)
            }

            else -> {
                // Any item type other than 128 and 129 falls back to the placeholder layout.
                val binding = ItemPlaceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PlaceHolder(binding)
            }
        }
    }

}
