/*
 * Binds one drama history list row, using the same data rules as the grid card. Title and cover
 * come from the DJXDrama parsed out of rawData, falling back to the History fields. The subtitle
 * reflects the stored sequence. In select mode a badge mirrors membership in the caller's selected
 * list. A debounced click on the whole row reports either a select key or a start key to the
 * caller's lambda.
 */
package com.torbebex.reader.adapter.history.read

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.djx.model.DJXDrama
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.History
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.util.YouthJsonUtils
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemBookHistoryDramaBinding
import net.ralterio.kit.utils.loadTopRounded

/**
 * Holder for drama history list items.
 * Shows cover image + title + "观看到第N集" info.
 */
class DramaHistoryHolder(private val binding: ItemBookHistoryDramaBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun getBinding(): ItemBookHistoryDramaBinding = binding

    fun bind(
        position: Int,
        history: History,
        selectedHistories: ArrayList<History>,
        isSelectMode: Boolean,
        clickListener: (String, Int, History) -> Unit
    ) {
        // Parse DJXDrama from rawData
        val djxDrama = YouthJsonUtils.fromJson(history.rawData, DJXDrama::class.java)

        binding.titleText.text = djxDrama?.title ?: history.name
        // Sequence is displayed as stored. A value of 0 or below counts as not started, so 1 shows
        // as 1.
        binding.subtitleText.text = if (history.sequence > 0) {
            "\u89C2\u770B\u5230\u7B2C${history.sequence}\u96C6"
        } else {
            "\u672A\u5F00\u59CB\u89C2\u770B"
        }

        val coverUrl = djxDrama?.coverImage ?: history.cover
        // Only the top corners are rounded, with a radius of 6 dp converted to pixels.
        binding.cover.loadTopRounded(coverUrl, BasicResource.dp2px(6))

        // Selection state is read from the caller's list on each bind, so toggling an item needs a
        // rebind to update the badge.
        if (isSelectMode) {
            binding.selectBadge.visibility = View.VISIBLE
            if (selectedHistories.contains(history)) {
                binding.selectBadge.setImageResource(R.drawable.ic_history_selected)
            } else {
                binding.selectBadge.setImageResource(R.drawable.ic_history_unselected)
            }
        } else {
            binding.selectBadge.visibility = View.GONE
        }

        // The listener is set on the row root and replaced on every bind. Position is captured at
        // bind time.
        binding.root.setDebouncedClickListener {
            if (isSelectMode) {
                clickListener.invoke("select_read_history", position, history)
            } else {
                clickListener.invoke("start_reader", position, history)
            }
        }
    }
}
