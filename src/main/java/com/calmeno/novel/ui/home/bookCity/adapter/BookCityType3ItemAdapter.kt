/*
 * Shows a list of BookList entries as cover cells, each with a cover, name and category, plus a
 * listen icon for the listening channel. The holder is a nested class with no link to the adapter,
 * so onBindViewHolder passes channelName and fromModule into bind on every bind. A click opens the
 * book through BookRouter with the channel, the source page and the module.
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
import com.talrovan.reader.databinding.ItemBookCityType3ItemBinding
import net.ralterio.kit.utils.loadRoundedCenterCrop
import net.ralterio.kit.utils.router.BookRouter

/**
 * Replacing cateList or fromModule does not refresh rows by itself; the caller must notify the
 * adapter.
 */
class BookCityType3ItemAdapter(
    var cateList: List<BookList>,
    val channelName: String,
    var fromModule: String = "",
) : RecyclerView.Adapter<BookCityType3ItemAdapter.InnerItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerItemHolder {
        val binding = ItemBookCityType3ItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return InnerItemHolder(binding)
    }

    override fun getItemCount(): Int {
        return cateList.size
    }

    override fun onBindViewHolder(holder: InnerItemHolder, position: Int) {
        // fromModule is read here at bind time, so a rebind is needed before clicks on already
        // bound rows use a new value.
        holder.bind(cateList[position], channelName, fromModule)
    }

    class InnerItemHolder(
        val binding: ItemBookCityType3ItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Unlike the Type2 adapter, no index or reqId is passed to openBook; the root view's
         * context must be an Activity.
         */
        private fun onItemClick(
            holder: InnerItemHolder, list: BookList, channelName: String, fromModule: String,
            view: View,
        ) {BookRouter.openBook(
            holder.binding.root.context as Activity,
            list.toBook(),
            channelName = channelName,
            fromPage = BookCitySource.sourceOf(channelName),
            fromModule = fromModule,
        )
        }

        fun bind(item: BookList, channelName: String, fromModule: String) {
            binding.bookCover
                .loadRoundedCenterCrop(item.cover ?: "", cornerRadius = BasicResource.dpToPx(5))
            binding.bookName.text = item.book_name
            binding.bookCategory.text = item.category ?: if (Config.develop) "字段缺失" else ""
            // The icon is visible only when the channel name exactly equals "听书"; any other name
            // hides it and frees its space.
            binding.bookVideoIcon.visibility = if (channelName == "听书") View.VISIBLE else View.GONE
            // The listener is replaced on each bind, capturing this bind's item, channel and
            // module.
            binding.root.setOnClickListener { view ->
                onItemClick(this, item, channelName, fromModule, view)
            }
        }
    }
}
