/*
 * Shows a mixed list of CoverItem rows in which each item's itemType picks a book cover, a title,
 * a comment or a divider row. The adapter's three listeners are read at bind time and passed into
 * the matching holders. Comment rows reuse CommentHolder, so like toggles change the comment
 * stored in the CoverItem.
 */
package com.torbebex.reader.adapter.cover

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.bean.response.actual.BasalBookDetail
import com.torbebex.basic.bean.response.actual.BookComment
import com.torbebex.reader.adapter.comments.CommentHolder
import com.torbebex.reader.bean.cover.CoverItem
import com.talrovan.reader.databinding.ItemCommentBinding
import com.talrovan.reader.databinding.ItemCoverBookBinding
import com.talrovan.reader.databinding.ItemCoverDividerBinding
import com.talrovan.reader.databinding.ItemCoverTitleBinding

/**
 * Replacing or changing this list is seen by RecyclerView only after one of its notify calls.
 */
class CoverAdapter(var coverItems: ArrayList<CoverItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var bookClickListener: ((book: BasalBookDetail) -> Unit)? = null
    var titleClickListener: (() -> Unit)? = null
    var commentClickListener: ((comment: BookComment) -> Unit)? = null

    override fun getItemCount(): Int {
        return coverItems.size
    }

    override fun getItemViewType(position: Int): Int {
        return coverItems[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val coverItem = coverItems[position]
        when (holder) {
            is CoverTitleHolder -> {
                holder.bind(coverItem, titleClickListener)
            }

            is CoverBookHolder -> {
                holder.bind(coverItem, bookClickListener)
            }

            is CommentHolder -> {
                // A comment row whose item has no comment is not bound at all.
                coverItem.comment?.let {
                    holder.bind(it, coverItem.showDivider, commentClickListener)
                }
            }

            is CoverDividerHolder -> {
                holder.bind(coverItems[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_BOOK -> {
                val binding = ItemCoverBookBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CoverBookHolder(binding)
            }

            // Both title types inflate the same layout and use the same holder.
            TYPE_TITLE, TYPE_TITLE_2 -> {
                val binding = ItemCoverTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CoverTitleHolder(binding)
            }

            TYPE_COMMENT -> {
                val binding = ItemCommentBinding.inflateWithParent(LayoutInflater.from(parent.context), parent, false)
                CommentHolder(binding)
            }

            else -> {
                // This branch takes TYPE_DIVIDER and also any itemType not listed above.
                val binding = ItemCoverDividerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CoverDividerHolder(binding)
            }
        }
    }

    companion object {
        /**
         * These values have meaning only inside this adapter; CommentsAdapter reads 128 and 129 as
         * other row kinds.
         */
        const val TYPE_BOOK = 128
        const val TYPE_DIVIDER = 129
        const val TYPE_TITLE = 130
        const val TYPE_COMMENT = 131
        const val TYPE_TITLE_2 = 132
    }
}
