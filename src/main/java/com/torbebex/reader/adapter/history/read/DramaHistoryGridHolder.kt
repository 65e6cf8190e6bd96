/*
 * Binds one drama history card in a grid. It parses the stored rawData JSON into a DJXDrama and
 * prefers that object's title and cover. When the parse yields null it falls back to the History
 * fields. Selection mode shows a corner badge matching the caller's selected list. A debounced
 * click on the content layout reports either a select key or a start key to the caller's lambda.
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
import com.talrovan.reader.databinding.ItemHistoryDramaGridBinding
import net.ralterio.kit.utils.loadTopRounded

/**
 * Holder for drama history grid cards.
 */
class DramaHistoryGridHolder(private val binding: ItemHistoryDramaGridBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun getBinding(): ItemHistoryDramaGridBinding = binding

    fun bind(
        position: Int,
        history: History,
        selectedHistories: ArrayList<History>,
        isSelectMode: Boolean,
        clickListener: (String, Int, History) -> Unit
    ) {
        // A null result here makes the title and cover lines below fall back to history.name and
        // history.cover.
        val djxDrama = YouthJsonUtils.fromJson(history.rawData, DJXDrama::class.java)

        binding.titleText.text = djxDrama?.title ?: history.name
        // Unlike book rows, sequence is shown as stored and only values above 0 count as progress:
        // 3 is shown as 3, while 0 or less gives the not-started text.
        binding.subtitleText.text = if (history.sequence > 0) {
            "\u89C2\u770B\u5230\u7B2C${history.sequence}\u96C6"
        } else {
            "\u672A\u5F00\u59CB\u89C2\u770B"
        }

        val coverUrl = djxDrama?.coverImage ?: history.cover
        // The 6 dp corner radius is converted to pixels before only the top corners are rounded.
        binding.coverImage.loadTopRounded(coverUrl, BasicResource.dp2px(6))

        if (isSelectMode) {
            binding.cornerImage.visibility = View.VISIBLE
            if (selectedHistories.contains(history)) {
                binding.cornerImage.setImageResource(R.drawable.ic_history_selected)
            } else {
                binding.cornerImage.setImageResource(R.drawable.ic_history_unselected)
            }
        } else {
            binding.cornerImage.visibility = View.GONE
        }

        // Only contentLayout carries the listener, not the root view. There is no bookshelf
        // branch, so outside select mode every click reports start_reader.
        binding.contentLayout.setDebouncedClickListener {
            if (isSelectMode) {
                clickListener.invoke("select_read_history", position, history)
            } else {
                clickListener.invoke("start_reader", position, history)
            }
        }
    }
}
