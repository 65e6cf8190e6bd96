/*
 * Shows a list of books as cover, title and category rows in a RecyclerView. The adapter holds a
 * replaceable book list and a module label, and passes both with the channel name into each holder
 * on bind. A click opens the book through the router with the channel's source, the module label,
 * the 1-based list position and the request id, and asks the router to report it.
 */
package com.calmeno.novel.ui.home.bookCity.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.calmeno.novel.ui.home.bookCity.BookCitySource
import com.mitabex.basic.ext.toBook
import com.mitabex.basic.model.BookList
import com.mitabex.basic.net.Config
import com.talrovan.reader.databinding.ItemBookCityType7ItemBinding
import net.ralterio.kit.utils.loadRoundedCover
import net.ralterio.kit.utils.router.BookRouter

class BookCityType7ItemAdapter(
    private var cateList: List<BookList>,
    val channelName: String,
    private var fromModule: String = ""
) : RecyclerView.Adapter<BookCityType7ItemAdapter.InnerItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerItemHolder {
        val binding = ItemBookCityType7ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return InnerItemHolder(binding)
    }

    override fun getItemCount(): Int = cateList.size

    fun getBooks(): List<BookList> = cateList
    /**
     * This only swaps the list reference, so the caller must notify the adapter afterwards before
     * the new books appear.
     */
    fun setBooks(books: List<BookList>) { this.cateList = books }
    fun getFromModule(): String = fromModule
    /**
     * A changed module label reaches rows only when they are bound again, because each click
     * listener captures the value it received at bind time.
     */
    fun setFromModule(fromModule: String) { this.fromModule = fromModule }

    override fun onBindViewHolder(holder: InnerItemHolder, position: Int) {
        val item = cateList[position]
        holder.bindItem(item, channelName, fromModule)
    }

    class InnerItemHolder(val binding: ItemBookCityType7ItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindItem(item: BookList, channelName: String, fromModule: String) {
            // 封面
            binding.bookCover.loadRoundedCover(item.cover ?: "", BasicResource.dp2px(5))
            // 书名
            binding.bookName.text = item.book_name
            // 分类
            binding.bookCategory.text = item.category ?: (if (Config.develop) "字段缺失" else "")
            binding.root.setOnClickListener { openBook(this, item, channelName, fromModule) }
        }
        private fun openBook(holder: InnerItemHolder, book: BookList, channelName: String, fromModule:String) {
            // The position is read when the tap happens, so it reflects the row's current place; a
            // row detached from the adapter reports -1, which is sent as 0.
            BookRouter.openBook(
                holder.binding.root.context as Activity,
                book.toBook(),
                channelName,
                BookCitySource.sourceOf(channelName),
                fromModule,
                holder.bindingAdapterPosition + 1,
                book.reqId?:"",
            )
        }
    }
}
