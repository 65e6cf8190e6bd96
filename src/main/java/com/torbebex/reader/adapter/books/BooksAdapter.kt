/*
 * Shows a mixed list of book entries in one RecyclerView, where each entry's itemType decides its
 * row layout. getItemViewType hands that value to onCreateViewHolder, which maps it to an author
 * book, author header or category book holder. onBindViewHolder then fills the holder according to
 * its class. Book rows forward clicks to onItemClickCallback, and the header gets no click
 * callback.
 */
package com.torbebex.reader.adapter.books

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.bean.response.actual.BookDetail
import com.torbebex.reader.adapter.books.author.AuthorBookHolder
import com.torbebex.reader.adapter.books.author.AuthorHeaderHolder
import com.torbebex.reader.adapter.books.category.CategoryBookHolder
import com.talrovan.reader.databinding.ItemAuthorBookBinding
import com.talrovan.reader.databinding.ItemAuthorHeaderBinding
import com.talrovan.reader.databinding.ItemCategoryBookBinding
import com.talrovan.reader.databinding.ItemPlaceBinding

class BooksAdapter(val context: Context, val bookDetails: ArrayList<BookDetail>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the clicked entry from book rows. While it is null, clicks go unhandled.
     */
    var onItemClickCallback: ((bookDetail: BookDetail) -> Unit)? = null

    override fun getItemCount(): Int = bookDetails.size

    override fun getItemViewType(position: Int): Int {
        // Rows are typed per entry, so a list may mix headers and books in any order.
        return bookDetails[position].itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // author's book item
            130 -> {
                val binding =
                    ItemAuthorBookBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AuthorBookHolder(binding)
            }
            // author header
            131 -> {
                val binding = ItemAuthorHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                AuthorHeaderHolder(binding)
            }
            // category book item
            132 -> {
                val binding = ItemCategoryBookBinding.inflateWithParent(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                CategoryBookHolder(binding)
            }
            else -> {
                val binding =
                    ItemPlaceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PlaceHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other class, such as PlaceHolder, are left unbound. The header's second
        // argument is the list size minus one, so with a header and five books (six entries) it
        // receives 5.
        when (holder) {
            is AuthorHeaderHolder -> holder.bind(
                bookDetails[position],
                bookDetails.size - 1
            )
            is AuthorBookHolder -> holder.bind(bookDetails[position]) { bookDetail ->
                onItemClickCallback?.invoke(bookDetail)
            }
            is CategoryBookHolder -> holder.bind(
                context,
                bookDetails[position]
            ) { bookDetail ->
                onItemClickCallback?.invoke(bookDetail)
            }
        }
    }

}
