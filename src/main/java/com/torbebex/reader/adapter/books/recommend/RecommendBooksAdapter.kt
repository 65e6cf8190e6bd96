package com.torbebex.reader.adapter.books.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.BookList
import com.talrovan.reader.databinding.ItemCoverBookBinding
import com.torbebex.reader.extensions.loadRoundedCorners

/**
 * 推荐书籍列表：封面与书名，点击回调所点的书。列表由调用方持有并在原处更新，更新后需通知刷新。
 * pageType 标明所在页面（如 "Listener"、"TeenMode"）。
 */
class RecommendBooksAdapter(
    val context: Context,
    private val books: List<BookList>,
    val pageType: String
) : RecyclerView.Adapter<RecommendBooksAdapter.BookHolder>() {

    private var onBookClickListener: ((BookList) -> Unit)? = null

    fun setOnBookClickListener(listener: (BookList) -> Unit) {
        onBookClickListener = listener
    }

    override fun getItemCount(): Int = books.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookHolder =
        BookHolder(ItemCoverBookBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: BookHolder, position: Int) {
        val book = books[position]
        holder.binding.cover.loadRoundedCorners(book.cover, 6)
        holder.binding.nameText.text = book.book_name ?: ""
        holder.binding.container.setDebouncedClickListener { onBookClickListener?.invoke(book) }
    }

    class BookHolder(val binding: ItemCoverBookBinding) : RecyclerView.ViewHolder(binding.root)
}
