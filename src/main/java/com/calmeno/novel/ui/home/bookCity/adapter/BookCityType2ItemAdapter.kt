/*
 * Shows a horizontal row of BookList entries as fixed-width cells, four to a screen width. Each
 * holder sizes its root view once, loads a rounded cover, fills in the name and category, and
 * opens the book through BookRouter on click. bookLists and fromModule are vars, and fromModule is
 * read from the adapter when the click happens, so a new value applies to clicks without
 * rebinding.
 */
package com.calmeno.novel.ui.home.bookCity.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.calmeno.novel.ui.home.bookCity.BookCitySource
import com.mitabex.basic.ext.toBook
import com.mitabex.basic.model.BookList
import com.mitabex.basic.net.Config
import com.renrezo.base.utils.ResUtils
import com.talrovan.reader.databinding.ItemBookCityType2ItemBinding
import net.ralterio.kit.utils.loadRoundedCenterCrop
import net.ralterio.kit.utils.router.BookRouter

class BookCityType2ItemAdapter(
    var bookLists: MutableList<BookList>,
    val channelName: String,
    var fromModule: String = "",
) : RecyclerView.Adapter<BookCityType2ItemAdapter.InnerItemHolder>() {

    var selectedKey: String? = null
    override fun onBindViewHolder(holder: InnerItemHolder, position: Int) {
        holder.bind(bookLists[position])
    }

    override fun getItemCount(): Int = bookLists.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerItemHolder {
        val binding = ItemBookCityType2ItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return InnerItemHolder(binding, channelName)
    }

    inner class InnerItemHolder(
        val binding: ItemBookCityType2ItemBinding,
        val channelName: String,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Screen width minus three 10dp gaps, split four ways with integer division; if the screen
         * is 1080px and dpToPx(10) returns 30, this gives (1080 - 90) / 4 = 247px.
         */
        private val coverWidth = (ResUtils.screenWidth() - BasicResource.dpToPx(10) * 3) / 4
        /**
         * Kept per holder, so a recycled holder does not reassign its width on later binds.
         */
        private var coverApplied = false

        /**
         * The root view's context must be an Activity or the cast throws; index is the holder's
         * position at click time plus one, so the first cell reports 1.
         */
        private fun onItemClick(holder: InnerItemHolder, list: BookList, adapter: BookCityType2ItemAdapter, view: View) {BookRouter.openBook(
            holder.binding.root.context as Activity,
            list.toBook(),
            channelName = holder.channelName,
            fromPage = BookCitySource.sourceOf(holder.channelName),
            fromModule = adapter.fromModule,
            index = holder.position + 1,
            reqId = list.reqId ?: "",
        )
        }

        fun bind(item: BookList) {
            val lp = binding.root.layoutParams
            // When layoutParams is still null, the width is skipped and tried again on the next
            // bind.
            if (!coverApplied && lp != null) {
                // 按屏宽一行四个设置条目宽度，只设置一次
                lp.width = coverWidth
                binding.root.layoutParams = lp
                coverApplied = true
            }
            binding.bookCover
                .loadRoundedCenterCrop(
                    item.cover ?: "",
                    cornerRadius = BasicResource.dpToPx(8),
                )
            binding.bookName.text = item.book_name
            // A missing category shows a marker text only in develop builds and blank text
            // otherwise.
            binding.bookCategory.text = item.category ?: if (Config.develop) "字段缺失" else ""

            // The listener is replaced on each bind so that it captures the item now shown.
            binding.root.setOnClickListener { view -> onItemClick(this, item, this@BookCityType2ItemAdapter, view) }
        }
    }
}
