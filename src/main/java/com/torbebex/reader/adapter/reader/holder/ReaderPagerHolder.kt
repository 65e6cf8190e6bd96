/*
 * Binds one reader page: it themes and wires the header, gives the page to the content view,
 * rebuilds the positioned widget views, and shows or hides the exempt and action views for the
 * chapter-end free-ad offer. Header actions and widget reward requests all go out through the one
 * actionCallback as a string key plus an optional map. Header actions pass a null map, and widget
 * rewards pass Position and WidgetId. A tap on exempt starts a reward video directly through
 * ReaderMediaManager instead of going through the callback.
 */
package com.torbebex.reader.adapter.reader.holder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.bean.reader.ChapterPager
import com.torbebex.reader.bean.reader.ChapterWidget
import com.torbebex.reader.manager.ReaderMediaManager
import com.torbebex.reader.reader.helper.ReaderBannerHelper
import com.torbebex.reader.utils.ReaderSettingUtils
import com.torbebex.reader.widget.reader.ReaderPagerWidgetView
import com.mitabex.basic.ext.setDebouncedClickListener
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.databinding.ItemReaderPagerBinding
import net.ralterio.kit.model.AccountViewModel

/**
 * Description: 文章
 */
class ReaderPagerHolder(val binding: ItemReaderPagerBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ) {
    /**
     * Runs each time the holder is reused. Every listener and every visibility is set again here,
     * so nothing from the previously bound page remains.
     */
    fun bind(position: Int, chapterPager: ChapterPager, actionCallback: ((String, HashMap<String, Any>?) -> Unit)) {
        // 初始化颜色
        ReaderSettingUtils.applyColor(binding.headerView)
        binding.headerView.setOnActionListener { dispatchAction(actionCallback, it) }
        binding.contentView.chapterPager = chapterPager

        // Clearing must come before adding, because the container belongs to a reused holder;
        // without it, widgets from earlier pages would pile up.
        binding.widgetContainer.removeAllViews()
        addWidgetViews(position, chapterPager, actionCallback)

        // Every condition must hold at once. For example, a VIP user, an active reward, a page
        // that is not the chapter end, or a freeAdToday value other than 0 each hide both views.
        val isShowFreeAd = !BasicVariable.isReviewMode() &&
                !ReaderMediaManager.isRewardActive &&
                ModuleMediaConfigHelper.isReaderWithoutMediaEnabled() &&
                chapterPager.isChapterEnd &&
                !AccountViewModel.isVip() &&
                CommonParamsUtil.freeAdToday.value == 0
        binding.exempt.visibility = if (isShowFreeAd) View.VISIBLE else View.GONE
        binding.action.visibility = if (isShowFreeAd) View.VISIBLE else View.GONE


        // The cast throws if action's params are not ConstraintLayout.LayoutParams, and
        // runCatching then leaves the margin unchanged. With a visible banner the margin is 148dp,
        // otherwise 48dp, so the view sits 100dp higher above a banner.
        runCatching {
            if (ReaderBannerHelper.isBannerVisible()) {
                (binding.action.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
                    BasicResource.dp2px(148)
            } else {
                (binding.action.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
                    BasicResource.dp2px(48)
            }
        }

        binding.exempt.setOnClickListener { onFreeAdClick(it) }
    }

    private fun dispatchAction(
            actionCallback: (String, HashMap<String, Any>?) -> Unit,
            action: String
    ) {
        actionCallback.invoke(action, null)
    }

    private fun addWidgetViews(
            position: Int,
            pager: ChapterPager,
            actionCallback: (String, HashMap<String, Any>?) -> Unit
    ) {
        // Only widgets whose size, positionX and positionY are all greater than zero are added. A
        // widget placed at x = 0 is therefore skipped too.
        pager.widgetList.forEach { widget ->
            val widgetSize = widget.size
            val positionX = widget.positionX
            val positionY = widget.positionY
            if (widgetSize > 0 && positionX > 0 && positionY > 0) {
                val widgetView = ReaderPagerWidgetView(binding.root.context)
                widgetView.bindWidget(widget)
                binding.widgetContainer.addView(
                        widgetView, ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            // Each widget is pinned to the parent's top-start corner and offset by
                            // its position. The UNSET values clear any chained constraints, and
                            // toInt drops any fraction, so positionX 12.7 gives a 12 px start
                            // margin.
                            startToEnd = ConstraintLayout.LayoutParams.UNSET
                            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            topToBottom = ConstraintLayout.LayoutParams.UNSET
                            topMargin = positionY.toInt()
                            marginStart = positionX.toInt()
                        })
                // The adapter position captured at bind time is what gets reported in the reward
                // request.
                widgetView.setDebouncedClickListener {
                    onWidgetClick(widget, actionCallback, position, it)
                }
            }
        }
    }

    /**
     * First checks the daily availability from config, then the widget's own canReceive. Only when
     * both pass does it emit reader_widget_reward; otherwise it shows the matching toast.
     */
    private fun onWidgetClick(
            widget: ChapterWidget,
            actionCallback: (String, HashMap<String, Any>?) -> Unit,
            position: Int,
            it: View?
    ) {
        if (!ModuleMediaConfigHelper.isReaderWidgetRewardAvailable()) {
            ToastUtil.showToast("已达到当日领取上限～")
        } else {
            if (widget.canReceive) {
                actionCallback.invoke(
                    "reader_widget_reward",
                    hashMapOf("Position" to position, "WidgetId" to widget.widgetId)
                )
            } else {
                ToastUtil.showToast("当前红包已领取～")
            }
        }
    }

    /**
     * The tapped view is ignored. The string passed to the reward video identifies the chapter-end
     * placement.
     */
    private fun onFreeAdClick(view: View) {
        ReaderMediaManager.showRewardVideoForRead("chapter_end_read_free_ad")
    }
}
