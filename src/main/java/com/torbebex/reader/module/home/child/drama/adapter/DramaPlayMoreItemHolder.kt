/*
 * Binds one episode cell in the episode picker grid. The cell whose episode index equals
 * playDrawIndex shows a colored now-watching label instead of its number, and locked episodes show
 * the lock icon. Every cell reuses the drama's own cover.
 */
package com.torbebex.reader.module.home.child.drama.adapter

import android.annotation.SuppressLint
import android.view.View
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXEpisodeStatus
import com.torbebex.basic.BasicResource
import com.renrezo.base.utils.StringUtils
import com.talrovan.reader.databinding.ItemDramaSeriesBinding
import net.ralterio.kit.utils.loadRoundedCover
import net.ralterio.kit.view.adapter.QuickViewHolder

internal class DramaPlayMoreItemHolder(
    val binding: ItemDramaSeriesBinding,
    var drama: DJXDrama,
    var playDrawIndex: Int
) : QuickViewHolder(binding.root) {

    @SuppressLint("SetTextI18n")
    fun bindEpisode(item: DJXEpisodeStatus) {
        if (item.index == playDrawIndex) {
            binding.episodeText.text = StringUtils.fromHtml("<font color='#E02E24'>正在观看</font>")
        } else
            binding.episodeText.text = "第${item.index}集"

        // Holders are recycled, so both branches are needed; without the GONE branch a lock left
        // over from a previous episode would stay on unlocked ones.
        if (item.isLocked) {
            // 显示锁图标
            binding.locked.visibility = View.VISIBLE
        } else {
            binding.locked.visibility = View.GONE
        }

        binding.cover.loadRoundedCover(
            drama.coverImage, BasicResource.dp2px(6)
        )
    }
}
