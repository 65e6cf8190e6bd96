/*
 * Binds books to search-result rows: a rounded cover, a name and intro with the current keyword
 * highlighted in the theme color, a score, serial status and read count. The list and keyword are
 * public fields read on each bind, so after changing either the caller must notify the adapter
 * before rows refresh. Row clicks go to the optional listener with the book and its position.
 */
package com.renrezo.searchbook.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.mitabex.basic.ext.toDisplayString
import com.mitabex.basic.model.BookList
import com.renrezo.searchbook.SearchHelper
import com.talrovan.reader.databinding.ItemBookSearchResultBinding
import net.ralterio.kit.utils.AppUtils
import net.ralterio.kit.utils.OnItemClickListener
import net.ralterio.kit.utils.loadRoundedCenterCrop

class BookSearchResultItemAdapter(
    cateList: MutableList<BookList>,
    val itemClickListener: OnItemClickListener<BookList>? = null
) : RecyclerView.Adapter<BookSearchResultItemAdapter.InnerItemHolder>() {
    var items: MutableList<BookList> = cateList
    var keyword: String = ""

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerItemHolder {
        val binding = ItemBookSearchResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return InnerItemHolder(binding)
    }

    override fun onBindViewHolder(holder: InnerItemHolder, position: Int) {
        holder.bind(items[position], position, keyword)
    }

    inner class InnerItemHolder(val binding: ItemBookSearchResultBinding) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(book: BookList, i: Int, keyword: String) {
            // A missing cover URL is passed as an empty string, not skipped.
            binding.bookCover.loadRoundedCenterCrop(
                book.cover ?: "",
                BasicResource.dp2px(10)
            )

            binding.bookName.text = SearchHelper.highlightKeyword(
                book.book_name,
                linkedMapOf(keyword to BasicResource.getThemeColor())
            )
            // The intro falls back to long_intro and then to an empty string, so a book with
            // neither shows a blank intro.
            binding.bookIntro.text = SearchHelper.highlightKeyword(
                book.intro ?: book.long_intro ?: "",
                linkedMapOf(keyword to BasicResource.getThemeColor())
            )
            // A null score leaves only the unit suffix, and a null read count is formatted as 0.
            binding.bookScore.text = "${book.book_score?.toDisplayString() ?: ""}分"
            val statusText = if (book.is_serial == true) "连载中" else "完结"
            binding.bookStatus.text = "$statusText | ${AppUtils.formatReadCount(book.read_num ?: 0)}"
            // Reattached on every bind; it reports the position given to this bind.
            binding.root.setOnClickListener {
                itemClickListener?.onItemClick(book, i)
            }
        }
    }
}
