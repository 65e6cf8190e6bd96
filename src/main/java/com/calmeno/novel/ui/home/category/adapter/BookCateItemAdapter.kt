/*
 * Binds category book rows into a RecyclerView: onCreateViewHolder inflates a row binding, and
 * onBindViewHolder passes the item at that position of bookList to InnerItemHolder.bind. bind
 * fills the cover, title, intro and info line, picks a sort-dependent value, and sets a row click
 * that opens the book through BookRouter. sortType and fromTag are read during bind and click, so
 * a change reaches a row only when that row is bound again.
 */
package com.calmeno.novel.ui.home.category.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torbebex.basic.BasicResource
import com.mitabex.basic.ext.toBook
import com.mitabex.basic.ext.toFormattedString
import com.mitabex.basic.model.BookList
import com.talrovan.reader.databinding.ItemBookCityType4ItemBinding

import net.ralterio.kit.utils.AppUtils
import net.ralterio.kit.utils.OnItemClickListener
import net.ralterio.kit.utils.loadRoundedCenterCrop
import net.ralterio.kit.utils.router.BookRouter

/**
 * 分类列表使用的适配器
 */
class BookCateItemAdapter(
    cateList: MutableList<BookList>,
    val itemClickListener: OnItemClickListener<BookList>? = null,
) : RecyclerView.Adapter<BookCateItemAdapter.InnerItemHolder>() {

    /**
     * Passed to BookRouter.openBook through toString(), so a null value arrives as the text
     * "null".
     */
    var fromTag: String? = null// 来源，用来上报的字段，与跳转小说详情的fromTag一致

    var extraTag: String? = null//预留字段

    /**
     * Holds the same list object given to the constructor; getItemCount and onBindViewHolder both
     * read this field.
     */
    var bookList: MutableList<BookList> = cateList

    /**
     * Matched against the labels in bind. An empty or unmatched value leaves bookSortValue
     * untouched, so a recycled row keeps the text from the item it showed before.
     */
    var sortType: String = "" //排序类型，用来区分是展示评分还是热度

    var labelText: String = ""

    inner class InnerItemHolder(val binding: ItemBookCityType4ItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private fun openBookDetail(
            holder: InnerItemHolder,
            list: BookList,
            adapter: BookCateItemAdapter,
            po: Int,
            it: View,
        ) {
            val context = holder.binding.root.context
            val book = list.toBook()
            // The cast requires the row's context to be an Activity; any other context throws
            // ClassCastException. The rank passed is po + 1, so the first row gives 1, and a null
            // reqId is sent as an empty string.
            BookRouter.openBook(
                context as Activity,
                book,
                adapter.fromTag.toString(),
                "category_list",
                "category",
                po + 1,
                list.reqId ?: "",
            )
        }

        fun bind(item: BookList, position: Int) {
            binding.bookCover.loadRoundedCenterCrop(item.cover ?: "", BasicResource.dp2px(5))
            binding.bookName.text = item.book_name.toString()
            binding.bookIntro.text = item.long_intro ?: (item.intro ?: "")
            // A null is_serial counts as finished, the same as false.
            val status = if (item.is_serial == true) "连载中" else "完结"
            binding.bookInfo.text =
                "${item.minor_cate} · $status · ${AppUtils.formatWordCount(item.word_count ?: 0)}"

            // Shared by the two labels that show the score; a null book_score leaves only the unit
            // suffix.
            fun showBookScore() {
                binding.bookSortValue.text = "${item.book_score?.toFormattedString() ?: ""}分"
            }

            // 按排序类型展示人气、字数、留存或评分
            when (sortType) {
                "人气" -> {
                    binding.bookSortValue.text = "${AppUtils.formatPopularity(item.popularity ?: 0)}人气"
                }
                "字数" -> {
                    binding.bookSortValue.text = "${AppUtils.formatWordCount(item.word_count ?: 0)}"
                }
                "推荐" -> {
                    showBookScore()
                }
                "留存" -> {
                    binding.bookSortValue.text = "${item.retention_ratio?.toFormattedString() ?: ""}%"
                }
                "评分" -> {
                    showBookScore()
                }
            }

            // position is captured at bind time, so a click reports the index the row had when it
            // was last bound.
            binding.root.setOnClickListener {
                openBookDetail(this, item, this@BookCateItemAdapter, position, it)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerItemHolder {
        val binding = ItemBookCityType4ItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return InnerItemHolder(binding)
    }

    override fun getItemCount(): Int = bookList.size

    override fun onBindViewHolder(holder: InnerItemHolder, position: Int) {
        holder.bind(bookList[position], position)
    }
}
