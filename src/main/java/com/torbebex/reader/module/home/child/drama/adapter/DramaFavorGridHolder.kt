/*
 * Fills the grid card with a cover that has 6dp rounded corners, the title, and a line reading
 * watched up to episode N, where N is item.index.
 */
package com.torbebex.reader.module.home.child.drama.adapter

import com.bytedance.sdk.djx.model.DJXDrama
import com.torbebex.basic.BasicResource
import com.talrovan.reader.databinding.ItemDramaFavorGridBinding
import net.ralterio.kit.utils.loadRoundImage
import net.ralterio.kit.view.adapter.QuickViewHolder

/**
 * 短剧收藏 - 宫格式 ViewHolder
 */
internal class DramaFavorGridHolder(
    val binding: ItemDramaFavorGridBinding
) : QuickViewHolder(binding.root) {

    fun bind(item: DJXDrama) {
        loadRoundImage(binding.cover, item.coverImage, BasicResource.dp2px(6))
        binding.title.text = item.title
        binding.episode.text = "观看到第${item.index}集"
    }
}
