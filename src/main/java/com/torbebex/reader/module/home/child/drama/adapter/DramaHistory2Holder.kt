/*
 * Drives a watch-history list with one row type. The adapter always creates DramaHistory2Holder,
 * which shows a cover with 6dp rounded corners, a bold title and the episode reached, taken from
 * item.index.
 */
package com.torbebex.reader.module.home.child.drama.adapter

import android.content.Context
import android.view.ViewGroup
import com.bytedance.sdk.djx.model.DJXDrama
import com.torbebex.basic.BasicResource
import com.talrovan.reader.databinding.ItemDramaVideoHistory2Binding
import net.ralterio.kit.utils.loadRoundImage
import net.ralterio.kit.view.adapter.QuickAdapter
import net.ralterio.kit.view.adapter.QuickViewHolder

private class DramaHistory2Holder(
    val binding: ItemDramaVideoHistory2Binding
) : QuickViewHolder(binding.root) {

    fun bind(item: DJXDrama) {
        loadRoundImage(binding.coverImage, item.coverImage, BasicResource.dpToPx(6))
        binding.title.paint.setFakeBoldText(true)
        binding.title.text = item.title
        binding.episode.text = "观看到第${item.index}集"
    }
}

/**
 * The watch history list: cover, title and the episode watched.
 */
class DramaHistory2Adapter(context: Context) : QuickAdapter<DJXDrama>(context) {
    override fun onCreateHolder(viewType: Int, parent: ViewGroup?): QuickViewHolder =
        DramaHistory2Holder(ItemDramaVideoHistory2Binding.inflate(getLayoutInflater(), parent, false))

    /**
     * The cast relies on onCreateHolder returning this holder for every viewType; adding another
     * holder type would need a check here.
     */
    override fun onBindHolder(holder: QuickViewHolder, item: DJXDrama, position: Int) {
        (holder as DramaHistory2Holder).bind(item)
    }
}
