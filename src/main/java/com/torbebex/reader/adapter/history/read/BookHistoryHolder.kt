/*
 * Binds one book read or listen history row. It fills the title, progress subtitle, listen icon
 * and cover, then styles the action button by whether the local bookshelf already holds the book.
 * In modify mode the button is hidden and a badge shows whether the history is in the caller's
 * selected list. A debounced row click reports one of three action keys, with the position and
 * history, to the caller's lambda, which does the actual work.
 */
package com.torbebex.reader.adapter.history.read

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.History
import com.torbebex.reader.extensions.loadRoundedCorners
import com.mitabex.basic.db.repository.LocalDataRepository
import com.mitabex.basic.ext.setDebouncedClickListener
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemBookHistoryBinding

/**
 * Holder for book read history items.
 */
class BookHistoryHolder(private val binding: ItemBookHistoryBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun getBinding(): ItemBookHistoryBinding = binding

    fun bind(
        position: Int,
        history: History,
        selectedHistories: ArrayList<History>,
        isModifyStatus: Boolean,
        clickListener: (String, Int, History) -> Unit
    ) {
        binding.titleText.text = history.name
        // Sequence is zero-based here, so a sequence of 4 is shown as 5. Any negative value gets
        // the not-started text, and browseType "listen" picks the listening variant of the
        // progress string.
        binding.subtitleText.text = if (history.sequence >= 0) {
            if (history.browseType == "listen") {
                "\u542C\u5230\u7B2C${history.sequence + 1}\u7AE0"
            } else {
                "\u8BFB\u5230\u7B2C${history.sequence + 1}\u7AE0"
            }
        } else {
            "\u672A\u5F00\u59CB\u9605\u8BFB"
        }

        if (history.browseType == "listen") {
            binding.listenIcon.visibility = View.VISIBLE
        } else {
            binding.listenIcon.visibility = View.GONE
        }

        // This is looked up once per bind and captured by the click lambda, so the button label
        // and the reported action stay consistent. A shelf change made elsewhere shows only after
        // the row is rebound.
        val hasInBookshelf = LocalDataRepository.isBookInShelf(history.bookId)
        if (hasInBookshelf) {
            binding.actionButton.text = if (history.browseType == "listen") "\u7EE7\u7EED\u542C\u4E66" else "\u7EE7\u7EED\u9605\u8BFB"
            binding.actionButton.setTextColor(BasicResource.getThemeColor())
            binding.actionButton.setBackgroundResource(R.drawable.bg_history_continue)
        } else {
            binding.actionButton.text = "\u52A0\u5165\u4E66\u67B6"
            binding.actionButton.setTextColor(BasicResource.getThemeColor())
            binding.actionButton.setBackgroundResource(R.drawable.bg_history_add_shelf)
        }

        binding.cover.loadRoundedCorners(history.cover, 6)

        // Modify mode swaps the action button for the selection badge, so the two are never
        // visible together.
        if (isModifyStatus) {
            binding.actionButton.visibility = View.GONE
            binding.selectBadge.visibility = View.VISIBLE
            // The badge depends on contains, and therefore on how History defines equality.
            if (selectedHistories.contains(history)) {
                binding.selectBadge.setImageResource(R.drawable.ic_history_selected)
            } else {
                binding.selectBadge.setImageResource(R.drawable.ic_history_unselected)
            }
        } else {
            binding.actionButton.visibility = View.VISIBLE
            binding.selectBadge.visibility = View.GONE
        }

        // Each bind replaces the previous listener. Position is captured at bind time.
        binding.root.setDebouncedClickListener {
            if (isModifyStatus) {
                clickListener.invoke("select_read_history", position, history)
            } else {
                if (hasInBookshelf) {
                    clickListener.invoke("start_reader", position, history)
                } else {
                    clickListener.invoke("insert_bookshelf", position, history)
                }
            }
        }
    }
}
