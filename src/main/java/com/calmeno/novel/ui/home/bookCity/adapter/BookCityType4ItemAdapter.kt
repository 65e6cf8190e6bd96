/*
 * Binds a grid of book cards, two per row, for the book city page, with each card's width sized
 * from the screen width. The adapter only inflates the layout and hands each item, together with
 * the channel name, to its private holder. The holder fixes the card width once, then fills the
 * cover, title, intro and score. A click on the card opens the book through the router and reports
 * the click when the book has an id.
 */
package com.calmeno.novel.ui.home.bookCity.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.torbebex.basic.BasicResource
import com.torbebex.reader.manager.report.ReportManager
import com.mitabex.basic.ext.formatScore
import com.mitabex.basic.ext.toBook
import com.mitabex.basic.model.BookList
import com.renrezo.base.utils.ResUtils
import com.talrovan.reader.databinding.ItemBookCityType4GridItemBinding
import net.ralterio.kit.utils.loadRounded
import net.ralterio.kit.utils.router.BookRouter
import net.ralterio.kit.view.adapter.QuickAdapter
import net.ralterio.kit.view.adapter.QuickViewHolder

/**
 * 书城双列网格书籍适配器
 */
class BookCityType4ItemAdapter(
    context: Context,
    val channelName: String
) : QuickAdapter<BookList>(context, ArrayList()) {

    override fun onCreateHolder(viewType: Int, parent: ViewGroup?): QuickViewHolder {
        // The layout is inflated against the parent without attaching it, so the root already has
        // layout params at the first bind; the width step below relies on that.
        val binding = ItemBookCityType4GridItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return InnerItemHolder(binding)
    }

    override fun onBindHolder(viewHolder: QuickViewHolder, item: BookList, position: Int) {
        val holder = viewHolder as InnerItemHolder
        holder.bindItem(item, channelName)
    }

    private class InnerItemHolder(val binding: ItemBookCityType4GridItemBinding) : QuickViewHolder(binding.root) {
        /**
         * Two equal columns after subtracting 28dp and 11dp, using integer division; e.g. at
         * 1080px wide with 28dp = 84px and 11dp = 33px, (1080 - 84 - 33) / 2 = 481px.
         */
        private val itemWidth: Int = (ResUtils.getScreenWidth() - BasicResource.dp2px(28) - BasicResource.dp2px(11)) / 2
        private var widthApplied = false

        fun bindItem(item: BookList, channelName: String) {
            // 仅在首次绑定时设置一次宽度
            if (!widthApplied && binding.root.layoutParams != null) {
                // Reassigning the params through the setter makes the view request a new layout
                // with the new width; editing the object alone would not.
                val layoutParams = binding.root.layoutParams
                layoutParams.width = itemWidth
                binding.root.layoutParams = layoutParams
                widthApplied = true
            }

            // 封面，圆角 8.67dp
            binding.bookCover.loadRounded(item.cover ?: "", BasicResource.dp2px(8.67))
            // 书名
            binding.bookName.text = item.book_name.toString()
            // 简介
            binding.bookIntro.text = item.long_intro ?: item.intro ?: ""
            // 评分
            binding.bookScore.text = "${item.book_score?.let { formatScore(it) } ?: ""}分"
            binding.root.setOnClickListener {
                openBook(this@InnerItemHolder, item,channelName)
                // The click report goes out only when book_id is non-null and always uses the
                // "guess" place label.
                item.book_id?.let { id -> ReportManager.reportBookPlaceClick(id, "guess") }
            }
        }

        private fun openBook(holder: InnerItemHolder, book: BookList, channelName: String) {
            // The card's context must be an Activity, otherwise this cast throws when the card is
            // tapped.
            BookRouter.openBook(
                holder.binding.root.context as Activity,
                book.toBook(),
                channelName,
            )
        }
    }
}
