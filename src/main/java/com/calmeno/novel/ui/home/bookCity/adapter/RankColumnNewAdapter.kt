/*
 * Binds a list of BookList entries into fixed-width rank cards. Each card shows a 1-based rank
 * number, which is tinted for the first three rows, plus a cover, a name and an info line.
 * onCreateViewHolder inflates the item binding, and onBindViewHolder fills it from
 * columns[position]. Tapping a card opens the book through BookRouter and then reports the click
 * when book_id is present.
 */
package com.calmeno.novel.ui.home.bookCity.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.torbebex.reader.manager.report.ReportManager
import com.calmeno.novel.ui.home.bookCity.BookCitySource
import com.mitabex.basic.ext.toBook
import com.mitabex.basic.ext.toDecimalString
import com.mitabex.basic.model.BookList
import com.renrezo.base.utils.ResUtils
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemBookCityType11ItemNewBinding
import net.ralterio.kit.app.core.BookExposeHelper
import net.ralterio.kit.utils.loadRounded
import net.ralterio.kit.utils.router.BookRouter

class RankColumnNewAdapter(
    var columns: List<BookList>,
    val channelName: String,
    val titleName: String = ""
) : RecyclerView.Adapter<RankColumnNewAdapter.ColumnViewHolder>() {
    var reportPage = ""
    var subtitle = ""
    /**
     * Passed unchanged to BookRouter.openBook on every click, so it must be set before the user
     * taps a card.
     */
    var sourceTag = ""

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ColumnViewHolder, position: Int) {
        val item = columns[position]

        val itemLayoutParams = holder.binding.container.layoutParams
        // Card width is the screen width minus 132dp in total; on a 360dp-wide screen that leaves
        // 228dp.
        itemLayoutParams.width =
            BasicResource.getScreenWidth() - BasicResource.dp2px(52) - BasicResource.dp2px(80)
        holder.binding.container.setOnClickListener {
            val bookDetailEntity = item.toBook()
            // Opens the book with the 1-based rank (position + 1), using empty strings in place of
            // a null reqId or book_id.
            BookRouter.openBook(
                holder.container.context as Activity, bookDetailEntity,
                channelName,
                BookCitySource.sourceOf(channelName),
                sourceTag,
                position + 1, item.reqId.orEmpty(),
                BookExposeHelper.getExposePosition(item.book_id.orEmpty())
            )
            item.book_id?.let {
                ReportManager.reportBookClick(it)
            }
        }

        holder.binding.rankNumber.text = ""
        holder.binding.rankNumber.text = "${position + 1}"
        // Each branch sets a color because a recycled holder keeps the previous row's color. Rows
        // 0 to 2 get the top color, and row 3 onward gets the normal one.
        when (position) {
            1 -> {
                holder.binding.rankNumber.setTextColor(
                    ResUtils.resources.colorOf(R.color.rank_top_number)
                )
            }

            2 -> {
                holder.binding.rankNumber.setTextColor(
                    ResUtils.resources.colorOf(R.color.rank_top_number)
                )

            }

            0 -> {
                holder.binding.rankNumber.setTextColor(
                    ResUtils.resources.colorOf(R.color.rank_top_number)
                )
            }

            else -> {
                holder.binding.rankNumber.setTextColor(
                    ResUtils.resources.colorOf(R.color.rank_normal_number)
                )
            }
        }
        holder.binding.bookCover.loadRounded(item.cover.orEmpty(), BasicResource.dp2px(5))
        holder.binding.bookName.text = "${item.book_name}"
        // Only a titleName equal to the literal "推荐" shows category and score. A null book_score
        // gives an empty score, so the text ends in " · 分".
        if (titleName == "推荐") {
            holder.binding.bookInfo.text =
                "${item.category} · ${item.book_score?.toDecimalString().orEmpty()}分"
        } else {
            // Any other title shows the serial status first; a null is_serial is treated the same
            // as false.
            holder.binding.bookInfo.text =
                "${if (item.is_serial == true) "连载中" else "已完结"} · ${item.category}"
        }
    }

    override fun getItemCount(): Int {
        return columns.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColumnViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemBookCityType11ItemNewBinding.inflate(inflater, parent, false)
        return ColumnViewHolder(binding)
    }

    inner class ColumnViewHolder(val binding: ItemBookCityType11ItemNewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The click handler casts this view's context to Activity, so the adapter must be hosted
         * in a view whose context is an Activity.
         */
        val container = binding.container
    }
}
