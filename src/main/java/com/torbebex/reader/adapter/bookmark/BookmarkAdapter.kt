/*
 * Shows a list of bookmarks in a RecyclerView. Each row is inflated into a BookmarkHolder and
 * bound to the bookmark at its position. Taps and long presses are passed on to
 * onItemClickCallback, with a flag telling them apart.
 */
package com.torbebex.reader.adapter.bookmark

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.bean.Bookmark
import com.talrovan.reader.databinding.ItemBookmarkBinding

class BookmarkAdapter(val bookmarks: ArrayList<Bookmark>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by the owner. While it is null, clicks on rows do nothing.
     */
    var onItemClickCallback: ((isLongClick: Boolean, bookmark: Bookmark) -> Unit)? = null

    override fun getItemCount(): Int = bookmarks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemBookmarkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BookmarkHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BookmarkHolder -> holder.bind(bookmarks[position]) { isLongClick, bookmark ->
                onItemClickCallback?.invoke(isLongClick, bookmark)
            }
        }
    }

}
