/*
 * Binds a list of recommended books to RecyclerView rows showing name, author and a Glide-loaded
 * cover, and reports row taps to a listener. The adapter copies the current book and position into
 * each ViewHolder on bind, and the holder's click handler reads them back when it calls the
 * listener.
 */
package com.renrezo.searchbook.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mitabex.basic.bean.SearchRecommendBook
import com.talrovan.reader.R

/**
 * itemType is copied into each ViewHolder when it is created, so changing it later only affects
 * holders inflated afterwards.
 */
class RecommendAdapter(
    val context: Context,
    val books: List<SearchRecommendBook.DataBean>,
    private val itemClickListener: RecommendItemClickListener,
    var itemType: Int
) : RecyclerView.Adapter<RecommendAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return if (books.isEmpty()) 0 else books.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mri, parent, false)
        return ViewHolder(view, itemClickListener, itemType)
    }

    /**
     * Storing book and bindPosition on the holder is what lets the click handler report the row
     * currently shown after the view is recycled.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.book = books[position]
        holder.bindPosition = position
        holder.nameView.text = books[position].bookName
        holder.authorView.text = books[position].authorName

        // Both branches load into coverView so a recycled row never keeps the previous book's
        // cover. A non-empty URL shows dhq9 while loading and on failure, and an empty or null URL
        // loads dhq9 directly.
        if (!TextUtils.isEmpty(books[position].getSourceImageUrl())) {
            Glide.with(context)
                .load(books[position].getSourceImageUrl())
                .apply(RequestOptions().placeholder(R.drawable.dhq9).error(R.drawable.dhq9))
                .into(holder.coverView)
        } else {
            Glide
                .with(context)
                .load(R.drawable.dhq9)
                .into(holder.coverView)
        }
    }

    interface RecommendItemClickListener {
        fun onItemClick(v: View, position: Int, book: SearchRecommendBook.DataBean, itemType: Int)
    }

    class ViewHolder(
        itemView: View,
        listener: RecommendItemClickListener?,
        itemType: Int
    ) : RecyclerView.ViewHolder(itemView) {
        var book: SearchRecommendBook.DataBean? = null
        val coverView: ImageView = itemView.findViewById(R.id.ckmd)
        val nameView: TextView = itemView.findViewById(R.id.A1)
        val authorView: TextView = itemView.findViewById(R.id.y1)

        var bindPosition = 0

        /**
         * Taps before the first bind, or with no listener, are ignored because book is still null.
         */
        init {
            itemView.setOnClickListener {
                if (book != null && listener != null)
                    listener.onItemClick(it, bindPosition, book!!, itemType)
            }
        }
    }
}
