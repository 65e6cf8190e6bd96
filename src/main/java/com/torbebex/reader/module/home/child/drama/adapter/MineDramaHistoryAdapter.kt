/*
 * Shows watch history as rows of cover, title and watched percentage. The adapter creates an
 * InnerHolder for each row and casts each holder back to it when binding. Only InnerHolder
 * instances may therefore reach onBindHolder.
 */
package com.torbebex.reader.module.home.child.drama.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bytedance.sdk.djx.model.DJXDrama
import com.torbebex.basic.BasicResource
import com.talrovan.reader.databinding.ItemDramaHistoryVerticalBinding
import net.ralterio.kit.utils.loadRoundedCover
import net.ralterio.kit.view.adapter.QuickAdapter
import net.ralterio.kit.view.adapter.QuickViewHolder

class MineDramaHistoryAdapter(context: Context) :
    QuickAdapter<DJXDrama>(context, java.util.ArrayList()) {

    override fun onCreateHolder(position: Int, group: ViewGroup?): QuickViewHolder {
        return InnerHolder(ItemDramaHistoryVerticalBinding.inflate(LayoutInflater.from(context)))
    }

    override fun onBindHolder(holder: QuickViewHolder, data: DJXDrama, position: Int) {
        (holder as InnerHolder).bind(data)
    }

    inner class InnerHolder(val binding: ItemDramaHistoryVerticalBinding) :
        QuickViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(item: DJXDrama) {
            binding.titleText.text = "${item.title}"

            // The percentage is index/total*100, clamped to 1..99. Index 3 of 10 shows 30%, 10 of
            // 10 shows 99%, and index 0 shows 1%. A total of 0 yields NaN or infinity, which toInt
            // turns into 1 or 99.
            binding.progressText.text = "观看至${
                (item.index * 1.0f / item.total * 100).toInt().coerceAtLeast(1).coerceAtMost(99)
            }%"

            binding.dramaCover.loadRoundedCover(
                item.coverImage, BasicResource.dp2px(6)
            )
        }

    }
}
