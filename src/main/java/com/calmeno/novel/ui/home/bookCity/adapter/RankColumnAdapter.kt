/*
 * Lays out ranking books in horizontally scrolling columns, one RecyclerView item per column, each
 * a vertical LinearLayout filled in code with book rows. Every bind empties the column's container
 * and inflates a fresh row for each book, so the holder keeps no row views between binds. The
 * first column marks its top three books with medal backgrounds. Other columns number their rows
 * on the basis of four books per column. A tapped row opens its book through the router under this
 * adapter's channel name.
 */
package com.calmeno.novel.ui.home.bookCity.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.mitabex.basic.ext.toBook
import com.mitabex.basic.model.BookList
import com.renrezo.base.utils.ResUtils
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemBookCityType11ItemBinding
import net.ralterio.kit.utils.AppUtils
import net.ralterio.kit.utils.loadRoundedPlain
import net.ralterio.kit.utils.router.BookRouter

/**
 * 排行榜分列适配器，每列纵向排列书籍
 */
class RankColumnAdapter(
    private var columns: List<List<BookList>>,
    val channelName: String
) : RecyclerView.Adapter<RankColumnAdapter.ColumnViewHolder>() {

    override fun getItemCount(): Int = columns.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColumnViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rank_column, parent, false)
        return ColumnViewHolder(view)
    }

    fun getColumns(): List<List<BookList>> = columns
    /**
     * This replaces the reference only, so the caller has to notify the adapter to rebind the
     * columns.
     */
    fun setColumns(columns: List<List<BookList>>) { this.columns = columns }

    override fun onBindViewHolder(holder: ColumnViewHolder, position: Int) {
        val columnBooks = columns[position]
        val container = holder.getContainer()
        // Recycled holders still contain the rows of the column they showed before, so they are
        // cleared before new rows are added.
        container.removeAllViews()
        // Each column takes 65% of the screen width, so about one and a half columns are visible
        // at once; e.g. 1080 * 0.65 = 702px.
        container.layoutParams.width = (ResUtils.getScreenWidth() * 0.65).toInt()


        columnBooks.forEachIndexed { index, book ->
            val itemHolder = ItemBookCityType11ItemBinding.inflate(
                LayoutInflater.from(holder.itemView.context), container, false
            )
            itemHolder.root.setOnClickListener {
                onBookClick(itemHolder, book, this)
            }
            when(position)
            {
                // In the first column the rank is shown by the background alone, except for index
                // 3 and any later row, which show the fixed text "4".
                0->{
                    itemHolder.bookRank.text = ""
                    when(index)
                    {
                        0->{
                            itemHolder.bookRank.setBackgroundResource(R.drawable.bg_rank_first)
                        }
                        1->{
                            itemHolder.bookRank.setBackgroundResource(R.drawable.bg_rank_second)
                        }
                        2->{
                            itemHolder.bookRank.setBackgroundResource(R.drawable.bg_rank_third)
                        }
                        else->{
                            itemHolder.bookRank.setBackgroundResource(R.drawable.bg_rank_normal)
                            itemHolder.bookRank.text = "4"
                        }
                    }
                }
                else->{
                    itemHolder.bookRank.setBackgroundResource(R.drawable.bg_rank_normal)

                    // For example, column 2, index 1 gives 2 * 4 + 1 + 1 = 10. The count stays
                    // continuous only while every earlier column holds exactly four books.
                    val sortNumber =
                        position * 4 + index + 1 // 4 = 每列展示数量

                    itemHolder.bookRank.text = sortNumber.toString()
                }
            }

            itemHolder.bookCover.loadRoundedPlain(book.cover ?: "", BasicResource.dp2px(5))
            itemHolder.bookName.text = book.book_name.toString()

            val serialStatus = if (book.is_serial == true) "连载中" else "完结"

            // A null word_count is formatted as 0.
            itemHolder.bookInfo.text = "${book.category} · $serialStatus · ${AppUtils.formatWordCount(book.word_count ?: 0)}"
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // The 6dp top and bottom margins add up to a 12dp gap between neighbouring rows.
            params.topMargin = BasicResource.dp2px(6)
            params.bottomMargin = BasicResource.dp2px(6)
            container.addView(itemHolder.root, params)
        }
    }

    /**
     * The row's context must be an Activity for this cast to succeed.
     */
    private fun onBookClick(itemBinding: ItemBookCityType11ItemBinding, book: BookList, adapter: RankColumnAdapter) {
        BookRouter.openBook(
            itemBinding.root.context as Activity,
            book.toBook(),
            adapter.channelName,
        )
    }

    inner class ColumnViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The container is looked up once per holder and reused across binds.
         */
        private val container: LinearLayout = view.findViewById(R.id.column_container)
        fun getContainer() = container
    }
}
