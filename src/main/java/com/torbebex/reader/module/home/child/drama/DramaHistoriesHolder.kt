/*
 * Holds DramaAdapter's history row, which shows watched dramas in a horizontal list through a
 * nested DramaAdapter. setupAdapter must run first: it makes the inner adapter once and hides the
 * row. submitHistories then wraps each drama as a type 130 item, so the inner adapter builds
 * horizontal holders, submits them and shows the row.
 */
package com.torbebex.reader.module.home.child.drama

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.djx.model.DJXDrama
import com.talrovan.reader.databinding.HolderDramaHistoryBinding

class DramaHistoriesHolder(
    val context: Context,
    val binding: HolderDramaHistoryBinding,
) : RecyclerView.ViewHolder(binding.root) {

    private var adapter: DramaAdapter? = null

    fun submitHistories(histories: ArrayList<DJXDrama>) {
        val items = ArrayList<DramaItem>()
        for (drama in histories) {
            val item = DramaItem()
            item.drama = drama
            item.itemType = 130
            items.add(item)
        }
        // Before setupAdapter has run, the histories are dropped and the row's visibility is left
        // unchanged.
        if (adapter != null) {
            adapter?.submitList(items)
            binding.historyLayout.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    fun setupAdapter(function: ((DJXDrama) -> Unit)?) {
        // The listener is applied only when the inner adapter is first made; later calls keep the
        // first one.
        if (adapter == null) {
            adapter = DramaAdapter(context).apply {
                setItemClickListener(function)
            }
            binding.recyclerView.itemAnimator?.changeDuration = 0L
            binding.recyclerView.adapter = adapter
            binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        binding.historyLayout.visibility = View.GONE
    }
}
