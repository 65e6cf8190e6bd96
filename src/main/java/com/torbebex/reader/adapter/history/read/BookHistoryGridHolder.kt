/*
 * Binds one history entry in grid form: name, progress line, listen badge, rounded cover and, in
 * select mode, a check badge. It then wires taps and long presses to the callback as "BookClick"
 * and "BookLongClick", with the bound position and history. The holder keeps no state of its own;
 * selection is read from the caller's list at bind time, so a change shows only after a rebind.
 */
package com.torbebex.reader.adapter.history.read

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.bean.History
import com.torbebex.reader.extensions.loadRoundedCornersWithPlaceholders
import com.mitabex.basic.ext.click
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemHistoryBookGridBinding

class BookHistoryGridHolder(val binding: ItemHistoryBookGridBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Returning true consumes the long press, so no click event follows it.
     */
    private fun handleLongClick(clickListener: (action: String, position: Int, history: History) -> Unit, position: Int, history: History, view: View): Boolean {
        clickListener("BookLongClick", position, history)
        return true
    }

    private fun handleClick(clickListener: (action: String, position: Int, history: History) -> Unit, position: Int, history: History, view: View) {
        clickListener("BookClick", position, history)
    }

    fun bind(
        position: Int,
        history: History,
        selectedHistories: ArrayList<History>,
        selectMode: Boolean,
        clickListener: (action: String, position: Int, history: History) -> Unit
    ) {
        binding.subtitleText.text = history.name
        // sequence is zero-based, so 0 shows chapter 1, with a different prefix for listen
        // entries; a negative value gets the fixed fallback label.
        if (history.sequence >= 0) {
            val sequence = if (history.browseType == "listen") {
                "听到第" + (history.sequence + 1) + "章"
            } else {
                "读到第" + (history.sequence + 1) + "章"
            }
            binding.titleText.text = sequence
        } else {
            binding.titleText.text = "未开始阅读"
        }
        // The corner badge marks "listen" entries; each bind sets it either way, so a recycled
        // view doesn't keep a stale badge.
        if (history.browseType == "listen") {
            binding.cornerImage.visibility = View.VISIBLE
        } else {
            binding.cornerImage.visibility = View.GONE
        }
        binding.coverImage.loadRoundedCornersWithPlaceholders(history.cover, 4, R.drawable.cover_placeholder, R.drawable.cover_placeholder)
        // Badge is shown only in select mode, checked when history is in selectedHistories.
        if (selectMode) {
            binding.checkImage.visibility = View.VISIBLE
            if (selectedHistories.contains(history)) {
                binding.checkImage.setImageResource(R.drawable.icon_checked)
            } else {
                binding.checkImage.setImageResource(R.drawable.icon_unchecked)
            }
        } else {
            binding.checkImage.visibility = View.GONE
        }
        // Listeners are replaced on each bind, so they carry the current position and history
        // instead of a recycled view's old ones.
        binding.contentLayout.click { view -> handleClick(clickListener, position, history, view) }
        binding.contentLayout.setOnLongClickListener { view ->
            handleLongClick(clickListener, position, history, view)
        }
    }
}
