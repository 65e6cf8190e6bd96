/*
 * Shows a grid of drama cards mixed with reward-video cards, choosing the layout from each
 * DJXDramaWrap's type. Drama cards use a 540 cover when one is listed and otherwise fall back to
 * coverImage. Reward cards get a fixed height, taken from the screen width, so they match the size
 * of a card in three columns. Their bind sets nothing.
 */
package com.torbebex.reader.module.home.child.drama.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.torbebex.basic.BasicResource
import com.torbebex.reader.extensions.loadRoundedCorners
import com.torbebex.reader.module.home.child.drama.bean.DJXDramaWrap
import com.mitabex.basic.ext.isNotNullOrEmpty
import com.renrezo.base.utils.YouthLogger
import com.talrovan.reader.databinding.ItemDramaRewardVideoBinding
import com.talrovan.reader.databinding.ItemDramaVideoBinding

/**
 * 短剧列表多类型适配器
 *
 * 支持数据模型 DJXDramaWrap：
 * - type=0：普通短剧卡片 (item_drama_video)
 * - type=1：激励视频卡片 (item_drama_reward_video)
 */
class DramaMultiItemAdapter : BaseQuickAdapter<DJXDramaWrap, QuickViewHolder>() {

    companion object {
        const val VIEW_TYPE_DRAMA = 0
        const val VIEW_TYPE_REWARD_VIDEO = 1
    }

    /**
     * Example at density 3 on a 1080px screen: each margin is 72px and the gap is 42px, so card
     * width is (1080 - 144 - 84) / 3 = 284px. Height is 284 * 145 / 104 ≈ 395.96, which toInt
     * turns into 395.
     */
    private fun computeItemHeight(): Float {
        // 3 列等宽，左右边距 24，列间距 14
        val screenWidth = ScreenUtils.getScreenWidth()
        val leftMargin = BasicResource.dp2px(24)
        val rightMargin = BasicResource.dp2px(24)
        val columnGap = BasicResource.dp2px(14)
        val cardWidth = (screenWidth - leftMargin - rightMargin - 2 * columnGap) / 3f
        // 卡片高宽比 145:104
        return cardWidth * 145f / 104f
    }

    /**
     * Computed once, when the first reward card is created; later changes in screen width are not
     * picked up.
     */
    private val itemHeight: Float by lazy {
        computeItemHeight()
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        // Any type other than VIEW_TYPE_DRAMA gets the reward layout.
        return if (viewType == VIEW_TYPE_DRAMA) {
            val binding = ItemDramaVideoBinding.inflate(LayoutInflater.from(context), parent, false)
            DramaViewHolder(binding)
        } else {
            val binding = ItemDramaRewardVideoBinding.inflate(LayoutInflater.from(context), parent, false)
            binding.rewardContainer.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                itemHeight.toInt()
            )
            RewardVideoViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: DJXDramaWrap?) {
        // A null item leaves the holder unbound.
        if (item == null) return
        when (holder) {
            is DramaViewHolder -> holder.bind(item)
            is RewardVideoViewHolder -> {
                holder.bind(item)
            }
        }
    }

    /**
     * The wrap's type is returned as it is, so onCreateViewHolder chooses the layout from it
     * alone.
     */
    override fun getItemViewType(position: Int, list: List<DJXDramaWrap>): Int {
        return list[position].type
    }

    private class DramaViewHolder(private val binding: ItemDramaVideoBinding) : QuickViewHolder(binding.root) {

        fun bind(item: DJXDramaWrap) {
            // Without a wrapped drama, nothing is bound.
            val drama = item.djxdrama ?: return
            var cover = ""
            if (drama.coverImages2.isNotNullOrEmpty()) {
                val first = drama.coverImages2.firstOrNull {
                    it.definition == "540"
                }
                if (first != null) {
                    cover = first.url
                    YouthLogger.log("DramaViewHolder", "找到540p封面图 $cover")
                }
            }
            // This covers both cases: no 540 entry, or a 540 entry whose url is empty.
            if (cover.isEmpty()) {
                cover = drama.coverImage
            }
            binding.coverImage.loadRoundedCorners(cover, 8)
            // A styleType of 1 is labelled 短剧 and every other value 漫剧. The info line reads as
            // type·N集, with N taken from total.
            binding.styleLabel.text = if (drama.styleType == 1) "短剧" else "漫剧"
            binding.title.text = "${drama.title}"
            binding.info.text = "${drama.type}·${drama.total}集"
        }
    }

    private class RewardVideoViewHolder(private val binding: ItemDramaRewardVideoBinding) :
        QuickViewHolder(binding.root) {
        fun bind(item: DJXDramaWrap) {
        }
    }
}
