/*
 * Fills a list row, using the watch-history row layout, with a cover that has 6dp rounded corners,
 * the title, and the episode reached from item.index.
 */
package com.torbebex.reader.module.home.child.drama.adapter

import com.bytedance.sdk.djx.model.DJXDrama
import com.torbebex.basic.BasicResource
import com.talrovan.reader.databinding.ItemDramaVideoHistory2Binding
import net.ralterio.kit.utils.loadRoundImage
import net.ralterio.kit.view.adapter.QuickViewHolder

/**
 * 短剧收藏 - 列表式 ViewHolder
 * 复用 ItemDramaVideoHistory2 布局
 */
internal class DramaFavorListHolder(
    val binding: ItemDramaVideoHistory2Binding
) : QuickViewHolder(binding.root) {

    fun bind(item: DJXDrama) {
        loadRoundImage(binding.coverImage, item.coverImage, BasicResource.dp2px(6))
        // Fake bold is set on the title's paint at every bind, so recycled rows always show it.
        binding.title.paint.setFakeBoldText(true)
        binding.title.text = item.title
        binding.episode.text = "观看到第${item.index}集"
    }
}
